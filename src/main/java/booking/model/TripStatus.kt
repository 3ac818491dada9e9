/*
 * Status strings for trips plus a rank for each, so statuses can be ordered or compared through
 * orderStatusMap.
 */
package booking.model

object TripStatus {

    const val TRIP_STATUS_ACCEPT_PROBE = "accept-probe"
    const val TRIP_STATUS_REJECTED = "rejected"
    const val TRIP_STATUS_ECODATA = "ecoData"

    const val TRIP_STATUS_NONE = "none"
    const val TRIP_STATUS_ACTIVE = "active"
    const val TRIP_STATUS_BOOKED = "booked"
    const val TRIP_STATUS_DISPATCHED = "dispatched"
    const val TRIP_STATUS_ONGOING = "ongoing"
    const val TRIP_STATUS_CANCELLED = "cancelled"
    const val TRIP_STATUS_COMPLETED = "completed"
    const val TRIP_STATUS_NO_SHOW = "noshow"

    const val BY_FROGNE = 1
    const val BY_USER = 2
    const val BY_TIMER = 3

    /**
     * Built on first use; ranks run from 0 to 10, one per status, with accept-probe before booked,
     * active after booked, and cancelled, noshow and rejected ranked highest.
     */
    private val orderStatus by lazy {
        hashMapOf(
            TRIP_STATUS_NONE to 0,
            TRIP_STATUS_ACCEPT_PROBE to 1,
            TRIP_STATUS_BOOKED to 2,
            TRIP_STATUS_ACTIVE to 3,
            TRIP_STATUS_DISPATCHED to 4,
            TRIP_STATUS_ONGOING to 5,
            TRIP_STATUS_COMPLETED to 6,
            TRIP_STATUS_ECODATA to 7,
            TRIP_STATUS_CANCELLED to 8,
            TRIP_STATUS_NO_SHOW to 9,
            TRIP_STATUS_REJECTED to 10
        )
    }

    /**
     * Exposes the ranks typed as a read-only Map; a status string not listed yields null.
     */
    val orderStatusMap: Map<String, Int>
        get() = orderStatus

}
