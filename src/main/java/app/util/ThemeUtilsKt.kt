package app.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.PowerManager
import androidx.appcompat.app.AppCompatDelegate
import app.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions

/**
 * Applies the AppCompat night mode: night mode in power save mode, the system setting
 * on Android 10 and later, else the mode of the current configuration.
 */
fun applyNightMode(context: Context) {

    val powerManager: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    val currentNightMode: Int = (context.resources.configuration.uiMode
            and Configuration.UI_MODE_NIGHT_MASK)
    when {
        // Power save mode takes precedence over every other check and forces night mode.
        powerManager.isPowerSaveMode -> {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
        }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            )
        }
        else -> {
            // An undefined night mode leaves the default night mode unchanged.
            when (currentNightMode) {
                // Night mode is not active
                Configuration.UI_MODE_NIGHT_NO -> AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO
                )
                // Night mode is active
                Configuration.UI_MODE_NIGHT_YES -> AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES
                )
            }
        }
    }

}

/**
 * Applies the night style resource to [target] when night mode is active.
 */
fun applyDarkModeListener(context: Context, target: GoogleMap?) {
    val currentNightMode: Int = (context.resources.configuration.uiMode
            and Configuration.UI_MODE_NIGHT_MASK)
    // The night style is only applied when night mode is active; a null target is ignored.
    if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
        target?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.night_style))
    }
}
