/*
 * Parcelable record of a partner membership with a derived full member id; activationDate is its
 * only mutable field.
 */
package booking.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PartnerDbInfo(
    val partnerName: String,
    val memberId: String,
    val attributes: String,
    val zipcode: String = "",
    var activationDate: String = ""
) : Parcelable {

    /**
     * SAS_EUROBONUS keeps memberId alone, PLUS_CARD drops memberId, and any other partner prefixes
     * it: partner STU with memberId 123 gives STU123.
     */
    val fullMemberId: String
        get() =
            if (partnerName == SAS_EUROBONUS) {
                memberId
            } else if (partnerName == PLUS_CARD) {
                partnerName
            } else {
                partnerName + memberId
            }

    override fun toString(): String {
        return "DorvevoPartnersDbInfo(partnerName=$partnerName, memberId=$memberId, attributes=$attributes, " +
                "zipcode=$zipcode, activationDate=$activationDate)"
    }
}
