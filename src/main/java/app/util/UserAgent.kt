package app.util

import android.content.Context
import android.os.Build

/**
 * The User-Agent the app sends to its servers, e.g. "dk.dorvevo.app/3.3.10 (android 15; Pixel)".
 */
fun getUserAgent(context: Context): String =
    "${context.packageName}/${getAppVersion()} (${getPlatformName()} ${getOsVersion()}; ${Build.MODEL})"
