package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.Locale

/**
 * Get the current locale of the resources configuration
 */
fun Context.getLocale(): Locale {
    // API 24+ takes the first entry of the locale list. Older versions read the single locale
    // field.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.resources.configuration.locales[0]
    } else {
        this.resources.configuration.locale
    }
}

/**
 * Gets user device ID
 *
 * @return user device id
 */
@SuppressLint("HardwareIds")
fun Context.getAndroidId(): String {
    return Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * Uses the JVM default locale, which can differ from the resource locale returned by getLocale.
 */
fun getLanguageCode(): String = Locale.getDefault().language

fun getPlatformName(): String = "android"

/**
 * Hard-coded, not read from package info, so it must be updated by hand with each release.
 */
fun getAppVersion(): String = "3.3.10"

fun getOsVersion(): String = Build.VERSION.RELEASE

/** The device facts under the object name callers use. */
object DeviceInfo {
    fun getAndroidId(context: Context) = context.getAndroidId()

    fun getAppVersion() = app.util.getAppVersion()

    fun getOsVersion() = app.util.getOsVersion()
}
