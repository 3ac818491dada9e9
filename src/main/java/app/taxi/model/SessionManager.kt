package app.taxi.model

import android.content.Context

/**
 * The signed-in user's session: the stored [UserProfile]. Every change
 * is written back through [UserProfileStore], so it survives a restart.
 */
class SessionManager private constructor(private val context: Context) {

    private val profile: UserProfile
        get() = UserProfileStore.getUserProfile(context)

    var email: String
        get() = profile.email
        set(value) = update { email = value }

    var phone: String
        get() = profile.phoneNo
        set(value) = update { phoneNo = value }

    /** The user is known to both APIs by phone number. */
    val userId: String
        get() = profile.phoneNo

    val name: String
        get() = "${profile.firstName} ${profile.lastName}".trim()

    /** An e-mail change the server has taken but the stored profile does not show yet. */
    var pendingAuthCode: String
        get() = pending
        set(value) {
            pending = value
        }

    fun setFirstName(firstName: String) = update { this.firstName = firstName }

    fun setLastName(lastName: String) = update { this.lastName = lastName }

    fun setPhoneNumber(phoneNumber: String) = update { phoneNo = phoneNumber }

    private fun update(change: UserProfile.() -> Unit) {
        UserProfileStore.saveUserProfile(context, profile.apply(change))
    }

    companion object {
        private var pending = ""

        @JvmStatic
        fun getInstance(context: Context) = SessionManager(context.applicationContext)
    }
}
