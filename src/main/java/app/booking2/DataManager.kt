package app.booking2

import dk.dorvevo.app.data.workers.SyncOrderWorker
import analytics.EventBus
import booking.model.PushwooshEvent
import analytics.ecommercePurchase
import analytics.trip
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLink
import app.model.AccessTokenResponse
import app.model.OrderRequestFactory
import app.model.SyncMissingOrders
import app.model.SyncOrders
import app.storage.PreferenceStore
import app.storage.StorageRepository
import app.taxi.model.Trip
import app.taxi.model.UserProfile
import booking.model.PartnerDbInfo
import app.taxi.model.Address2 as Address
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import dk.dorvevo.app.data.remote.DorvevoService
import dk.dorvevo.app.data.remote.FrogneService
import dk.dorvevo.app.data.remote.GoogleService
import dk.dorvevo.app.data.remote.OldAgePartnerService
import dk.dorvevo.app.data.remote.StudentPartnerService
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import app.model.ApiResponse
import app.model.AutoManualDiscounts
import app.model.BusinessConfig
import app.model.DiscountKind as CodeType
import app.model.DiscountCode
import app.taxi.model.AccessToken as UserProfileResult
import app.taxi.model.Card
import app.taxi.model.Price
import app.taxi.model.SystemConfig
import app.taxi.model.SystemConfigStore
import app.taxi.model.UserProfileStore
import app.taxi.model.getAuthorizationHeader
import app.util.AppRestarter
import app.util.DateFormatter
import app.util.DeviceInfo
import app.util.distinctCsv
import booking.model.Address2
import booking.model.TripRoute
import com.google.gson.reflect.TypeToken
import directions.Route
import geocode.PlacesAutocompleteResponse as GeocodeResult
import geocode.Place as Autocomplete
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import app.schedulers.Schedulers
import retrofit2.HttpException
import retrofit2.Response
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@SuppressLint("CheckResult")
class DataManager
@Inject constructor(
    val context: Context,
    private val dispatchService: FrogneService,
    private val restApi: DorvevoService,
    private val googleService: GoogleService,
    private val oldAgePartnerService: OldAgePartnerService,
    private val studentPartnerService: StudentPartnerService,
    private val preferencesHelper: PreferenceStore,
    private val dbHelper: StorageRepository,
) : BootScope {

    /** The business account's configuration, cached when the user's e-mail domain has one. */
    var businessConfig2: BusinessConfig? = null
        private set

    val accessToken: String
        get() = preferencesHelper.getString("AccessToken")

    val accessTokenValue: String
        get() = preferencesHelper.getString("AccessTokenValue")

    val biometricToken: String
        get() = preferencesHelper.getString("BiometricToken")

    val biometricTokenValue: String
        get() = preferencesHelper.getString("BiometricTokenValue")

    val isBiometricEnabled: Boolean
        get() = preferencesHelper.getBoolean("Biometric_Id", false)

    val phoneNumber: String
        get() = preferencesHelper.getString("PhoneNumber")

    val pushToken: String
        get() = preferencesHelper.getString("push")

    /** The last booked trip's id and booking time ("" when none). */
    val tripKeyAndTime: Pair<String, String>
        get() = Pair(preferencesHelper.getString("tripId"), preferencesHelper.getString("tripTime"))

    val tripRoute: Route?
        get() = preferencesHelper.getObject("tripRoute", Route::class.java)

    fun hasAccessToken() = accessToken.isNotEmpty()

    fun saveAccessToken(token: String) = preferencesHelper.putString("AccessToken", token)

    fun saveAccessTokenValue(token: String) = preferencesHelper.putString("AccessTokenValue", token)

    fun saveBiometricToken(token: String) = preferencesHelper.putString("BiometricToken", token)

    fun saveBiometricTokenValue(token: String) = preferencesHelper.putString("BiometricTokenValue", token)

    fun saveTripTime(tripId: String, time: String) {
        preferencesHelper.putString("tripId", tripId)
        preferencesHelper.putString("tripTime", time)
    }

    fun saveTripRoute(route: Route) = preferencesHelper.putObject("tripRoute", route)

    fun clearTripKeys() {
        preferencesHelper.remove("tripId")
        preferencesHelper.remove("tripTime")
    }

    fun errorConsumer(error: Throwable) {
        Timber.e(error)
    }

    /** Resolves the intent's dynamic link; a failed lookup counts as no link. */
    fun resolveDynamicLink(context: Context, intent: Intent): Single<DeepLink> = Single.create { emitter ->
        val callback = DynamicLinkCallback(emitter)
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener { callback(it) }
            .addOnFailureListener { callback(null) }
    }

    /** Fetches and stores the profile (with the account's discount codes and vouchers) and the system config, then checks the business account. */
    fun syncData(syncBusiness: Boolean): Completable =
        Observable.zip(dispatchService.getUserProfile(), dispatchService.getConfig(),
            BiFunction<UserProfile, SystemConfig, Pair<UserProfile, SystemConfig>> { profile, config -> ResponsePairCombiner(profile, config) })
            // The TaxiApi's copy of the profile: the private e-mail, the initials and the marketing consent.
            .flatMap { both -> restApi.getUser(both.first.phoneNo).map { u -> both.first.apply { dorvevoUserProfile = u; privateEmail = u.privateEmail; initials = u.initials }; both }.onErrorReturnItem(both) }
            // The account's discount codes and vouchers, which the menu counts; on an error the stored ones stay.
            .flatMap { both -> restApi.getDiscountsAndVouchers(both.first.phoneNo).onErrorReturn { UserProfileStore.getUserProfile(context).vouchersAndDiscounts }.map { both.first.vouchersAndDiscounts = it; both } }
            .doOnNext {
                UserProfileStore.saveUserProfile(context, it.first)
                SystemConfigStore.saveSystemConfig(context, it.second)
            }
            .flatMapCompletable { SyncResponseMapper(syncBusiness, this).invoke(it) }

    /** Starts without an account: the config is fetched and an anonymous profile stored. */
    fun anonymousLogin2(): Completable =
        dispatchService.getConfig()
            .doOnNext {
                SystemConfigStore.saveSystemConfig(context, it)
                UserProfileStore.saveAnonymousProfile(context)
            }
            .ignoreElements()

    fun fetchBusinessConfig(email: String, phoneNo: String): Observable<BusinessConfig> =
        restApi.getActiveDomainDetail("application/json", mapOf("Email" to email, "PhoneNumber" to phoneNo))
            .doOnNext { businessConfig2 = it.takeIf { config -> config.hasBusinessContent } }

    /** Logs in again with the phone number, on the calling thread (used by the 401 retry). */
    fun loginPhone(phoneNo: String): AccessTokenResponse? =
        restApi.login(mapOf("PhoneNumber" to phoneNo)).execute().body()

    fun fetchVouchers() {
        restApi.getDiscountsAndVouchers(phoneNumber)
            .subscribeOn(Schedulers.io())
            .subscribe({ saveVouchers(it) }, ErrorConsumerRef1(this))
    }

    /** The payment choice, the code check and the menu's counters read them from the stored profile. */
    private fun saveVouchers(vouchers: app.model.VouchersAndDiscounts) =
        UserProfileStore.saveUserProfile(context, UserProfileStore.getUserProfile(context).apply { vouchersAndDiscounts = vouchers })

    fun refreshMain() {
        syncData(false).subscribeOn(Schedulers.io()).subscribe({}, ErrorConsumerRef2(this))
    }

    /** A booked trip's addresses go into the recent-address history. */
    fun finishPendingTrip(tripRoute: TripRoute) {
        listOfNotNull(tripRoute.pickup, tripRoute.via, tripRoute.destination).forEach { dbHelper.saveRecentAddress(it) }
    }

    /**
     * Keeps the booked order for the background sync (with the discount code and voucher used)
     * and reports it to the TaxiApi.
     */
    fun sendBookingRequest(orderId: String, request: Map<String, Any?>, discountCode: DiscountCode?, isNew: Boolean,
                           bigCar: Boolean, domain: Int, uri: Uri?) {
        val orderModel = LinkedHashMap<String, Any?>(request)
        orderModel["FrogneOrderId"] = orderId
        orderModel["IsNew"] = isNew
        orderModel["BigCar"] = bigCar
        orderModel["Domain"] = domain
        uri?.let { orderModel["DeepLink"] = it.toString() }
        discountCode?.takeIf { it.type == CodeType.IBS }?.let { orderModel["IBSDiscountCodeId"] = it.id }
        dbHelper.saveOrder(orderId, mapOf("OrderModel" to orderModel))
        SyncOrderWorker.enqueue(context)
        restApi.createOrder("application/json", mapOf("OrderId" to orderId, "OrderModel" to orderModel))
            .subscribeOn(Schedulers.io())
            .subscribe({}, ErrorConsumerRef3(this))
    }

    /** The business domain's note, followed by the user's own comment. */
    fun buildSeatingComment(domain: Int, config: BusinessConfig, comment: String): String =
        listOf(config.getDomainNote(domain), comment).filter { it.isNotEmpty() }.joinToString(" ")

    /** The partner programme the user is a member of; empty attributes when none. */
    fun partnerInfoFor(phoneNo: String): PartnerDbInfo =
        dbHelper.getPartner(phoneNo) ?: PartnerDbInfo("", "", "")

    /** The chosen option that sets a seating capacity, if any. */
    fun seatingOptionFor(tripOptions: Map<String, SystemConfig.Config>): SystemConfig.Config? =
        tripOptions.values.firstOrNull { !it.seatingCapacity.isNullOrEmpty() }

    /** Modifies an order at the booking API. */
    private fun dorvevoService() = object {
        fun createOrder(order: Map<String, Any?>) = dispatchService.modifyOrderDetails(order.filterValues { it != null }.mapValues { it.value!! })
    }

    val ordersToSync: List<Map<String, Any?>>
        get() = dbHelper.getOrders()

    fun getOrderMap(orderId: String) = dbHelper.getOrder(orderId)

    fun deleteOrders(orderIds: Array<String>) = dbHelper.deleteOrders(orderIds)

    fun getTripOrders(orderId: String): Observable<Response<Trip>> = dispatchService.getOrder(orderId)

    fun getPolylineForOrder(orderId: String) = dispatchService.getOrderPath(orderId, "polyline")

    fun sendOrdersData(orders: List<Map<String, Any?>>): Observable<SyncOrders> =
        restApi.syncOrders("application/json", SyncMissingOrders(orders.map { order -> order.filterValues { it != null }.mapValues { it.value!! } }))

    /** Writes the trip's latest status, price, car and fare times into its stored order. */
    fun startOrderThread(trip: Trip, orderStatus: Int) {
        val order = getOrderMap(trip.id).takeIf { it.isNotEmpty() } ?: return
        val orderModel = LinkedHashMap(order["OrderModel"] as? Map<String, Any?> ?: emptyMap())
        orderModel["OrderStatus"] = orderStatus
        orderModel["price"] = trip.price?.totalAmount ?: 0
        orderModel["VechicleNo"] = trip.vehicle?.regNo ?: ""
        trip.fare?.let {
            orderModel["startTime"] = it.startTimeOrEmpty
            orderModel["endTime"] = it.endTimeOrEmpty
        }
        dbHelper.saveOrder(trip.id, mapOf("OrderModel" to orderModel))
    }

    fun sendPolyline(trip: Trip) {
        restApi.sendPolyline("application/json", mutableMapOf("orderId" to trip.id, "polyline" to (trip.route?.polyline ?: "")))
            .subscribeOn(Schedulers.io())
            .subscribe({}, ErrorConsumerRef4(this))
    }

    private fun orderBody(trip: Trip, sendEmail: Boolean, discountCodeId: Int, voucherId: Int): RequestBody {
        val profile = UserProfileStore.getUserProfile(context)
        return OrderRequestFactory.buildOrderJson(context, profile.phoneNo, profile.email, sendEmail, discountCodeId, voucherId, null, trip)
            .toString().toRequestBody("application/json".toMediaType())
    }

    /** Sends the finished trip with its receipt e-mail. */
    fun sendTripOrder(trip: Trip, changedStatus: Boolean, discountCodeId: Int, voucherId: Int): Completable =
        restApi.sendEmailReceipt("application/json", orderBody(trip, !changedStatus, discountCodeId, voucherId))

    fun syncOrderToServer(trip: Trip, discountId: Int, voucherId: Int) {
        restApi.syncOrder("application/json", orderBody(trip, false, discountId, voucherId))
            .subscribeOn(Schedulers.io())
            .subscribe({}, ErrorConsumerRef5(this))
    }

    class ProfileCreatedHandler(
        private val dataManager: DataManager,
        private val mode: String
    ) : Consumer<UserProfileResult> {
        /**
         * The token is stored before any follow-up fetch. Only mode "full" also fetches vouchers
         * and refreshes the main data. The profile event is posted in every mode.
         */
        override fun accept(e: UserProfileResult) {
            dataManager.saveAccessToken(e.accessToken)

            if (mode == "full") {
                dataManager.fetchVouchers()
                dataManager.refreshMain()
            }
            PushwooshEvent.PROFILE_CREATED.postEvent2()
        }
    }

    // The result is true only when both inputs are true.
    class BooleanAndCombiner : BiFunction<Boolean,Boolean,Boolean> {
        override fun apply(t1: Boolean, t2: Boolean): Boolean {
            return t1 && t2
        }
    }

    // Each ErrorConsumerRef variant only forwards the error to errorConsumer.
    class ErrorConsumerRef1(private val dataManager: DataManager) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            dataManager.errorConsumer(error)
        }

    }

    class AddressListToken : TypeToken<List<Address2>>()

    class ErrorConsumerRef2(private val dataManager: DataManager) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            dataManager.errorConsumer(error)
        }

    }

    class ErrorConsumerRef3(private val dataManager: DataManager) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            dataManager.errorConsumer(error)
        }

    }


    class ErrorConsumerRef4(private val dataManager: DataManager) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            dataManager.errorConsumer(error)
        }

    }

    class ErrorConsumerRef5(private val dataManager: DataManager) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            dataManager.errorConsumer(error)
        }

    }

    // This returns the predictions from a geocode result.
    object PredictionsAccessor : Function<GeocodeResult,List<Autocomplete>> {
        override fun apply(it: GeocodeResult): List<Autocomplete> {
            return it.predictions
        }
    }

    inner class SaveTripMapper(private val tripRoute: TripRoute,
                               private val bookingId: String,
                               private val map: Map<String, Any?>,
                               private val discountCode: DiscountCode?,
                               private val seatingOption: SystemConfig.Config?,
                               private val domain: Int,
                               private val uri: Uri?,
                               private val isTimeBooking: Boolean,
                               private val route: Route?,
                               private val metered: Boolean,
                               private val timeType: String,
                               private val card: Card,
                               private val attributes: String,
                               private val time: Date,
                               private val price: Price?,
                               private val maxDistance: Int,
                               private val maxDuration: Int) :
        Function<Response<Void>, SingleSource<Response<Void>>> {
        /**
         * On a successful order this finishes the pending trip and sends the booking request
         * before emitting. On failure it publishes a "failed" trip event and re-emits the response
         * as an HttpException, so subscribers see an error.
         */
        override fun apply(it: Response<Void>): SingleSource<Response<Void>> {
            return if (it.isSuccessful) {
                finishPendingTrip(tripRoute)
                sendBookingRequest(bookingId, map, discountCode, false, seatingOption != null, domain, uri)
                // Trip time and route are saved for immediate bookings, and also for timed
                // bookings when a seating option was chosen.
                if (!isTimeBooking || seatingOption != null) {
                    saveTripTime(bookingId, map["time"].toString())
                    route?.also {
                        saveTripRoute(it)
                    }
                }

                // Analytics for the booking are published only for non-metered trips.
                if (!metered) {
                    // pickup must be non-null here, otherwise the !! throws.
                    EventBus.publish(trip("modified", tripRoute.pickup!!.type, tripRoute.via?.type ?: "", tripRoute.destination?.type ?: "", timeType, card.profile,
                        if (attributes.isNotEmpty()) 1 else 0,
                        if (metered) 1 else 0,
                        DateFormatter.format(time, "yyyy-MM-dd'T'HH:mm:ss"), price?.totalAmount?.toString() ?: "", maxDistance, maxDuration))
                    // A null price is reported as 0.0 in the purchase event.
                    EventBus.publish(ecommercePurchase(tripRoute.pickup!!.type, (tripRoute.destination?.type ?: ""), (if (price != null) price.totalAmount else 0.0)!!, "DKK", seatingOption?.seatingCapacity?.toInt() ?: 0, DateFormatter.format(time, "yyyy-MM-dd'T'HH:mm:ss"), bookingId))
                }

                Single.just(it)

            } else {

                EventBus.publish(trip("failed", tripRoute.pickup!!.type, tripRoute.via?.type ?: "", tripRoute.destination?.type ?: "", timeType, card.profile, if (attributes.isNotEmpty()) 1 else 0, if (metered) 1 else 0, DateFormatter.format(time, "yyyy-MM-dd'T'HH:mm:ss"), price?.totalAmount?.toString() ?: "", maxDistance, maxDuration))
                Single.error<Response<Void>>(HttpException(it))
            }
        }
    }

    inner class SaveTripRequest(private val comment: String?,
                                private val tripOptions: HashMap<String, SystemConfig.Config>,
                                private val domain: Int,
                                private val discountPercent: Double,
                                private val autoManual: AutoManualDiscounts?,
                                private val discountCode: DiscountCode?,
                                private val isTimeBooking: Boolean,
                                private val bookingId: String,
                                private val time: Date,
                                private val metered: Boolean,
                                private val tripRoute: TripRoute,
                                private val route: Route?,
                                private val card: Card,
                                private val price: Price?,
                                private val uri: Uri?) : Function<Boolean, Single<Response<Void>>> {



        override fun apply(it: Boolean): Single<Response<Void>> {
            val comment: String = comment?.let{ it } ?: ""
            // the order comment is only built from the business configuration
            var orderComment = ""
            var maxDistance = 0
            var maxDuration = 0
            val map = LinkedHashMap<String, Any?>()

            // This removes "RC" from the caller's map itself, so "RC" never reaches the
            // attributes.
            if (tripOptions.containsKey("RC")) tripOptions.remove("RC")

            var filteredAttributes = tripOptions.keys.joinToString(",")

            businessConfig2?.let {
                // Only domain discount codes whose value is exactly 0.0 are sent as attributes.
                val domainDiscountCodes: String = it.getDomainDiscountDictionary(domain).filter { t -> t.value == 0.0 }.keys.joinToString(",")
                filteredAttributes += (if(filteredAttributes.isEmpty()) "" else ",") + domainDiscountCodes
                // The order comment is built from the business configuration, and only when the
                // domain is enabled. Otherwise it stays empty.
                orderComment = if(it.isDomainEnabled(domain)) buildSeatingComment(domain, it, comment) else ""
            }

            // attach percentage discount
            if (discountPercent > 0) map["discountPercent"] =
                discountPercent
            // attach coupon discount codes if any
            autoManual?.run {
                if (this.auto !== null) {
                    filteredAttributes += (if(filteredAttributes.isEmpty()) "" else ",") + this.auto.code
                }
            }
            discountCode?.let {
                // Only IBS-type discount codes become attributes. Other code types are not added
                // here.
                if (it.type == CodeType.IBS) filteredAttributes += (if(filteredAttributes.isEmpty()) "" else ",") + it.code
            }

            partnerInfoFor(UserProfileStore.getUserProfile(context).phoneNo).apply {
                // Partner data is sent only when the partner has attributes. The member id goes
                // into customdata.
                if (attributes.isNotEmpty()) {
                    map["customdata"] = fullMemberId
                    filteredAttributes += (if(filteredAttributes.isEmpty()) "" else ",") + attributes
                }
            }

            val seatingOption = seatingOptionFor(tripOptions)
            seatingOption?.also {
                if(it.tag == "PTY") {
                    orderComment += "(Party taxi gebyr: 150 DKK)"
                }
                val amount = it.seatingCapacity

                // Every existing seating-capacity attribute is stripped, so only the "S<amount>"
                // added below remains. A trailing comma left by a removal is trimmed.
                SystemConfigStore.seatingCapacityAttrs.value.forEach {
                    if(filteredAttributes.contains( "$it")
                        || filteredAttributes.contains( "$it,")) {
                        filteredAttributes = filteredAttributes.replace("$it,", "").replace("$it", "")
                    }
                    if (filteredAttributes.endsWith(",")) {
                        filteredAttributes = filteredAttributes.dropLast(1)
                    }
                }
                map["numPersons"] = amount

                map["dispatch"] = "big-car"
                // For example, a seating capacity of 8 adds "S8".
                filteredAttributes += (if(filteredAttributes.isEmpty()) "" else ",") + "S$amount"
            }

            // "EL" is kept only when no seating option was chosen and the options contain "EL".
            // For example, "EL,S6" with a seating option becomes "S6".
            val result = if (seatingOption != null || !tripOptions.containsKey("EL")) {
                filteredAttributes.replace("EL,", "").replace("EL", "")
            } else filteredAttributes

            val timeType = if (isTimeBooking) "time" else "immediate"

            map["orderId"] =
                bookingId
            map["phoneId"] =
                DeviceInfo.getAndroidId(context)
            map["timeType"] = timeType
            map["time"] = DateFormatter.format(
                time,
                "yyyy-MM-dd'T'HH:mm:ss"
            )

            map["metered"] =
                metered

            map["comment"] = orderComment
            val attributes = result.replace("\\s".toRegex(), "")
                .replace(",+".toRegex(), ",").distinctCsv()
            map["attributes"] = attributes
            map["push"] = pushToken

            tripRoute.pickup?.toHashMap("pickup")?.let { map.putAll(it) }
            // Via fields are added only when a destination is present. A via without a destination
            // is dropped.
            tripRoute.destination?.toHashMap("dest")?.let {
                map.putAll(it)
                tripRoute.via?.toHashMap("via")?.let { via -> map.putAll(via) }
            }

            route?.also{
                // A via stop adds 240 to the estimate. For example, 18 becomes 258.
                var maxTime = AppRestarter.durationSeconds(it.leg)
                if(tripRoute.via != null) {
                    maxTime += 240
                }
                maxDistance = it.leg.distance.value.toInt()
                maxDuration = maxTime
                map["estDuration"] = AppRestarter.getEstimate(it.leg)
                map["estDurationRush"] = maxTime
                map["estDistance"] = maxDistance
            }

            // A price must exist for non-metered or credit-card trips. A null price or totalAmount
            // throws here.
            if (!metered || card.creditCard) {
                map["price"] = price!!.totalAmount!!
            }
            // The credit-card flag takes precedence over the card type. Types other than "account"
            // and "voucher" add no payment fields.
            card.let {
                    if(it.creditCard)
                        map["paymentName"] = it.name
                    else if ("account" == it.type)
                        map["accountNo"] = it.id()
                    else if ("voucher" == it.type) {
                        map["accountNo"] = it.accountNo
                        map["IBSVoucherId"] = it.id()
                    }
            }

            // The app type depends only on whether a business configuration is loaded.
            map["appType"] = if (businessConfig2 == null) "dorvevo" else "dorvevo-business"

            // The request runs on the io scheduler. SaveTripMapper then turns the response into
            // success or error.
            return dorvevoService().createOrder(map)
                    .subscribeOn(Schedulers.io())
                    .flatMap(SaveTripMapper(tripRoute, bookingId, map, discountCode, seatingOption, domain, uri, isTimeBooking, route, metered, timeType, card, attributes, time, price, maxDistance, maxDuration))
        }
    }
    // This only pairs the two configurations so they can be handled together.
    class AddressPairCombiner : BiFunction<SystemConfig,
            BusinessConfig,
            Pair<SystemConfig, BusinessConfig>> {
        override fun apply(t1: SystemConfig, t2: BusinessConfig): Pair<SystemConfig, BusinessConfig> {
            return Pair<SystemConfig, BusinessConfig>(t1,t2)
        }
    }

    // Each call returns a new, empty list.
    class TripOptionsFactory : Callable<ArrayList<String>> {
        override fun call(): ArrayList<String> {
            return ArrayList<String>()
        }
    }

    class ErrorConsumerRef6(private val dataManager: DataManager) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            dataManager.errorConsumer(error)
        }

    }

    internal class FareResultHandler(private val emitter: SingleEmitter<Boolean>) :
        Consumer<Response<ApiResponse>> {
        @Throws(Exception::class)
        override fun accept(response: Response<ApiResponse>) {
            // Success requires an HTTP success, a non-null body and isSuccess. A successful HTTP
            // status with a failed body still errors with the response message.
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse != null && apiResponse.isSuccess) {
                    emitter.onSuccess(true)
                    return
                }
            }
            emitter.onError(Throwable(response.message()))
        }
    }

    internal class FareResultHandler2(private val emitter: SingleEmitter<Boolean>) :
        Consumer<Response<ApiResponse>> {
        @Throws(Exception::class)
        override fun accept(response: Response<ApiResponse>) {
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse != null && apiResponse.isSuccess) {
                    emitter.onSuccess(true)
                    return
                }
            }
            emitter.onError(Throwable(response.message()))
        }
    }

    class ErrorConsumerRef7(private val dataManager: DataManager) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            dataManager.errorConsumer(error)
        }

    }

    // The error is passed to the emitter unchanged.
    internal class FailureHandler(private val emitter: SingleEmitter<Boolean>) : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            emitter.onError(e)
        }

    }

    // My trips, trip detail and news (h-trips)

    /** One page of the user's trips, at most 20, starting at [offset]. */
    fun getTripsPage(offset: Int): Observable<app.taxi.model.TripList> =
        dispatchService.searchOrders(mapOf("offset" to offset, "limit" to 20))

    /** Forgets the id of the trip cancelled last. */
    fun resetCancelled() = preferencesHelper.remove("cancelledTripId")

    fun saveOrderTripCount(count: Int) = preferencesHelper.putInt("orderTripCount", count)

    fun getTripCount(): Int = preferencesHelper.getInt("orderTripCount", 0)

    /** The number of upcoming and ongoing trips, also kept as the trip count. */
    val upcomingTrips: Observable<Int>
        get() = dispatchService.getUpcomingOrder().map { it.trips.size }.doOnNext { saveOrderTripCount(it) }

    /** The order as the TaxiApi keeps it (payment, voucher and discount code used). */
    fun getTripFeed(orderId: String): Observable<Response<app.model.CreateOrderRequest>> =
        restApi.getOrder("application/json", mapOf("OrderId" to orderId))

    fun isLoggedIn(): Boolean = UserProfileStore.getUserProfile(context).isFullUser()

    fun sendOrderMessage(orderId: String, message: String): Completable =
        dispatchService.sendDriverMessage(orderId, message)

    /** Cancels the order at the booking API. */
    fun cancelOrder(orderId: String): Completable = dispatchService.cancelOrderById(orderId)

    /** Records at the TaxiApi who cancelled the order (a TripStatus.BY_ code). */
    fun cancelOrderBy(orderId: String, cancelledBy: Int) {
        preferencesHelper.putString("cancelledTripId", orderId)
        restApi.cancelOrder("application/json", mapOf("OrderId" to orderId, "CancelledBy" to cancelledBy))
            .subscribeOn(Schedulers.io())
            .subscribe({}, ErrorConsumerRef7(this))
    }

    /** Rates the driver at the booking API. */
    fun postMapData(body: HashMap<String, Any>): Completable = dispatchService.rateDriver(body)

    /** Keeps the rating of the order's driver at the TaxiApi. */
    fun updateOrder(orderId: String, ratingInfo: app.taxi.model.RatingInfo, driver: app.taxi.model.Driver?) {
        val rating = app.model.DriverRating(ratingInfo.rating.toInt(), ratingInfo.checkDriving, ratingInfo.checkCleanliness,
            ratingInfo.checkConditions, ratingInfo.checkDriver, ratingInfo.comments, orderId, driver?.name ?: "", driver?.id?.toString() ?: "")
        restApi.saveDriverOrderRating("application/json", app.model.DriverRatingWrapper(rating))
            .subscribeOn(Schedulers.io())
            .subscribe({}, ErrorConsumerRef7(this))
    }

    /** A message for the booking screen to show when it comes back. */
    fun addMessage(message: String, isError: Boolean) {
        val messages = preferencesHelper.getObject("PendingMessages", Array<String>::class.java)?.toMutableList() ?: mutableListOf()
        messages.add(message)
        preferencesHelper.putObject("PendingMessages", messages.toTypedArray())
    }

    /** The local tariff for a pickup postcode at the given time; null when none is stored. */
    fun getZipCodeLog(zipCode: Int, calendar: java.util.Calendar, isLargeGroup: Boolean): app.model.Tariff? =
        dbHelper.getTariff(zipCode, (calendar.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1,
            calendar.get(java.util.Calendar.HOUR_OF_DAY), if (isLargeGroup) 2 else 1)

    /** The news, each with the read state kept in the local database. */
    fun getAllNewsFeeds(): Single<List<app.model.NewsFeedItem>> =
        restApi.getNewsFeeds().map { response ->
            response.newsFeeds.onEach { it.isAlreadyShown = dbHelper.isNewsShown(it.id) }
        }.singleOrError()

    /** Stores the item with its read state. */
    fun saveNewsFeed(item: app.model.NewsFeedItem) = dbHelper.saveNews(item)

    /** The news to show on the booking screen at launch: those marked so and not seen yet. */
    fun getNewsFeed(): Observable<List<app.model.NewsFeedItem>> =
        getAllNewsFeeds().toObservable().map { list -> list.filter { it.showOnAppLaunch == 1 && !it.isAlreadyShown } }

    /** The user's discount codes and vouchers, stored as they come (a prefetch ignores them); an error reads as none. */
    @get:JvmName("discountsAndVouchersValue")
    val discountsAndVouchers: Observable<app.model.VouchersAndDiscounts>
        get() = restApi.getDiscountsAndVouchers(phoneNumber).doOnNext { saveVouchers(it) }.onErrorReturn(EmptyCostMapper)

    fun getDiscountsAndVouchers() = discountsAndVouchers
    // --- Addresses ---

    /** The address history from the local database, most used first. */
    val recentAddressList: List<Address>
        get() = dbHelper.getRecentAddresses()

    val recentAddresses: Observable<List<Address>>
        get() = Observable.fromCallable { dbHelper.getRecentAddresses() }

    /** The user's saved places, as the cached profile holds them. */
    val savedAddresses: List<Address>
        get() = UserProfileStore.getUserProfile(context).addresses

    /** The last location fix, kept as "lat,lng" under the key the booking screen writes it to. */
    var lastLocation: android.location.Location?
        get() = preferencesHelper.getString("LastLocation")?.split(",")?.takeIf { it.size == 2 }?.let {
            android.location.Location("").apply { latitude = it[0].toDouble(); longitude = it[1].toDouble() }
        }
        set(value) {
            if (value != null) preferencesHelper.putString("LastLocation", "${value.latitude},${value.longitude}")
        }

    /** No service-area polygon reaches the app, so no point lies inside it. */
    val polylinePoints: List<com.google.android.gms.maps.model.LatLng> = emptyList()

    fun searchPlaces(query: String): Observable<List<Address2>> =
        googleService.autocompletePlaces(mapOf("input" to query)).map<List<Address2>>(PredictionsAccessor)

    /** Google's geocoding by one parameter, e.g. "place_id" or "latlng". */
    fun geocodeAddress(key: String, value: String?): Observable<geocode.GeocodeResponse> =
        googleService.geocode(mapOf(key to (value ?: "")))

    fun reverseGeocode(latLng: com.google.android.gms.maps.model.LatLng): Observable<android.location.Address> =
        app.util.reverseGeocode(context, latLng)

    fun postMap(map: Map<String, String?>): Completable = dispatchService.addAddress(map.mapValues { it.value ?: "" })

    fun removeAddress(type: String): Completable = dispatchService.deleteAddress(type)

    // Payment cards and the card provider's window (booking API).

    /** The selected payment method: a card's name, "cash" or an account's id; "" when none. */
    val paymentType: String
        get() = preferencesHelper.getString("PaymentType")

    /** Stores the selected payment method, [paymentType] as `paymentType` gives it back, and its [type]. */
    fun savePaymentType(paymentType: String, type: String) {
        preferencesHelper.putString("PaymentType", paymentType)
        preferencesHelper.putString("PaymentTypeKind", type)
    }

    fun makePaymentDefault(profile: String, name: String): Completable =
        dispatchService.setDefaultPaymentType(profile, name)

    fun removePaymentCard(profile: String, name: String): Completable =
        dispatchService.deletePaymentType(profile, name)

    fun addCard(profile: String, name: String, ccTicket: String): Observable<Card> =
        dispatchService.addPaymentType(profile, name, ccTicket)

    /** The endpoint takes the card's old name before the new one. */
    fun savePaymentName(profile: String, newName: String, oldName: String): Completable =
        dispatchService.modifyPaymentType(profile, oldName, newName)

    /** The card provider's window in which the user with [phone] enters a card. */
    fun getPhoneInfo(phone: String): Observable<app.taxi.model.PaymentWindow> =
        dispatchService.getPaymentWindow(mapOf("phoneNo" to phone))

    /** Completes once the provider has confirmed the card entered under [ccTicket]. */
    fun deleteDevice(ccTicket: String): Completable =
        dispatchService.checkEpayTicket(ccTicket)

    // Profile and account (profile screens, marketing consent, biometric dialog)

    fun getCurrentBusinessConfig(): BusinessConfig? = businessConfig2

    fun clearBusinessConfig() {
        businessConfig2 = null
    }

    /** Frogne's profile change; the form keys are the fields that change. */
    fun registerPhone(changes: Map<String, String>): Observable<Response<Void>> = dispatchService.modifyUserProfile(changes)

    /** The TaxiApi's copy of the profile (private e-mail, initials, marketing consent). */
    fun modifyUser(model: app.model.UserModifyModel): Observable<Response<ApiResponse>> =
        restApi.updateUserInformation("application/json", model)

    fun savePhoneNumber(phoneNo: String) = preferencesHelper.putString("PhoneNumber", phoneNo)

    /** The numbers verified on this device are kept comma separated under "VerifiedPhones". */
    fun removeVerifiedUser(phoneNo: String) =
        preferencesHelper.putString("VerifiedPhones", preferencesHelper.getString("VerifiedPhones").split(",").filter { it.isNotEmpty() && it != phoneNo }.joinToString(","))

    /** Logs out of both APIs. */
    fun logoutAndClear(): Completable =
        dispatchService.logout().mergeWith(restApi.logout(mapOf("PhoneNumber" to phoneNumber)).ignoreElements())

    /**
     * Drops the signed-in user's data: preferences (tokens included), the stored profile, the cached business account.
     * With [keepBiometric] (a logout with biometric login on) the flag, the phone number and the session's tokens stay,
     * the tokens in the biometric slots from which the next biometric login moves them back.
     */
    fun clearLocalData(keepBiometric: Boolean = isBiometricEnabled) {
        val (phone, token, tokenValue) = Triple(phoneNumber, accessToken, accessTokenValue)
        preferencesHelper.clear()
        if (keepBiometric) {
            saveBiometricId(true)
            savePhoneNumber(phone)
            saveBiometricToken(tokenValue)
            saveBiometricTokenValue(token)
        }
        UserProfileStore.clearUserProfile(context)
        businessConfig2 = null
    }

    /** A refused deletion (a wrong password) ends in an HttpException. */
    fun deleteAccountWithPassword(password: String): Observable<Response<Void>> =
        dispatchService.deleteUserProfile(DeviceInfo.getAndroidId(context), password)
            .doOnNext { if (!it.isSuccessful) throw HttpException(it) }

    /** Completes when the password is the account's. */
    fun verifyPassword(password: String): Completable = dispatchService.verifyPassword(DeviceInfo.getAndroidId(context), password)

    /** Succeeds when the e-mail is valid and not in use. */
    fun checkEmail(email: String): Observable<Response<Void>> = dispatchService.verifyEmail(DeviceInfo.getAndroidId(context), email)

    fun isBusinessDomain(email: String, phoneNo: String): Observable<app.model.DomainExist> =
        restApi.isDomainExist("application/json", mapOf("Email" to email, "PhoneNumber" to phoneNo))

    /** Set when the app was opened to turn on biometric login; the biometric dialog then says why. */
    val isBiometricOnLaunch: Boolean
        get() = preferencesHelper.getBoolean("BiometricOnLaunch", false)

    fun saveBiometricOnLaunch(onLaunch: Boolean) = preferencesHelper.putBoolean("BiometricOnLaunch", onLaunch)
    /** The profile's partner membership; an empty one (no name, no member id) when there is none. */
    fun getPartnerInfo(): Observable<PartnerDbInfo> =
        Observable.fromCallable { partnerInfoFor(UserProfileStore.getUserProfile(context).profileId()) }

    /** Stores the membership, dated today when it carries no activation date. */
    fun addPartnerInfo(profileId: String, partner: PartnerDbInfo) {
        if (partner.activationDate.isEmpty()) partner.activationDate = DateFormatter.format(Date(), "dd.MM.yyyy")
        dbHelper.savePartner(profileId, partner)
    }

    /** Deletes the profile's partner membership. */
    fun removePartner(profileId: String) = dbHelper.deletePartner(profileId)

    fun verifyOldAgeMember(memberId: String, postalCode: String): Observable<Boolean> =
        oldAgePartnerService.checkMembership(memberId, postalCode)

    fun getStudentMember(memberId: String) = studentPartnerService.getStudentVerification(memberId)

    /** Checks a Pluskort code at the TaxiApi. */
    fun fetchMemberInfo(memberId: String): Observable<Response<ApiResponse>> =
        restApi.verifyPartnership("application/json", mutableMapOf("PhoneNumber" to phoneNumber, "MemberId" to memberId))

    /** Adds a discount code to the user with this phone number. */
    fun verifyCode(code: String, phoneNumber: String): Observable<Response<ApiResponse>> =
        restApi.addDiscountCode(code, phoneNumber)
    // Live trip (TripMonitorPresenter)

    /**
     * Google's directions from origin to destination ("lat,lng" or a place query), with optional
     * waypoints and departure time (seconds since the epoch, as the API takes it).
     */
    fun getDirections(origin: String, destination: String, waypoints: String?, departure: java.util.Date?,
                      trafficModel: String, alternatives: Boolean): Observable<directions.DirectionsResponse> {
        val query = LinkedHashMap<String, String>()
        query["origin"] = origin
        query["destination"] = destination
        waypoints?.let { query["waypoints"] = it }
        query["departure_time"] = departure?.let { (it.time / 1000).toString() } ?: "now"
        query["traffic_model"] = trafficModel
        query["alternatives"] = alternatives.toString()
        val url = "directions/json?" + query.entries.joinToString("&") { it.key + "=" + java.net.URLEncoder.encode(it.value, "UTF-8") }
        return googleService.getSignedUrl(url, "")
    }

    /** The customer's phone number as the booking API holds it for an order. */
    fun savePhoneNumber(orderId: String, phoneNo: String) = preferencesHelper.putString("OrderPhoneNumber_$orderId", phoneNo)

    /** Nothing in the app marks an update of the local orders as underway. */
    fun isUpdating(): Boolean = false

    /** When the large-taxi search window of the current trip ends (ms since the epoch), 0 when none. */
    fun saveLargeTaxiTime(deadline: Long) = preferencesHelper.putLong("largeTaxiTime", deadline)

    fun getLargeTaxiTime(): Long = preferencesHelper.getLong("largeTaxiTime", 0L)

    /** The booking API's Authorization header for [api]. */
    fun getApiUrl(api: String): String = context.getAuthorizationHeader(api)

    /** Sends the assigned driver of the current trip to the TaxiApi. */
    fun saveDriver(driver: app.taxi.model.Driver) {
        val info = app.model.DriverInfo(driver.id.toString(), driver.name ?: "", driver.rating.toInt(), driver.ratingCount)
        restApi.saveDriverInformation("application/json", app.model.DriverInfoWrapper(info))
            .subscribeOn(Schedulers.io())
            .subscribe({}, ErrorConsumerRef7(this))
    }

    // Sign-up and login (phone lookup, SMS codes, password login and reset, new account)

    fun getSavedPhoneNumber(): String = phoneNumber

    fun saveBiometricId(enabled: Boolean) = preferencesHelper.putBoolean("Biometric_Id", enabled)

    /** Whether the number has an account, and of which type ("full" for a registered user). */
    fun getPhoneLookup(phoneNo: String): Observable<app.taxi.model.UserExists> =
        dispatchService.testUserProfile(phoneNo, DeviceInfo.getAndroidId(context))

    /** A number whose SMS code was accepted on this device (kept comma separated under "VerifiedPhones"). */
    fun isPhoneVerified(phoneNo: String): Boolean = preferencesHelper.getString("VerifiedPhones").split(",").contains(phoneNo)

    fun loginWithPassword(phoneNo: String, password: String): Observable<app.taxi.model.AccessToken> =
        dispatchService.loginUser(phoneNo, password, pushToken, DeviceInfo.getAndroidId(context), app.util.getPlatformName(), app.util.getOsVersion())

    /** Sets a new password with the code sent for a forgotten password. */
    fun registerDeviceWithCode(phoneNo: String, password: String, regCode: String): Completable =
        dispatchService.resetForgotPassword(phoneNo, password, regCode, DeviceInfo.getAndroidId(context))

    /** Creates the account; its number is stored, [ProfileCreatedHandler] stores its token and fetches the vouchers, then the new profile and the config are fetched. */
    fun registerAccount(phoneNo: String, regCode: String, password: String, name: Pair<String, String>, email: String,
                        busRegCode: String, ccTicket: String, businessBenefits: Boolean, privacyAgreement: Boolean): Completable =
        dispatchService.createUserProfile(DeviceInfo.getAndroidId(context), name.first, name.second, phoneNo, regCode, email, busRegCode,
            password, app.util.getPlatformName(), app.util.getOsVersion(), app.util.getLanguageCode(), ccTicket, pushToken, "dorvevo")
            .doOnNext { savePhoneNumber(phoneNo) }
            .doOnNext(ProfileCreatedHandler(this, "full"))
            .flatMapCompletable { syncData(true) }

    /** Asks for a code: types 0 and 1 activate a phone, 3 resets the password, 4 confirms a business e-mail. */
    fun sendSmsCode(phoneNo: String, email: String, type: Int): Completable {
        val phoneId = DeviceInfo.getAndroidId(context)
        val osName = app.util.getPlatformName()
        val osVersion = app.util.getOsVersion()
        val language = app.util.getLanguageCode()
        return when (type) {
            3 -> dispatchService.sendForgotPasswordCode(phoneNo, language, phoneId, osName, osVersion)
            4 -> dispatchService.sendBusinessUpgradeCode(phoneId, phoneNo, email, language, osName, osVersion)
            else -> dispatchService.sendRegistrationCode(phoneId, osName, osVersion, phoneNo, language)
        }
    }

    /** Checks the code typed for [sendSmsCode]'s type; an accepted activation code verifies the number. */
    fun verifySmsCode(phoneNo: String, email: String, code: String, type: Int): Completable {
        val phoneId = DeviceInfo.getAndroidId(context)
        return when (type) {
            3 -> dispatchService.verifyForgotPasswordCode(phoneNo, code, phoneId)
            4 -> dispatchService.verifyBusinessUpgradeCode(phoneId, phoneNo, email, code)
            else -> dispatchService.verifyRegistrationCode(phoneId, phoneNo, code).doOnComplete {
                if (!isPhoneVerified(phoneNo)) preferencesHelper.putString("VerifiedPhones",
                    (preferencesHelper.getString("VerifiedPhones").split(",") + phoneNo).filter { it.isNotEmpty() }.joinToString(","))
            }
        }
    }

    // Booking (BookTripPresenter, TripRequestBuilder)

    fun getBusinessConfig(): BusinessConfig? = businessConfig2

    fun businessComment(domain: Int, config: BusinessConfig, comment: String): String = buildSeatingComment(domain, config, comment)

    fun partnerInfo(phoneNo: String): PartnerDbInfo = partnerInfoFor(phoneNo)

    fun selectTripOption(tripOptions: Map<String, SystemConfig.Config>): SystemConfig.Config? = seatingOptionFor(tripOptions)

    fun pushEnabled(): String = pushToken

    fun clearRoute(tripRoute: TripRoute) = finishPendingTrip(tripRoute)

    fun submitTripSuccess(orderId: String, request: Map<String, Any?>, discountCode: DiscountCode?, isNew: Boolean,
                          bigCar: Boolean, domain: Int, uri: Uri?) = sendBookingRequest(orderId, request, discountCode, isNew, bigCar, domain, uri)

    /** Books the order at the booking API; its answer holds the new order's id. */
    fun postOrder(request: Map<String, Any?>): Single<app.taxi.model.OrderResponse> =
        dispatchService.createOrder(request.filterValues { it != null }.mapValues { it.value!! })

    /** The booking API's Authorization header for [api]. */
    fun getAuthorizationHeader(api: String): String = context.getAuthorizationHeader(api)

    /**
     * Quotes the trip at the booking API from the same fields an order sends: addresses, time,
     * options, the route's distance and duration and the discount.
     */
    fun getPrice(tripRoute: TripRoute, route: Route?, options: HashMap<String, SystemConfig.Config>, pickupTime: Date?,
                 minimumFare: Double, fareEstimate: AutoManualDiscounts?, priceQuote: DiscountCode?,
                 isTime: Boolean, isMeter: Boolean, productType: Int): Observable<Price> {
        val request = LinkedHashMap<String, Any>()
        tripRoute.pickup?.toHashMap("pickup")?.forEach { (k, v) -> v?.let { request[k] = it } }
        tripRoute.destination?.toHashMap("dest")?.forEach { (k, v) -> v?.let { request[k] = it } }
        if (tripRoute.destination != null) tripRoute.via?.toHashMap("via")?.forEach { (k, v) -> v?.let { request[k] = it } }
        val attributes = ArrayList(options.keys.filter { it != "RC" })
        fareEstimate?.auto?.let { attributes.add(it.code) }
        priceQuote?.takeIf { it.type == CodeType.IBS }?.let { attributes.add(it.code) }
        seatingOptionFor(options)?.let { request["numPersons"] = it.seatingCapacity; request["dispatch"] = "big-car" }
        request["attributes"] = attributes.distinct().joinToString(",")
        request["timeType"] = if (isTime) "time" else "immediate"
        request["time"] = DateFormatter.format(pickupTime ?: Date(), "yyyy-MM-dd'T'HH:mm:ss")
        request["metered"] = isMeter
        if (minimumFare > 0) request["discountPercent"] = minimumFare
        request["appType"] = if (businessConfig2 == null) "dorvevo" else "dorvevo-business"
        route?.let {
            request["estDuration"] = AppRestarter.getEstimate(it.leg)
            request["estDistance"] = it.leg.distance.value.toInt()
        }
        return dispatchService.queryPrice(request)
    }

    /**
     * Creates the order: the chosen discount code and a voucher payment are validated first (a
     * failed check ends in an error and no order), then the order itself (TripRequestBuilder).
     */
    fun createTrip(tripRoute: TripRoute, price: Price?, route: Route?, options: HashMap<String, SystemConfig.Config>, card: Card,
                   pickupTime: Date?, minimumFare: Double, fareEstimate: AutoManualDiscounts?, priceQuote: DiscountCode?,
                   note: String, isTime: Boolean, isMeter: Boolean, productType: Int, uri: Uri?): Single<app.taxi.model.OrderResponse> {
        val codeCheck = priceQuote?.takeIf { it.type == CodeType.IBS && it.code.isNotEmpty() }?.let { code ->
            Single.create<Boolean> { emitter ->
                restApi.validateDiscountCode("application/json", mutableMapOf("DiscountCode" to code.code, "PhoneNumber" to phoneNumber))
                    .subscribe(FareResultHandler(emitter), FailureHandler(emitter))
            }
        } ?: Single.just(true)
        val voucherCheck = if (card.type == "voucher") Single.create<Boolean> { emitter ->
            restApi.validateVoucher("application/json", card.id, mutableMapOf("PhoneNumber" to phoneNumber))
                .subscribe(FareResultHandler2(emitter)) { ResumeWithErrorCallback(emitter)(it) }
        } else Single.just(true)
        return Single.zip(codeCheck, voucherCheck, BiFunction<Boolean, Boolean, Boolean> { a, b -> AndBooleanCombiner(a, b) }).flatMap(TripRequestBuilder(note, options, this, productType, minimumFare, fareEstimate, priceQuote,
            isTime, pickupTime ?: Date(), isMeter, tripRoute, route, card, price, uri))
    }

    /** Changes a booked order (Order/Modify) with the same fields it was created with. */
    fun modifyTrip(tripId: String, tripRoute: TripRoute, price: Price?, route: Route?, options: HashMap<String, SystemConfig.Config>,
                   card: Card, pickupTime: Date?, minimumFare: Double, fareEstimate: AutoManualDiscounts?, priceQuote: DiscountCode?,
                   note: String, isTime: Boolean, isMeter: Boolean, productType: Int, uri: Uri?): Single<Response<Void>> =
        Single.just(true).flatMap { SaveTripRequest(note, options, productType, minimumFare, fareEstimate, priceQuote, isTime, tripId,
            pickupTime ?: Date(), isMeter, tripRoute, route, card, price, uri).apply(it) }

    /**
     * The trip's automatic discount (the highest positive score of the business account, overall
     * and for the product type) and its manual one (the user's first usable discount code).
     */
    fun getDiscounts(tripRoute: TripRoute?, productType: Int, isEdit: Boolean, category: Int): Observable<AutoManualDiscounts> =
        restApi.getDiscountsAndVouchers(phoneNumber).map { found ->
            val scores = businessConfig2?.let { it.discountAttributesDictionary.entries + it.getDomainDiscountDictionary(productType).entries }.orEmpty()
            val top = scores.filter { it.value > 0.0 }.maxByOrNull { it.value }
            val manual = found.discounts.firstOrNull { it.isUsable }?.discountCode
            AutoManualDiscounts(top?.let { DiscountCode(0, it.key, it.value, CodeType.GENERAL) },
                manual?.let { DiscountCode(0, it.attributeCode, it.percentage.toDouble(), CodeType.IBS) })
        }

    /** The user's upcoming trips, the number the menu badge shows. */
    fun getProfileCounter(): Observable<Int> = dispatchService.getUpcomingOrder().map { it.trips.size }

    /** The booking screen's count of upcoming trips, kept as the trip count the menu badge reads. */
    fun setNotificationCount(count: Int) = saveOrderTripCount(count)

    fun savePriceType(priceType: Int) = preferencesHelper.putInt("PriceType", priceType)

    fun getDefaultPriceType(): Int = preferencesHelper.getInt("PriceType", 1)

    /** A complete profile has a name, an e-mail address and a phone number. */
    fun isProfileComplete(): Boolean = UserProfileStore.getUserProfile(context).let {
        it.firstName.isNotEmpty() && it.email.isNotEmpty() && it.phoneNo.isNotEmpty()
    }

    /** Only full users may order a big car or a party taxi. */
    fun canBookBigCar(): Boolean = isLoggedIn()

    /** The selected payment method of the profile (by its stored name), else its default card, else cash. */
    fun getPaymentMethod(productType: Int): Card {
        val profile = UserProfileStore.getUserProfile(context)
        val selected = preferencesHelper.getString("PaymentType")
        return profile.paymentTypes.firstOrNull { it.name == selected } ?: profile.defaultPaymentType ?: getCashPaymentMethod()
    }

    /** The card kept when it still belongs to the profile; else the profile's selected one, else cash. */
    fun resolvePaymentMethod(card: Card?, productType: Int): Card {
        val profile = UserProfileStore.getUserProfile(context)
        return card?.takeIf { it.profile == "cash" || profile.paymentTypes.contains(it) }
            ?: getPaymentMethod(productType)
    }

    fun resolvePaymentMethod(payment: String?, productType: Int): Card =
        resolvePaymentMethod(UserProfileStore.getUserProfile(context).paymentTypes.firstOrNull { it.name == payment }, productType)

    fun getCashPaymentMethod(): Card = Card.createCash(context.getString(app.R.string.label_cash))

    /** The chosen option that carries its own price (a big car with its seats), if any. */
    fun findPricedOption(options: HashMap<String, SystemConfig.Config>): SystemConfig.Config? = seatingOptionFor(options)

    fun clearBookingCache() = preferencesHelper.remove("LastAddress")

    fun isIntroShown(): Boolean = preferencesHelper.getBoolean("IntroShown", false)

    fun isIntroEnabled(): Boolean = false

    fun getPendingMessages(): List<String> = preferencesHelper.getObject("PendingMessages", Array<String>::class.java)?.toList() ?: emptyList()

    fun clearPendingMessages() = preferencesHelper.remove("PendingMessages")

    /** The tariff in force for the postcode at the time, for a big car (SV) or a regular one. */
    fun getTariff(postcode: Int, calendar: java.util.Calendar, isBigCar: Boolean): app.model.Tariff? {
        val hour = calendar.get(java.util.Calendar.HOUR_OF_DAY)
        val day = ((calendar.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1).toString()
        val tariffs = preferencesHelper.getObject("Tariffs", app.model.DorvevoTariff::class.java)?.tariffsList ?: return null
        return tariffs.firstOrNull {
            it.carType == (if (isBigCar) 2 else 1) && day in it.applicableDays.split(",") && hour >= it.fromTime && hour < it.toTime &&
                (postcode < 0 || postcode in it.fromPostalCode..it.toPostalCode)
        }?.let { app.model.Tariff(it.startFee, it.distanceFee, it.timeFee) }
    }

    /** The last location fix, so a booking can start from it. */
    fun saveLastLocation(location: android.location.Location) =
        preferencesHelper.putString("LastLocation", "${location.latitude},${location.longitude}")

    /** A saved address at exactly these coordinates (as addresses write them), so no geocoding is needed. */
    fun findCachedAddress(latLng: com.google.android.gms.maps.model.LatLng): Address2? {
        val coordinates = app.util.roundTo(latLng.latitude, 6.0).toString() + "," + app.util.roundTo(latLng.longitude, 6.0)
        return UserProfileStore.getUserProfile(context).addresses.firstOrNull { it.getCoordinatesText() == coordinates }
    }

    /** The stored discount codes and gift cards (vouchers), counted for the menu. */
    fun countActiveDiscounts(): Pair<Int, Int> =
        UserProfileStore.getUserProfile(context).vouchersAndDiscounts.let { Pair(it.discounts.size, it.vouchers.size) }

    // The repository's own callbacks (EmptyConsumerRef, SyncSuccessCallback, UserRegistrationCallback)

    /** Ignores the emitted value. */
    fun emptyConsumer(value: Any) {}

    /** The stored profile is the one of [phoneNo]: syncData fetches it again from both APIs. */
    fun refreshProfile(phoneNo: String) = refreshMain()

    /** The number verified by SMS for the sign-up is no longer pending once the TaxiApi holds the user. */
    fun clearRegistration() = removeVerifiedUser(phoneNumber)

    /** Logs in at the TaxiApi again with the profile's phone number, as the 401 retry does (on the calling thread). */
    fun loginFromProfile(profile: UserProfile) = loginPhone(profile.phoneNo)
}
