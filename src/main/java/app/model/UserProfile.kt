package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Data class which contains information about user
 **/
data class UserProfile(
	@c_2("PhoneNumber")
	private var phoneNumber: String = "",
	@c_2("FisrtName")
	private var firstName: String = "",
	@c_2("LastName")
	private var lastName: String = "",
	@c_2("Email")
	private var email: String = "",
	@c_2("SecondaryEmail")
	var privateEmail: String = "",
	@c_2("IsVerified")
	private var isVerified: Boolean = false,
	@c_2("Initials")
	var initials: String = "",
	@c_2("MarketingOption")
    var marketingOption: String = ""
) : ApiResponse() {

	/**
	 * Replaces only the leading label of the generated text; all eight fields still print, so
	 * phone number and both emails appear wherever this object is logged.
	 */
	override fun toString(): String =
		"DorvevoUserProfile(phoneNumber=$phoneNumber, firstName=$firstName, lastName=$lastName, email=$email, " +
			"privateEmail=$privateEmail, isVerified=$isVerified, initials=$initials, marketingOption=$marketingOption)"
}
