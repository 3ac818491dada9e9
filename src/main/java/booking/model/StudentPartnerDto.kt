/*
 * Gson fills isVerified from the JSON field named "verified".
 */
package booking.model

import com.google.gson.annotations.SerializedName

data class StudentPartnerDto(
    @SerializedName("verified") val isVerified: Boolean
)
