package app.model

import app.util.getOsVersion
import app.util.getPlatformName
import com.google.gson.annotations.SerializedName as c_2

/**
 * The last three fields have defaults; the OS name and version are read from DeviceInfo each time
 * an instance is built without them.
 */
data class UserInformation(
    @c_2("UserType")
    val userType: String,
    @c_2("PhoneKey")
    val phoneKey: String,
    @c_2("FirstName")
    val firstName: String,
    @c_2("LastName")
    val lastName: String,
    @c_2("PhoneNo")
    val phoneNo: String,
    @c_2("Email")
    val email: String,
    @c_2("DomainVerificationCode")
    val domainVerificationCode: String,
    @c_2("PersonalNumber")
    val personalNumber: String,
    @c_2("MarketingOption")
    val marketingOption: String,
    @c_2("IsUserActive")
    val isUserActive: Boolean = true,
    @c_2("PhoneOSname")
    val phoneOSname: String = getPlatformName(),
    @c_2("PhoneOSversion")
    val phoneOSversion: String = getOsVersion(),
)
