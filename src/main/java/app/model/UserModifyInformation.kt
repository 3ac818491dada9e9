/*
 * Account-change payload that Gson writes with capitalised keys.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * PhoneNo carries the current number and NewPhoneNo the replacement. createModifyInformation fills
 * them from the old number and the profile's phone. privateEmail goes out as SecondaryEmail.
 */
data class UserModifyInformation(
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("PhoneNo")
    val phoneNo: String,
    @SerializedName("Email")
    val email: String,
    @SerializedName("NewPhoneNo")
    val newPhoneNo: String,
    @SerializedName("DomainVerificationCode")
    val domainVerificationCode: String,
    @SerializedName("SecondaryEmail")
    val privateEmail: String,
    @SerializedName("Initials")
    val initials: String,
    @SerializedName("MarketingOption")
    val marketingOption: String,
)
