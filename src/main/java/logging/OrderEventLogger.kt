package logging

import timber.log.Timber

/** Logs the background order-sync events, one line each with order, status and where. */
object OrderEventLogger {

    fun log(orderId: String, orderStatus: Int, tag: String, eventMessage: String) {
        Timber.tag(tag).i("order %s status %d: %s", orderId, orderStatus, eventMessage)
    }
}
