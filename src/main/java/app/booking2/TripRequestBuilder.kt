/*
 * Builds a trip order as a key-value request map and posts it through the repository, returning a
 * Single of the order response. Attributes are gathered into one comma-separated string from trip
 * options, zero-valued domain discounts, discount codes and partner data. They are then stripped
 * of seat and EL codes, cleaned, and passed through distinctCsv. After a successful post the
 * repository records the trip, and non-metered trips publish two analytics events.
 */
package app.booking2

import android.net.Uri
import analytics.EventBus
import analytics.ecommercePurchase
import analytics.trip
import app.model.AutoManualDiscounts
import app.model.DiscountCode
import app.model.DiscountKind
import app.taxi.model.Card
import app.taxi.model.Price
import app.taxi.model.SystemConfig
import app.taxi.model.SystemConfigStore
import app.taxi.model.OrderResponse as TripResponse
import app.taxi.model.getUserProfile
import app.util.AppRestarter
import app.util.DateFormatter
import app.util.DeviceInfo
import app.util.distinctCsv
import booking.model.TripRoute
import directions.Route
import io.reactivex.SingleSource
import app.schedulers.Schedulers
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

internal class TripRequestBuilder(
    private val customerName: String?,
    private val tripOptions: HashMap<String, SystemConfig.Config>,
    private val repository: DorvevoRepository,
    private val domain: Int,
    private val discountPercent: Double,
    private val autoManualDiscounts: AutoManualDiscounts?,
    private val discountCode: DiscountCode?,
    private val isScheduled: Boolean,
    private val tripTime: Date,
    private val metered: Boolean,
    private val tripRoute: TripRoute,
    private val route: Route?,
    private val card: Card,
    private val price: Price?,
    private val uri: Uri?
) : (Boolean) -> SingleSource<TripResponse> {
    override fun invoke(it: Boolean): SingleSource<TripResponse> {
        // Shadows the constructor value. Every branch below reassigns it, and only the business
        // path passes the original name on.
        var customerName = customerName ?: ""
        val request = LinkedHashMap<String, Any?>()
        // Removes RC from the passed map itself, so the caller's map loses it too. The attribute
        // string, option selection and EL check below never see it.
        if (tripOptions.containsKey("RC"))
            tripOptions.remove("RC")

        var attributes = tripOptions.keys.joinToString(",")
        val businessConfig = repository.businessConfig2
        if (businessConfig != null) {
            val discountMap = businessConfig.getDomainDiscountDictionary(domain)
            // Each domain discount worth exactly 0.0 adds its key. For example, {X: 0.0, Y: 10.0}
            // with attributes "A" gives "A,X".
            val last = discountMap.filter { it.value == 0.0 }.map { it.key }.joinToString(",")
            val previous = if (attributes.isEmpty()) "" else ","
            attributes += "$previous$last"
            if (businessConfig.isDomainEnabled(domain)) {
                customerName =
                    repository.businessComment(
                        domain,
                        businessConfig,
                        customerName
                    )
            } else {
                customerName = ""
            }
        } else if (!repository.context.getUserProfile().isFullUser()) {
            customerName = "Anonym"
        } else {
            customerName = ""
        }
        // A zero or negative percentage leaves the key out of the request.
        if (discountPercent > 0)
            request["discountPercent"] = discountPercent
        // The auto code and an IBS-kind code each get a leading comma only when attributes already
        // has content.
        autoManualDiscounts?.auto?.let {
            val previous = if (attributes.isEmpty()) "" else ","
            attributes += "$previous${it.code}"
        }
        if (null != discountCode && discountCode.type == DiscountKind.IBS) {
            val previous = if (attributes.isEmpty()) "" else ","
            attributes += "$previous${discountCode.code}"
        }

        val phoneNo = repository.context.getUserProfile().phoneNo
        val partner = repository.partnerInfo(phoneNo)
        if (partner.attributes.isNotEmpty()) {
            val previous = if (attributes.isEmpty()) "" else ","
            attributes += "$previous${partner.attributes}"
            request["customdata"] = partner.fullMemberId
        }
        // With a selected option, every listed seating attribute is stripped, a trailing comma is
        // dropped, and then S plus the capacity is appended. For example, "A,S4" with S4 listed
        // and capacity 6 becomes "A", then "A,S6".
        val option = repository.selectTripOption(tripOptions)
        if (null != option) {
            if (option.tag == "PTY")
                customerName += "(Party taxi gebyr: 150 DKK)"
            SystemConfigStore.seatingCapacityAttrs.value.forEach {
                if (attributes.contains(it) || attributes.contains("$it,")) {
                    attributes = attributes.replace("$it,", "").replace(it, "")
                }
                if (attributes.endsWith(","))
                    attributes = attributes.dropLast(1)
            }
            request["numPersons"] = option.seatingCapacity
            request["dispatch"] = "big-car"
            val previous = if (attributes.isEmpty()) "" else ","
            attributes += "${previous}S${option.seatingCapacity}"
        }
        // EL stays only when no option was selected and EL is among the trip options. In every
        // other case it is removed.
        attributes = if (null != option || !tripOptions.containsKey("EL"))
            attributes.replace("EL,", "").replace("EL", "") else attributes
        val timeType = if (isScheduled) "time" else "immediate"
        request["phoneId"] = DeviceInfo.getAndroidId(repository.context)
        request["timeType"] = timeType
        request["time"] = DateFormatter.format(tripTime, "yyyy-MM-dd'T'HH:mm:ss")
        request["metered"] = metered
        request["comment"] = customerName
        // Whitespace is removed and comma runs are collapsed before distinctCsv, so "A, B,,C"
        // becomes "A,B,C". The analytics attribute flag depends on this cleaned value.
        var cleanedAttributes = attributes.replace(Regex("\\s"), "")
        cleanedAttributes = Regex(",+").replace(cleanedAttributes, ",").distinctCsv()
        request["attributes"] = cleanedAttributes
        request["push"] = repository.pushEnabled()
        // Via is added only inside the destination branch, so a via stop without a destination is
        // not sent.
        tripRoute.pickup?.toHashMap("pickup")?.let { request.putAll(it) }
        tripRoute.destination?.toHashMap("dest")?.let {
            request.putAll(it)
            tripRoute.via?.toHashMap("via")?.let { request.putAll(it) }
        }
        // Estimates stay 0 and are sent only with a route. A via stop adds 240 s to the rush
        // estimate, so 900 s becomes 1140 s.
        var estDuration = 0
        var estRushDuration = 0
        var estDist = 0
        if (null != route) {
            estDuration = AppRestarter.getEstimate(route.leg)
            estRushDuration = if (tripRoute.via != null)
                estDuration + TimeUnit.MINUTES.toSeconds(4).toInt() else estDuration
            estDist = route.leg.distance.value.toInt()
            request["estDuration"] = estDuration
            request["estDurationRush"] = estRushDuration
            request["estDistance"] = estDist
        }
        // Fixed-price trips and all credit-card payments send a price, so here price and its
        // totalAmount must be set.
        if (!metered || card.isCreditCard) {
            val amount = price!!.totalAmount!!
            request["price"] = amount
        }
        // Credit cards send their name, and accounts send their id as accountNo. Vouchers send
        // accountNo plus IBSVoucherId, and other card types send neither.
        if (card.isCreditCard)
            request["paymentName"] = card.name
        else if ("account" == card.type)
            request["accountNo"] = card.id
        else if ("voucher" == card.type) {
            request["accountNo"] = card.accountNo
            request["IBSVoucherId"] = card.id
        }
        request["appType"] =
            if (repository.businessConfig2 == null) "dorvevo" else "dorvevo-business"
        return repository.postOrder(request)
            .subscribeOn(Schedulers.io())
            .map {
                // Inside apply, id is the response's id. A null response skips all repository
                // updates.
                it?.apply {
                    repository.clearRoute(tripRoute)
                    repository.submitTripSuccess(
                        it.id,
                        request,
                        discountCode,
                        true,
                        null != option,
                        domain,
                        uri
                    )
                    // Immediate trips and trips with a selected option save their time and route.
                    // Scheduled trips without an option skip this.
                    if (!isScheduled || option != null) {
                        repository.saveTripTime(id, request["time"].toString())
                        if (null != route) repository.saveTripRoute(route)
                    }
                }
                // Analytics fire only when metered is false, so the metered value in the trip
                // event is always 0. Pickup must be non-null here.
                if (!metered) {
                    EventBus.publish(
                        trip(
                            "created", tripRoute.pickup!!.type,
                            tripRoute.via?.type ?: "",
                            tripRoute.destination?.type ?: "",
                            timeType,
                            card.profile,
                            if (cleanedAttributes.isNotEmpty()) 1 else 0,
                            if (metered) 1 else 0,
                            DateFormatter.format(tripTime, "yyyy-MM-dd'T'HH:mm:ss"),
                            price?.totalAmount?.toString() ?: "",
                            estDist, estRushDuration
                        )
                    )
                    // Capacity is 0 when there is no option or its seating capacity is null.
                    val capacity =
                        if (option != null && option.seatingCapacity != null)
                            option.seatingCapacity!!.toInt() else 0
                    EventBus.publish(
                        ecommercePurchase(
                            tripRoute.pickup!!.type,
                            tripRoute.destination?.type ?: "",
                            (if (price != null) price.totalAmount else 0.0)!!, "DKK", capacity,
                            DateFormatter.format(tripTime, "yyyy-MM-dd'T'HH:mm:ss"), it?.id ?: ""
                        )
                    )
                }
                it
            }
    }
}
