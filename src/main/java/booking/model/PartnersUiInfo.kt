/*
 * Parcelable UI state for one partner card; title, description and bgImageId take the
 * TextResources and ImageResources values that dorvevoPartnersList passes, while isActive and
 * activationDate can change.
 */
package booking.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PartnersUiInfo(
    val partnerName: String,
    val title: Int,
    val description: Int,
    val bgImageId: Int,
    var isActive: Boolean,
    var activationDate: String
) : Parcelable {

    override fun toString(): String {
        return "DorvevoPartnersUiInfo(partnerName=$partnerName, title=$title, description=$description, " +
                "bgImageId=$bgImageId, isActive=$isActive, activationDate=$activationDate)"
    }
}
