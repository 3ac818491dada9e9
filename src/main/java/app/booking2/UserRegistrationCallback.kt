/*
 * Applies a user-status reply to the local profile. On success it copies the private email and
 * initials into the profile and stores the reply. It then posts a registration event if the push
 * user id differs from userId, and clears the pending registration.
 */
package app.booking2

import app.taxi.model.UserProfile
import booking.model.PushwooshEvent
import com.pushwoosh.Pushwoosh
import timber.log.Timber

internal class UserRegistrationCallback(
    private val profile: UserProfile,
    private val userId: String,
    private val repository: DorvevoRepository
) :
    (app.model.UserProfile) -> Unit {
    private fun handleUserStatus(m: app.model.UserProfile) {
        if (m.isSuccess) {
            profile.email = m.privateEmail
            profile.initials = m.initials
            profile.dorvevoUserProfile = m
            if (Pushwoosh.getInstance().userId != userId)
                PushwooshEvent.REGISTRATION_IN_APP.postEvent2()
            repository.clearRegistration()
        } else if (m.errorCode == "NotFound") {
            Timber.e("User Not Found: " + m.errorCode)
            repository.loginFromProfile(profile)
        }
    }

    override fun invoke(p1: app.model.UserProfile) = handleUserStatus(p1)
}
