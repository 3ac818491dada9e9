package booking.model

import ib.c_2

data class StudentPartnerDto(
    @c_2("verified") val isVerified: Boolean
)
