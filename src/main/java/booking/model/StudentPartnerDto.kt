package booking.model

import com.google.gson.annotations.SerializedName as c_2

data class StudentPartnerDto(
    @c_2("verified") val isVerified: Boolean
)
