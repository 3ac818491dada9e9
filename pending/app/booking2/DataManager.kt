package app.booking2

import analytics.EventBus
import booking.model.PushwooshEvent
import analytics.ecommercePurchase
import analytics.trip
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.model.ApiResponse
import app.model.AutoManualDiscounts
import app.model.BusinessConfig
import app.model.CodeType
import app.model.DiscountCode
import app.model.UserProfileResult
import app.taxi.model.Card
import app.taxi.model.Price
import app.taxi.model.SystemConfig
import app.taxi.model.SystemConfigStore
import app.taxi.model.UserProfileStore
import app.util.AppRestarter
import app.util.DateFormatter
import app.util.DeviceInfo
import app.util.distinctCsv
import booking.model.Address2
import booking.model.TripRoute
import com.google.gson.reflect.TypeToken
import directions.Route
import geocode.GeocodeResult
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
    private val context: Context,
    private val restApi: DorvevoService,
    private val preferencesHelper: PreferencesHelper,
    private val dbHelper: DbHelper,
) : BootScope {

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
                               private val map: Map<String, Any>,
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
            val map = LinkedHashMap<String, Any>()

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

            partnerInfoFor(UserProfileStore.get(context).profileId).apply {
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
            val attributes = result.replace("\\s", "")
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
                var maxTime = AppRestarter.durationMinutes(it.leg)
                if(tripRoute.via != null) {
                    maxTime += 240
                }
                maxDistance = it.leg.distance.value.toInt()
                maxDuration = maxTime
                // estDuration is always 1. The computed estimate is sent as estDurationRush.
                map["estDuration"] = 1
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
}
