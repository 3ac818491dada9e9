/*
 * Parcelable pair of an integer rule target and its message text.
 */
package booking.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PriceTypeBlockingRuleInfo(
    val ruleFor: Int,
    val message: String
) : Parcelable
