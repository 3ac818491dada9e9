/*
 * Runs a daily background pass that refreshes locally stored orders from the trip API and pushes
 * the ones that reached a final status back to the server. The companion's enqueue registers the
 * work under a unique name. doWork then walks dataManager.ordersToSync one order at a time. Each
 * lookup writes the fresh status, price, vehicle and times into that order's OrderModel map in
 * place and, for selected statuses, adds the order map to a shared list. After the last lookup,
 * syncOrders sends that list and deletes every id the server reports as synced.
 */
package dk.dorvevo.app.data.workers

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import booking.model.TripStatus
import logging.OrderEventLogger
import app.booking2.DataManager
import app.taxi.model.UserProfileStore
import timber.log.Timber
import java.util.concurrent.TimeUnit
import io.reactivex.schedulers.Schedulers

class SyncOrderWorker(
        ctx: Context,
        params: WorkerParameters,
        private val dataManager: DataManager
) : Worker(ctx, params) {

    /**
     * Named companion holding the scheduling entry point, callable as
     * SyncOrderWorker.enqueue(context) without a worker instance.
     */
    companion object Scheduler {

        private const val SYNC_INTERVAL_HOURS = 24L

        fun enqueue(context: Context) {
            // define constraints to only run if connected to network
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val syncOrderRequest = PeriodicWorkRequest.Builder(SyncOrderWorker::class.java, SYNC_INTERVAL_HOURS, TimeUnit.HOURS)
                    .setConstraints(constraints)
                    .build()
            val workManager = WorkManager.getInstance(context)
            // KEEP leaves an already scheduled "orderSync" work untouched and drops this request,
            // so calling enqueue repeatedly neither resets the 24-hour period nor creates a second
            // schedule.
            workManager.enqueueUniquePeriodicWork("orderSync", ExistingPeriodicWorkPolicy.KEEP, syncOrderRequest)
        }

    }

    /**
     * Sends all collected orders in one blocking call and, on success, removes each acknowledged
     * order from the local store, logging each deletion. On error nothing is deleted, and the log
     * entry uses "-1" as order id because no single order applies.
     */
    @SuppressLint("CheckResult")
    private fun syncOrders(ordersToSync: List<Map<String, Any?>>) {
        dataManager.sendOrdersData(ordersToSync)
                .subscribeOn(Schedulers.io())
                .blockingSubscribe(
                        {
                            // A null response or a null or empty id field skips deletion entirely.
                            if (it?.syncedOrderIds?.isNotEmpty() == true) {
                                val syncedIds = it.splitSyncedOrderIds()
                                syncedIds.forEach { orderId ->
                                    Timber.e("sync_order: Order_Deleted $orderId")
                                    dataManager.deleteOrders(arrayOf(orderId))

                                    OrderEventLogger.log(
                                            orderId = orderId,
                                            orderStatus = 0,
                                            tag = "SyncOrderWorker",
                                            eventMessage = "Order deleted from local db after successful sync."
                                    )
                                }
                            }
                        },
                        {
                            Timber.e("sync_order: Sync Order Api failed due to $it")
                            OrderEventLogger.log(
                                    orderId = "-1",
                                    orderStatus = 0,
                                    tag = "SyncOrderWorker",
                                    eventMessage = "SyncOrders API failed due to ${it.message}"
                            )
                        }
                )
    }

    /**
     * Returns success whenever no exception escapes, including when no profile is stored or
     * nothing needs syncing; a failed cast of an order entry at the top of the loop throws out of
     * it and yields failure.
     */
    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        return try {
            if (UserProfileStore.getUserProfile(applicationContext) != null) {
                val ordersList = dataManager.ordersToSync
                val ordersToSync = mutableListOf<Map<String, Any?>>()
                if (ordersList.isNotEmpty()) {
                    // doWork waits for each trip lookup, and for the sync it ends with.
                    ordersList.forEachIndexed { index, it ->
                        val map = it as Map<String, Any?>
                        // orderModel is the same map object held inside map, so the fields written
                        // below travel with map when it is added to ordersToSync.
                        val orderModel = map["OrderModel"] as MutableMap<String, Any>
                        // A missing FrogneOrderId becomes the text "null" through toString, and
                        // that text is what gets looked up.
                        dataManager.getTripOrders(orderModel["FrogneOrderId"].toString())
                                .subscribeOn(Schedulers.io())
                                .blockingSubscribe(
                                        {
                                            if (it.isSuccessful && it.body() != null) {
                                                val trip = it.body()!!
                                                val company = trip.company
                                                if (company != null && !company.status.isNullOrEmpty()) {
                                                    // The eco-data flag overrides the company status, so
                                                    // such a trip is treated as "ecoData" whatever its
                                                    // status says; statuses absent from orderStatusMap
                                                    // become 0.
                                                    val status = if (company.isEcoData) "ecoData" else company.status
                                                    dataManager.startOrderThread(trip, TripStatus.orderStatusMap[status] ?: 0)

                                                    orderModel["OrderStatus"] = TripStatus.orderStatusMap[status] ?: 0

                                                    // The fallbacks of 0 and an empty registration mean
                                                    // these keys are set after every lookup that has a
                                                    // company status.
                                                    orderModel["price"] = trip.price?.totalAmount ?: 0
                                                    orderModel["VechicleNo"] = trip.vehicle?.regNo ?: ""
                                                    if (trip.fare != null) {
                                                        orderModel["startTime"] = trip.fare.startTimeOrEmpty
                                                        orderModel["endTime"] = trip.fare.endTimeOrEmpty
                                                    }

                                                    // Only these four statuses queue the order; a
                                                    // "completed" trip is refreshed and gets its
                                                    // polyline below but is not queued. For example,
                                                    // orders coming back as cancelled, completed and
                                                    // noshow give an ordersToSync of two maps, and only
                                                    // the completed one fetches a polyline.
                                                    when (status) {
                                                        "ecoData", "rejected",
                                                        "noshow", "cancelled" -> {
                                                            ordersToSync.add(map)
                                                            Timber.e("sync_order: Order Added ${orderModel["FrogneOrderId"]}")

                                                            OrderEventLogger.log(
                                                                orderId = orderModel["FrogneOrderId"].toString(),
                                                                orderStatus = TripStatus.orderStatusMap[status] ?: 0,
                                                                tag = "SyncOrderWorker",
                                                                eventMessage = "Order Added to ordersToSync list."
                                                            )
                                                        }
                                                    }

                                                    if (status == "ecoData" || status == "completed") {
                                                        // The route is fetched and sent while the loop
                                                        // waits; a failure is swallowed by the empty error
                                                        // handler and does not stop the remaining orders.
                                                        dataManager.getPolylineForOrder(trip.id)
                                                                .subscribeOn(Schedulers.io())
                                                                .blockingSubscribe({
                                                                    trip.route = it
                                                                    dataManager.sendPolyline(trip)

                                                                }, {})
                                                    }
                                                }
                                            }
                                            // sync once the last order's details have been handled
                                            if (index == ordersList.size - 1 && ordersToSync.isNotEmpty()) {
                                                syncOrders(ordersToSync)
                                            }
                                        },
                                        {
                                            // Repeating the last-index check here lets a failed
                                            // lookup for the final order still send what earlier
                                            // lookups collected; a failure on an earlier order
                                            // only skips that order.
                                            if (index == ordersList.size - 1 && ordersToSync.isNotEmpty()) {
                                                syncOrders(ordersToSync)
                                            }
                                            Timber.e("sync_order: Error in getting orders detail from Api $it")
                                        }
                                )
                    }
                }
            }
            // Failures inside the callbacks are logged and do not change this result.
            Result.success()
        } catch (e: Exception) {
            Timber.e(e)
            Result.failure()
        }
    }

}
