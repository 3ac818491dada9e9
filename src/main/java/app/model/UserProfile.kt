/*
 * Server profile that extends ApiResponse. Gson maps capitalised keys onto mutable fields, most of
 * them private, and Kotlin defaults fill keys that are absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Data class which contains information about user
 **/
data class UserProfile(
	@SerializedName("PhoneNumber")
	private var phoneNumber: String = "",
	@SerializedName("FisrtName")
	private var firstName: String = "",
	@SerializedName("LastName")
	private var lastName: String = "",
	@SerializedName("Email")
	private var email: String = "",
	@SerializedName("SecondaryEmail")
	var privateEmail: String = "",
	@SerializedName("IsVerified")
	private var isVerified: Boolean = false,
	@SerializedName("Initials")
	var initials: String = "",
	@SerializedName("MarketingOption")
    var marketingOption: String = ""
) : ApiResponse() {

	/**
	 * Replaces the generated data-class toString. It prints every field, private ones included,
	 * under a fixed label that differs from the class name.
	 */
	override fun toString(): String =
		"DorvevoUserProfile(phoneNumber=$phoneNumber, firstName=$firstName, lastName=$lastName, email=$email, " +
			"privateEmail=$privateEmail, isVerified=$isVerified, initials=$initials, marketingOption=$marketingOption)"
}
