package app.taxi.model

import android.content.Context
import app.storage.PreferenceStore

/**
 * A singleton object that provides access to the system configuration stored in shared preferences.
 * It retrieves the configuration if it's not already loaded and defines valid seating capacity attributes.
 *
 * @see [SystemConfig]
 */
object SystemConfigStore {
    private const val PREF_SYSTEM_CONFIG = "pref_system_config"
    /**
     * Caches the stored config for the process. After a non-null load, preferences are not read
     * again.
     */
    private var instance: SystemConfig? = null
    /**
     * The list is created on the first read of value, and every caller gets the same list.
     */
    private val SEATING_CAPACITY_ATTRS = lazy {
        arrayListOf("S5", "S6", "S7", "S8")
    }

    /**
     * Retrieves the system configuration from [PreferenceStore].
     * If the configuration is not already loaded, it retrieves it from shared preferences.
     *
     * @param context The application context used to obtain [PreferenceStore].
     * @return The [SystemConfig] object.
     */
    fun getSystemConfig(context: Context): SystemConfig? {
        // A null result is not cached, so the next call reads preferences again.
        if (instance == null) {
            instance = PreferenceStore.getInstance(context)
                .getObject(PREF_SYSTEM_CONFIG, SystemConfig::class.java)
        }
        return instance
    }

    /**
     * Retrieves the list of valid seating capacity attributes.
     *
     * @return A lazily initialized list of seating capacity options.
     */
    val seatingCapacityAttrs: Lazy<ArrayList<String>> get() = SEATING_CAPACITY_ATTRS

    /**
     * Saves the system configuration to [PreferenceStore].
     * The configuration is stored along with a flag to indicate whether to show a news feed.
     *
     * @param context The application context used to obtain [PreferenceStore].
     * @param systemConfig The [SystemConfig] object to be saved.
     */
    fun saveSystemConfig(context: Context, systemConfig: SystemConfig) {
        // Replaces the cache before writing, so getSystemConfig returns this object. The flag is
        // set on the caller's object itself, and every saved config is stored with it true.
        instance = systemConfig
        instance?.isShowNewsFeed = true
        PreferenceStore.getInstance(context).putObject(PREF_SYSTEM_CONFIG, instance)
    }
}
