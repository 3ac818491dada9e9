/*
 * Refreshes one order, named by the "orderId" input, from the trip API and then either e-mails the
 * trip details or pushes the new status to the server, depending on the "SendEmail" input flag.
 * doWork blocks on the trip lookup, reads any discount code and voucher ids from the locally
 * stored order, and passes them to whichever call follows. The e-mail path chains a route fetch
 * and then deletes the local order; the status path syncs the trip and starts the order thread.
 * Only a failed lookup makes the worker ask for a retry.
 */
package dk.dorvevo.app.data.workers

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import booking.model.TripStatus
import logging.OrderEventLogger
import app.booking2.DataManager
import app.taxi.model.UserProfileStore
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

class TripStatusWorker(
        ctx: Context,
        params: WorkerParameters,
        private val dataManager: DataManager
) : Worker(ctx, params) {

    companion object

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        return try {
            val orderId = inputData.getString("orderId")
            // Both ids stay -1 and are sent as such when the order is not stored locally or lacks
            // these keys.
            var discountCodeId = -1
            var voucherId = -1
            // blockingSubscribe runs its callbacks on this thread before returning, so these
            // locals are already set when the result is chosen below.
            var lookupFailed = false
            // A missing profile or an empty or absent orderId skips all work and ends in success,
            // not retry.
            if (UserProfileStore.getUserProfile(applicationContext) != null && !orderId.isNullOrEmpty()) {
                dataManager.getTripOrders(orderId)
                        .subscribeOn(Schedulers.io())
                        .blockingSubscribe({
                            if (it.isSuccessful && it.body() != null) {
                                val trip = it.body()!!
                                val order = dataManager.getOrderMap(orderId)
                                if (!order.isEmpty()) {
                                    // A missing or non-map OrderModel is read as empty, leaving
                                    // both ids at -1.
                                    val orderModel = order["OrderModel"] as? Map<String, Any?> ?: emptyMap()
                                    if (orderModel.containsKey("IBSDiscountCodeId")) {
                                        // The stored value is cast to Double and truncated to Int,
                                        // so 12.0 becomes 12.
                                        discountCodeId = (orderModel["IBSDiscountCodeId"] as Double).toInt()
                                    }
                                    if (orderModel.containsKey("IBSVoucherId")) {
                                        voucherId = (orderModel["IBSVoucherId"] as Double).toInt()
                                    }
                                }
                                if (inputData.getBoolean("SendEmail", false)) {
                                    // The local order is deleted only after this e-mail call
                                    // succeeds, in both the success and error branch of the route
                                    // fetch; if the e-mail call fails the order stays stored and
                                    // only a log entry is written.
                                    dataManager.sendTripOrder(trip, changedStatus = false, discountCodeId = discountCodeId, voucherId = voucherId)
                                            .observeOn(Schedulers.io())
                                            .subscribe({
                                                dataManager.getPolylineForOrder(trip.id).
                                                        subscribeOn(Schedulers.io())
                                                        .subscribe({
                                                            trip.route = it
                                                            dataManager.sendPolyline(trip)
                                                            dataManager.deleteOrders(arrayOf(trip.id))

                                                        }, {
                                                            dataManager.deleteOrders(arrayOf(trip.id))
                                                        })

                                                OrderEventLogger.log(
                                                    orderId = trip.id,
                                                    orderStatus = TripStatus.orderStatusMap[
                                                                      when {
                                                                          // Same status choice as the status path: the
                                                                          // eco-data flag wins over the company status, and a
                                                                          // status missing from orderStatusMap is logged as 0.
                                                                          trip.company?.isEcoData == true -> "ecoData"
                                                                          else -> trip.company?.status
                                                                      }
                                                                  ] ?: 0,
                                                    tag = "TripStatusWorker",
                                                    eventMessage = "Send Email Push Success"
                                                )
                                            }, {
                                                OrderEventLogger.log(
                                                    orderId = trip.id,
                                                    orderStatus = TripStatus.orderStatusMap[
                                                                      when {
                                                                          trip.company?.isEcoData == true -> "ecoData"
                                                                          else -> trip.company?.status
                                                                      }
                                                                  ] ?: 0,
                                                    tag = "TripStatusWorker",
                                                    eventMessage = "Send Email Push Failed ${it.message}"
                                                )
                                            })
                                } else {
                                    // Without the e-mail flag, a trip whose company has no status
                                    // is left alone: nothing is sent and the order thread is not
                                    // started.
                                    val company = trip.company
                                    val isStatusUpdated = company != null && !company.status.isNullOrEmpty()

                                    if (isStatusUpdated) {
                                        val orderStatus = TripStatus.orderStatusMap[
                                                                when {
                                                                    company!!.isEcoData -> "ecoData"
                                                                    else -> company.status
                                                                }
                                                            ] ?: 0

                                        // The server sync receives the ids read above, -1 when
                                        // absent; whatever it returns is not used here.
                                        dataManager.syncOrderToServer(
                                                trip,
                                                discountId = discountCodeId,
                                                voucherId = voucherId
                                        )

                                        dataManager.startOrderThread(
                                            trip,
                                            orderStatus
                                        )
                                    }
                                }
                            }
                        }, {
                            Timber.e(it)
                            // Only this flag leads to Result.retry; an unsuccessful HTTP response
                            // or an empty body still counts as a handled lookup and ends in
                            // success.
                            lookupFailed = true
                        }, {})
            }
            // Returned once the trip lookup is handled; the e-mail and sync calls it starts finish
            // in the background. Their result never changes the worker outcome.
            if (lookupFailed) Result.retry() else Result.success()
        } catch (e: Exception) {
            Timber.e(e)
            Result.failure()
        }
    }
}
