package app.taxi.model

import android.content.Context

/**
 * The signed-in user's session: the stored [UserProfile]. Every change
 * is written back through [UserProfileStore], so it survives a restart.
 */
class SessionManager private constructor(private val context: Context) {

    private val profile: UserProfile
        get() = UserProfileStore.getUserProfile(context)

    /** An e-mail address being verified in this session; the stored profile keeps its own. */
    var email: String
        get() = sessionEmail
        set(value) {
            sessionEmail = value
        }

    /** A phone number being verified in this session; the stored profile keeps its own. */
    var phone: String
        get() = sessionPhone
        set(value) {
            sessionPhone = value
        }

    /** The user is known to both APIs by phone number. */
    val userId: String
        get() = profile.phoneNo

    val name: String
        get() = "${profile.firstName} ${profile.lastName}".trim()

    /** An e-mail change the server has taken: the stored profile shows it from now on. */
    var pendingAuthCode: String
        get() = profile.email
        set(value) = update { email = value }

    fun setFirstName(firstName: String) = update { this.firstName = firstName }

    fun setLastName(lastName: String) = update { this.lastName = lastName }

    fun setPhoneNumber(phoneNumber: String) = update { phoneNo = phoneNumber }

    private fun update(change: UserProfile.() -> Unit) {
        UserProfileStore.saveUserProfile(context, profile.apply(change))
    }

    companion object {
        private var sessionEmail = ""
        private var sessionPhone = ""

        @JvmStatic
        fun getInstance(context: Context) = SessionManager(context.applicationContext)
    }
}
