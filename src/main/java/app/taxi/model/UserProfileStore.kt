/*
 * Keeps one UserProfile in memory, backed by a preference entry under the key "UserProfile". The
 * first read loads it from preferences and caches it. Save and clear update the cache and storage
 * together. Trip updates change only the cached object.
 */
package app.taxi.model

import android.content.Context
import app.storage.PreferenceStore

object UserProfileStore {

    private var userProfile: UserProfile? = null

    @JvmStatic
    fun getUserProfile(context: Context): UserProfile {
        if (userProfile == null) {
            userProfile = PreferenceStore.getInstance(context).getObject("UserProfile", UserProfile::class.java)
        }
        // When nothing is stored, a new empty profile comes back on each call and is not cached,
        // so changes made to it are not kept.
        return userProfile ?: UserProfile()
    }

    fun from(context: Context): UserProfile = getUserProfile(context)

    fun clearUserProfile(context: Context) {
        userProfile = null
        PreferenceStore.getInstance(context).putObject("UserProfile", null)
    }

    fun saveUserProfile(context: Context, userProfile: UserProfile) {
        this.userProfile = userProfile
        PreferenceStore.getInstance(context).putObject("UserProfile", userProfile)
    }

    fun saveAnonymousProfile(context: Context) {
        val profile = UserProfile()
        profile.userType = "anonymous"
        saveUserProfile(context, profile)
    }

    fun updateUpcomingTrips(context: Context, list: List<Trip>) {
        val profile = getUserProfile(context)
        val copy = list.toMutableList()
        // This changes only the in-memory profile and is never written to preferences.
        profile.upcomingTrips = copy
    }

}

fun Context.getUserProfile(): UserProfile = UserProfileStore.getUserProfile(this)
