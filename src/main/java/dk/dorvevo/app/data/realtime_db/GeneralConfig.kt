/*
 * Keeps the general config map from RealtimeDbConfig and copies its "enableDorvevoAPI" flag into
 * AppConstants. The first value is read when this object is first used, and setGeneralConfigs
 * replaces it on each database update.
 */
package dk.dorvevo.app.data.realtime_db

import app.log.Logger
import app.res.AppConstants

object GeneralConfig {

    private var generalConfig: Map<String, Any>? = RealtimeDbConfig.generalConfigMap()

    init {
        setDorvevoApisEnabled()
    }

    /**
     * Runs again on every config update, so AppConstants follows the database value of
     * "enableDorvevoAPI".
     */
    private fun setDorvevoApisEnabled() {
        if (hasGeneralConfigs()) {
            // If the key is missing or its value is not a Boolean, the current AppConstants value
            // stays unchanged.
            AppConstants.dorvevoApiEnabled = (generalConfig?.get("enableDorvevoAPI") as? Boolean) ?: AppConstants.dorvevoApiEnabled

            Logger.e("Firebase Dorvevo Apis Enabled: ${AppConstants.dorvevoApiEnabled}")
        }
    }

    fun hasGeneralConfigs(): Boolean {
        return generalConfig != null
    }

    fun setGeneralConfigs(config: Map<String, Any>) {
        generalConfig = config

        setDorvevoApisEnabled()
    }
}
