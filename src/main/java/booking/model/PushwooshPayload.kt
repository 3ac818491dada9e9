/*
 * Parcelable reward message with a title, a description, a reward type and an optional code.
 */
package booking.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PushwooshPayload(
    val title: String,
    val description: String,
    val type: RewardType,
    val code: String?,
) : Parcelable
