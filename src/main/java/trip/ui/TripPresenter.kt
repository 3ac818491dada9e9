/*
 * Runs the requests behind a trip detail screen and reports their results to the attached TripView
 * and to analytics. Each request runs a repository call on the io scheduler, returns to the main
 * thread, and is stored in the one disposable field, which onDestroy disposes. loadTrip chains the
 * trip, route and trip-feed requests and caches the feed body in orderDetails. sendReceipt and
 * onReceiptSent later read that cached body for coupon and voucher ids and the booking source.
 * Most failures go through reportError, and ratings below five open a cancel-request sheet instead
 * of posting.
 */
package trip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import analytics.EventBus
import analytics.contactDriver as contactDriverEvent
import analytics.ecommercePurchase
import analytics.rateDriver
import analytics.sendReceipt as sendReceiptEvent
import analytics.trip as tripEvent
import analytics.tripCanceled
import analytics.withAction
import app.booking2.DataRepository
import logging.Logger
import app.model.ApiResponse
import app.model.CreateOrderRequest
import app.model.Tariff
import app.res.AppFlags
import app.res.R
import app.taxi.model.ApiError
import app.taxi.model.Driver
import app.taxi.model.RatingInfo
import app.taxi.model.UserProfileStore
import app.taxi.model.Trip
import app.ui.sheet.BasePresenter
import app.util.DateFormatter
import app.util.isNetworkConnected
import app.util.disposeIfActive
import app.util.toApiError
import app.util.toApiErrorWithoutContext
import booking.model.TripStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.schedulers.Schedulers
import retrofit2.HttpException
import retrofit2.Response
import java.util.Calendar
import java.util.Date

class TripPresenter constructor(val context: Context, val dataManager: DataRepository) : BasePresenter<TripView>() {

    /**
     * Last successful trip-feed body seen by loadTrip. It stays null until one arrives and is not
     * cleared when a later feed request fails.
     */
    private var orderDetails: CreateOrderRequest? = null
    /**
     * Every request method assigns its subscription here, so onDestroy only reaches the most
     * recent one.
     */
    private var disposable: Disposable? = null

    override fun onDestroy() {
        // Disposed before super so no pending callback reaches a view being torn down.
        disposable?.dispose()
        super.onDestroy()
    }

