package push

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A push message about an order: its type ("10" = the order changed) and the order's id. Handed
 * to MonitorTripActivity as the "PUSH_PAYLOAD" extra and posted on the EventBus to the trip
 * monitor.
 */
@Parcelize
data class PushPayload(
    val type: String,
    val orderId: String,
) : Parcelable
