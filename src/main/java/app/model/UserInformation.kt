/*
 * User registration payload that Gson writes under capitalised keys; every field is read-only once
 * built.
 */
package app.model

import app.util.getOsVersion
import app.util.getPlatformName
import com.google.gson.annotations.SerializedName

/**
 * The last three fields have defaults. IsUserActive starts true, and the OS name and version come
 * from getPlatformName and getOsVersion each time an instance is built, so callers pass only the
 * user-entered values.
 */
data class UserInformation(
    @SerializedName("UserType")
    val userType: String,
    @SerializedName("PhoneKey")
    val phoneKey: String,
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("PhoneNo")
    val phoneNo: String,
    @SerializedName("Email")
    val email: String,
    @SerializedName("DomainVerificationCode")
    val domainVerificationCode: String,
    @SerializedName("PersonalNumber")
    val personalNumber: String,
    @SerializedName("MarketingOption")
    val marketingOption: String,
    @SerializedName("IsUserActive")
    val isUserActive: Boolean = true,
    @SerializedName("PhoneOSname")
    val phoneOSname: String = getPlatformName(),
    @SerializedName("PhoneOSversion")
    val phoneOSversion: String = getOsVersion(),
)