    fun contactDriver(id: String, message: String) {
        disposable.disposeIfActive()
        checkViewAttached()
        getView()?.showLoading()
        // On success the contact form is reset and a success event is published. Failures are
        // reported under the "contact_driver" action.
        disposable = dataManager.sendOrderMessage(id, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onContactDriverSuccess() }, { e -> reportError(e, "contact_driver") })
    }

    private fun onContactDriverSuccess() {
        getView()?.let { view ->
            view.hideLoading()
            view.resetContactForm()
            EventBus.publish(contactDriverEvent("success"))
        }
    }

    /**
     * Returns a value only when the pickup zip code is non-empty and pickupTime parses with the
     * pattern below. A non-numeric zip code makes toInt throw, and the catch logs it and returns
     * null.
     */
    fun buildTripModel(trip: Trip): Tariff? {
        try {
            val zipCode = trip.addresses?.pickup?.zipCode
            val date: Date? = DateFormatter.parse(trip.pickupTime, "yyyy-MM-dd'T'HH:mm:ss")
            val cal: Calendar? = date?.let { DateFormatter.toCalendar(it) }
            if (!zipCode.isNullOrEmpty() && cal != null) {
                // This repository call runs synchronously on the caller's thread.
                return dataManager.getZipCodeLog(zipCode.toInt(), cal, trip.isLargeGroup)
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
        return null
    }

    fun loadTrip(id: String) {
        disposable.disposeIfActive()
        checkViewAttached()
        getView()?.showLoading()
        // A failed or empty trip response becomes an HttpException and reaches reportError with an
        // empty action, so no analytics event is sent. Completed trips also fetch a route polyline
        // and go through loadOrderDetails; all other trips go through fetchOrder.
        disposable = dataManager.getTripOrders(id)
                .subscribeOn(Schedulers.io())
                .flatMap {

                    if (it.isSuccessful && it.body() != null) {
                        val trip = it.body()!!
                        if (trip.isCompleted()) {
                            return@flatMap dataManager.getPolylineForOrder(trip.id)
                                    .subscribeOn(Schedulers.io())
                                    .flatMap {
                                        // The polyline is attached as the trip's route before the
                                        // feed request starts, so both results land on the same
                                        // Trip instance.
                                        trip.route = it
                                        Observable.just(trip)
                                    }
                                    .flatMap {
                                        dataManager.getTripFeed(it.id)
                                                .subscribeOn(Schedulers.io())
                                                .flatMap { response -> loadOrderDetails(trip, response) }
                                    }
                        }
                        return@flatMap dataManager.getTripFeed(trip.id)
                                .subscribeOn(Schedulers.io())
                                .flatMap { response -> fetchOrder(trip, response) }
                    }

                    return@flatMap Observable.error(HttpException(it))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result.tripBackup = orderDetails
                    getView()?.let {
                        it.hideLoading()
                        it.showTrip(result)
                    }

                }, {
                    reportError(it, "")
                })

    }

    /**
     * Like fetchOrder, but a successful body can also trigger a server sync and eco-data
     * analytics. A 404 syncs with -1 ids. Any other failed response leaves the trip as it was.
     */
    private fun loadOrderDetails(trip: Trip, response: Response<CreateOrderRequest>): Observable<Trip> {
        if (response.isSuccessful && response.body() != null) {
            orderDetails = response.body()
            var orderModel = orderDetails?.orderModel
            // A positive voucher id overrides the payment as a voucher. A missing payment object
            // makes these assignments no-ops.
            if (orderModel != null && orderModel.ibsVoucherId > 0) {
                trip.payment?.id = orderModel.ibsVoucherId
                trip.payment?.profile = "voucher"
                trip.payment?.type = "voucher"
            }

            // An ApiResponse that reports failure always triggers a sync.
            if (orderDetails is ApiResponse && !(orderDetails as ApiResponse).isSuccess) {
                bindTripOrder(trip, orderDetails)
            } else {
                trip.company?.let {
                    // Otherwise it syncs only when the feed status differs from the mapped status.
                    // Eco-data companies look up the "ecoData" key, and others look up their own
                    // company status. For example, an eco-data company whose feed status equals
                    // orderStatusMap["ecoData"] is not synced. A trip with no company is never
                    // synced here.
                    if (if (it.isEcoData)
                        orderDetails?.orderModel?.orderStatus != TripStatus.orderStatusMap["ecoData"]
                    else
                        orderDetails?.orderModel?.orderStatus != TripStatus.orderStatusMap[it.status]) {
                        bindTripOrder(trip, orderDetails)
                    }
                }
            }
            orderModel = orderDetails?.orderModel
            // Discount and purchase analytics apply only to eco-data companies on trips that have
            // a price.
            if (orderModel != null && trip.hasPrice() && trip.company?.isEcoData != null && trip.company?.isEcoData == true) {

                if (!orderModel.attributes.isNullOrEmpty()) {
                    // Takes the first comma-separated part that is all digits, so "x,15,20" gives
                    // 15 and no match gives 0. A digit run too large for Int throws inside the
                    // stream and fails the whole load.
                    var discount = orderModel.attributes.split(",")
                            .filter {
                                it.isNotEmpty() && TextUtils.isDigitsOnly(it)
                            }
                            .map {
                                it.toInt()
                            }
                            .firstOrNull()
                    trip.discountAttribute = discount ?: 0
                }
                // Creation and purchase events are skipped when the feed status already equals the
                // eco-data status.
                if (orderModel.orderStatus != TripStatus.orderStatusMap["ecoData"]) {
                    // The attribute flag is 1 when attributes are non-empty, otherwise 0.
                    val attribute = if (orderModel.attributes != null && !orderModel.attributes.isNullOrEmpty()) 1 else 0
                    EventBus.publish(tripEvent("created", "", "", "", orderModel.timeType, orderModel.paymentName, attribute, 1, trip.pickupTime, (trip.price?.totalAmount.toString()), trip.estDistance, trip.estDuration))

                    // A missing price is sent as 0.0 in the purchase event.
                    EventBus.publish(ecommercePurchase("", "", trip.price?.totalAmount
                            ?: 0.0, "DKK", 1, trip.pickupTime, trip.id))
                }
            }
        } else if (!response.isSuccessful && response.code() == 404) {
            Logger.logError("Get_Order_API: " + response.code())
            bindTripOrder(trip, null)
        }


        return Observable.just(trip)
    }

    /**
     * Applies the same voucher override as loadOrderDetails. A 404 syncs the trip with -1 ids, and
     * other failures change nothing.
     */
    private fun fetchOrder(trip: Trip, response: Response<CreateOrderRequest>): Observable<Trip> {
        if (response.isSuccessful && response.body() != null) {
            orderDetails = response.body()
            val orderModel = orderDetails?.orderModel
            if (orderModel != null && orderModel.ibsVoucherId > 0) {

                trip.payment?.id = orderModel.ibsVoucherId
                trip.payment?.profile = "voucher"
                trip.payment?.type = "voucher"
            }
        } else if (!response.isSuccessful && response.code() == 404) {
            bindTripOrder(trip, null)
        }

        return Observable.just(trip)
    }

    private fun bindTripOrder(trip: Trip, order: CreateOrderRequest?) {
        // -1 stands for an absent coupon or voucher, including when order is null.
        val couponId = order?.orderModel?.ibsDiscountCodeId ?: -1
        val voucherId = order?.orderModel?.ibsVoucherId ?: -1
        dataManager.syncOrderToServer(trip, couponId, voucherId)
    }

    /**
     * Never shows loading itself. Its success path hides any loading left over from cancelTrip.
     */
    fun loadStars() {
        disposable.disposeIfActive()
        checkViewAttached()
        disposable = dataManager.upcomingTrips
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getView()?.hideLoading()
                    getView()?.updateCounter(it)
                }, { reportError(it, "") })
    }

    fun isSignedIn(): Boolean {
        return dataManager.isLoggedIn()
    }

    @SuppressLint("CheckResult")
    fun sendReceipt(trip: Trip) {
        disposable.disposeIfActive()
        // When the flag is off, the previous request is still disposed but nothing new starts.
        if (!AppFlags.isEnabled) return
        checkViewAttached()
        // Offline calls do nothing and show no error.
        if (context.isNetworkConnected()) {
            getView()?.showLoading()

            // Ids come from the feed cached by loadTrip and fall back to -1 when nothing is
            // cached.
            val couponId = orderDetails?.orderModel?.ibsDiscountCodeId ?: -1
            val voucherId = orderDetails?.orderModel?.ibsVoucherId ?: -1
            disposable = dataManager.sendTripOrder(trip, true, couponId, voucherId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onReceiptSent() }, { e -> reportError(e, "send_receipt") })
        }
    }

    private fun onReceiptSent() {
        getView()?.let { it.hideLoading() }
        EventBus.publish(sendReceiptEvent("success"))
        val config = dataManager.businessConfig2
        val sessionManager = UserProfileStore.getUserProfile(context)
        // The private email is used only for private-content configs whose order was booked from
        // "dorvevo-private" and when that email is set. Every other case uses the account email.
        val userEmail = if (config != null && config.hasPrivateContent && orderDetails?.orderModel?.bookingFrom == "dorvevo-private" && sessionManager.privateEmail.isNotEmpty()) {
            sessionManager.privateEmail
        } else {
            sessionManager.email
        }
        // The receipt notice is stored through the repository, not shown on the view.
        dataManager.addMessage(String.format(context.getString(R.string.text_receipt_sent_to_email), userEmail), false)
    }

    fun submitRating(orderId: String, rating: Float, driver: Driver?) {
        // For example, 4.5 opens the cancel-request sheet, while 5.0 posts the rating directly.
        if (rating < 5) {
            getView()?.showCancelRequestSheet()
        } else {
            submitRatingDetails(orderId, RatingInfo(rating = rating), driver)
        }
    }

    fun submitRatingDetails(orderId: String, ratingInfo: RatingInfo, driver: Driver?) {
        // Unlike the other requests, this one skips checkViewAttached and does nothing when
        // offline.
        disposable?.dispose()
        if (context.isNetworkConnected()) {
            getView()?.showLoading()
            // "stars" holds the Float rating, which is why the analytics casts below to Float
            // succeed.
            val body: HashMap<String, Any> = hashMapOf(Pair("orderId", orderId),
                    Pair("stars", ratingInfo.rating),
                    Pair("comment", ratingInfo.comments),
                    Pair("improve_driving", ratingInfo.checkDriving),
                    Pair("improve_cleanliness", ratingInfo.checkCleanliness),
                    Pair("improve_appearance", ratingInfo.checkConditions),
                    Pair("improve_punctuality", ratingInfo.checkDriver))
            disposable = dataManager.postMapData(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onRatingSent(ratingInfo, orderId, driver, body) }, {
                        // Errors bypass reportError. A dialog appears only when the throwable maps
                        // to an ApiError, and no error is logged.
                        var t: ApiError? = it.toApiError(context)
                        t?.let { getView()?.showError(it) }
                        getView()?.onLoadingFailed()
                        // toInt truncates, so a 4.5 rating is reported as 4.
                        EventBus.publish(rateDriver("failed", (body["stars"] as Float).toInt()))
                    })
        }
    }

    private fun onRatingSent(ratingInfo: RatingInfo, orderId: String, driver: Driver?, body: HashMap<String, Any>) {
        getView()?.hideLoading()
        getView()?.onRatingReceived(ratingInfo.rating)
        getView()?.onRatingSubmitted()
        // The local order update runs after the view callbacks and whether or not a view is
        // attached.
        dataManager.updateOrder(orderId, ratingInfo, driver)
        EventBus.publish(rateDriver("success", (body["stars"] as Float).toInt()))
    }

    fun cancelTrip(id: String, closeScreen: Boolean, isDialogShown: Boolean, enableCancelOperation: Boolean) {
        disposable.disposeIfActive()
        checkViewAttached()
        getView()?.showLoading()
        // Failures are reported under "trip_canceled", and a failed cancel event is also
        // published.
        disposable = dataManager.cancelOrder(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCancelSuccess(id, closeScreen, isDialogShown, enableCancelOperation)
                }, {
                    reportError(it, "trip_canceled")
                    EventBus.publish(tripCanceled("failed"))
                })
    }

    private fun onCancelSuccess(id: String, closeScreen: Boolean, isDialogShown: Boolean, enableCancelOperation: Boolean) {
        dataManager.cancelOrderBy(id, 2)
        getView()?.let {
            // When closing the screen, the booking-cancelled dialog replaces onTripCancelled only
            // if a dialog is shown and cancel operations are disabled. When staying on the screen,
            // that same case shows the dialog, and otherwise loadStars refreshes the counter and
            // clears loading.
            if (closeScreen) {
                it.hideLoading()
                if (isDialogShown && !enableCancelOperation) {
                    it.showBookingCancelledDialog()
                } else {
                    it.onTripCancelled()
                }
            } else {
                if (isDialogShown && !enableCancelOperation) {
                    it.hideLoading()
                    it.showBookingCancelledDialog()
                } else {
                    loadStars()
                }

            }

        }
        // The success event is published even when no view is attached.
        EventBus.publish(tripCanceled("success"))
    }

    private fun reportError(e: Throwable, action: String) {
        checkViewAttached()
        getView()?.onLoadingFailed()
        val apiError = toApiErrorWithoutContext(e)
        // An error dialog shows only when the throwable maps to an ApiError; showError runs either
        // way, so the buttons disabled for the request come back.
        getView()?.showError(apiError)
        // loadTrip and loadStars pass an empty action, so their failures publish no analytics
        // event.
        if (action.isNotEmpty()) {
            EventBus.publish(withAction(action, "failed"))
        }
    }
}
