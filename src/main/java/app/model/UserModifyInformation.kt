package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * phoneNo carries the old number and newPhoneNo the profile's current one, as
 * createModifyInformation fills them.
 */
data class UserModifyInformation(
    @c_2("FirstName")
    val firstName: String,
    @c_2("LastName")
    val lastName: String,
    @c_2("PhoneNo")
    val phoneNo: String,
    @c_2("Email")
    val email: String,
    @c_2("NewPhoneNo")
    val newPhoneNo: String,
    @c_2("DomainVerificationCode")
    val domainVerificationCode: String,
    @c_2("SecondaryEmail")
    val privateEmail: String,
    @c_2("Initials")
    val initials: String,
    @c_2("MarketingOption")
    val marketingOption: String,
)
