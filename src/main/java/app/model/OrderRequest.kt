/*
 * Flattens an address set and trip details into the string-valued fields that Gson sends for an
 * order. Everything is copied once in init, and the Context is used only there to fetch the
 * PhoneId; it is not stored. Numbers and coordinates are turned into strings. The via fields stay
 * null unless both a destination and a via address exist.
 */
package app.model

import android.content.Context
import app.taxi.model.AddressSet
import app.util.getAndroidId
import com.google.gson.annotations.SerializedName

class OrderRequest(
    context: Context,
    addresses: AddressSet,
    pickupTime: String,
    price: Double,
    paymentName: String,
    accountNo: String,
    estDuration: Int,
    estDistance: Int,
    orderID: String,
    rating: Float,
    vehicleNo: String,
    comment: String
) {
    @SerializedName("PhoneId")
    private var phoneId = ""

    @SerializedName("PickupPoi")
    private var pickupPoi = ""

    @SerializedName("PickupStreet")
    private var pickupStreet = ""

    @SerializedName("PickupHouseNo")
    private var pickupHouseNo = ""

    @SerializedName("PickupHouseLetter")
    private var pickupHouseLetter = ""

    @SerializedName("PickupZipCode")
    private var pickupZipCode = ""

    @SerializedName("PickupCity")
    private var pickupCity = ""

    @SerializedName("PickupCoordLat")
    private var pickupCoordLat = ""

    @SerializedName("PickupCoordLon")
    private var pickupCoordLon = ""

    @SerializedName("DestStreet")
    private var destStreet = ""

    @SerializedName("DestPoi")
    private var destPoi = ""

    @SerializedName("DestHouseNo")
    private var destHouseNo = ""

    @SerializedName("DestHouseLetter")
    private var destHouseLetter = ""

    @SerializedName("DestZipCode")
    private var destZipCode = ""

    @SerializedName("DestCity")
    private var destCity = ""

    /**
     * Stays "0" when the address set has no destination, while the other destination fields stay
     * empty.
     */
    @SerializedName("DestCoordLat")
    private var destCoordLat = "0"

    @SerializedName("DestCoordLon")
    private var destCoordLon = "0"

    /**
     * TimeType, Attributes, BookingFrom and PersonalNumber are vals left at their empty defaults;
     * init never assigns them.
     */
    @SerializedName("TimeType")
    val timeType = ""

    @SerializedName("Time")
    private var time = ""

    @SerializedName("Attributes")
    val attributes = ""

    @SerializedName("Price")
    private var price = ""

    @SerializedName("PaymentName")
    var paymentName = ""

    @SerializedName("AccountNo")
    private var accountNo = ""

    @SerializedName("EstDuration")
    private var estDuration = ""

    @SerializedName("EstDistance")
    private var estDistance = ""

    /**
     * metered and orderStatus default to false and 0, and init does not touch them.
     */
    @SerializedName("Metered")
    var metered = false

    @SerializedName("FrogneOrderId")
    private var frogneOrderId = ""

    @SerializedName("VechicleNo")
    private var vehicleNo = ""

    @SerializedName("BookingFrom")
    val bookingFrom = ""

    @SerializedName("PersonalNumber")
    private val personalNumber = ""

    @SerializedName("Comment")
    private var comment = ""

    /**
     * Both IBS ids start at -1 and init does not set them, so callers assign them after
     * construction.
     */
    @SerializedName("IBSDiscountCodeId")
    var ibsDiscountCodeId = -1

    @SerializedName("IBSVoucherId")
    var ibsVoucherId = -1

    @SerializedName("OrderStatus")
    var orderStatus = 0

    var startTime = ""
    var endTime = ""
    var polyline = ""

    /**
     * Unlike the pickup and destination fields, the via fields default to null and keep that value
     * when no via stop is copied.
     */
    @SerializedName("ViaPoi")
    private var viaPoi: String? = null

    @SerializedName("ViaHouseNo")
    private var viaHouseNo: String? = null

    @SerializedName("ViaHouseLetter")
    private var viaHouseLetter: String? = null

    @SerializedName("ViaStreet")
    private var viaStreet: String? = null

    @SerializedName("ViaCity")
    private var viaCity: String? = null

    @SerializedName("ViaZipCode")
    private var viaZipCode: String? = null

    @SerializedName("ViaCoordLat")
    private var viaCoordLat: String? = null

    @SerializedName("ViaCoordLon")
    private var viaCoordLon: String? = null

    @SerializedName("Rating")
    private var rating: Float = 0.toFloat()

    init {

        phoneId = context.getAndroidId()

        // Pickup is read without a null check, so every address set passed in needs a pickup. Its
        // coordinates become strings via toString.
        val pickup = addresses.pickup
        pickupPoi = pickup.poi
        pickupHouseNo = if (pickup.houseNo.isNotEmpty()) pickup.houseNo else ""
        pickupHouseLetter = pickup.houseLetter
        pickupStreet = pickup.street
        pickupCity = pickup.city
        pickupZipCode = pickup.zipCode
        pickupCoordLat = pickup.coordinates.latitude.toString()
        pickupCoordLon = pickup.coordinates.longitude.toString()

        val destination = addresses.destination
        // The via stop is only read inside this branch, so a via address without a destination is
        // dropped.
        if (destination != null) {
            destPoi = destination.poi
            destHouseNo = if (destination.houseNo.isNotEmpty()) destination.houseNo else ""
            destHouseLetter = destination.houseLetter
            destStreet = destination.street
            destCity = destination.city
            destZipCode = destination.zipCode
            destCoordLat = destination.coordinates.latitude.toString()
            destCoordLon = destination.coordinates.longitude.toString()

            val via = addresses.via
            if (via != null) {
                viaPoi = via.poi
                viaHouseNo = if (via.houseNo.isNotEmpty()) via.houseNo else ""
                viaHouseLetter = if (via.houseLetter.isNotEmpty()) via.houseLetter else ""
                viaStreet = via.street
                viaCity = via.city
                viaZipCode = via.zipCode
                viaCoordLat = via.coordinates.latitude.toString()
                viaCoordLon = via.coordinates.longitude.toString()
            }
        }

        // pickupTime is copied unchanged into Time, with no format check here.
        time = pickupTime

        // Double toString keeps the decimal part, so a price of 120 becomes "120.0", while an
        // estDuration of 15 becomes "15".
        this.price = price.toString()
        this.paymentName = paymentName
        this.accountNo = accountNo

        this.estDuration = estDuration.toString()
        this.estDistance = estDistance.toString()

        // rating stays a Float, the one numeric input not converted to a string.
        this.rating = rating
        this.vehicleNo = vehicleNo
        // The free-text comment is sent as is; the JSON serializer escapes it
        this.comment = comment
        frogneOrderId = orderID
    }
}
