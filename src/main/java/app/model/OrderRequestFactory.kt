/*
 * Builds the JSON body for creating an order from a trip. It fills an OrderRequest from trip
 * fields, uses zero or empty defaults for missing values, and adds discount, voucher, route and
 * driver data. It then wraps the request with contact details and the receipt, and strips some
 * order fields from the serialized tree.
 */
package app.model

import android.content.Context
import app.taxi.model.PriceDetail
import app.taxi.model.Trip
import booking.model.TripStatus
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.math.roundToInt

object OrderRequestFactory {
    const val IBS_DEFAULT_CODE_ID = -1

    fun buildOrderJson(context: Context, phoneNumber: String, email: String, forceSendEmail: Boolean, ibsDiscountId: Int, ibsVoucherId: Int, receipt: List<PriceDetail>?, trip: Trip): JsonObject {
        // trip.addresses must not be null, or this throws; other missing values become 0, 0f or
        // empty strings.
        val orderRequest = OrderRequest(context, trip.addresses!!, trip.pickupTime, trip.price?.totalAmount ?: 0.0, trip.payment?.name ?: "", trip.payment?.accountNo ?: "", trip.estDuration, trip.estDistance, trip.id, trip.rating ?: 0f, trip.vehicle?.regNo ?: "", trip.comment ?: "")
        if (trip.company?.status != null) {
            // Eco-data companies look up the "ecoData" key instead of their own status, and
            // unknown keys give 0.
            orderRequest.orderStatus = TripStatus.orderStatusMap[if (trip.company!!.isEcoData) "ecoData" else trip.company!!.status] ?: 0
        }
        if (trip.fare != null) {
            orderRequest.startTime = trip.fare!!.startTimeOrEmpty
            orderRequest.endTime = trip.fare!!.endTimeOrEmpty
        }
        orderRequest.metered = trip.hasPrice()
        orderRequest.ibsDiscountCodeId = ibsDiscountId
        orderRequest.ibsVoucherId = ibsVoucherId
        orderRequest.polyline = trip.route?.polyline ?: ""
        // Driver info is sent only when the trip has a driver, and the rating is rounded, so 4.5
        // becomes 5.
        val driverInfo = if (trip.driver != null) DriverInfo(trip.driver?.id.toString(), trip.driver?.name ?: "", trip.driver?.let { it.rating.roundToInt() } ?: 0, trip.driver?.ratingCount ?: 0) else null
        val createOrderRequest = CreateOrderRequest(phoneNumber, email, receipt, forceSendEmail, orderRequest, driverInfo)
        // Converting to a tree lets fields be dropped after serialization, but the order must
        // serialize under the OrderModel key, or the next line throws.
        val jsonElement = Gson().toJsonTree(createOrderRequest).asJsonObject
        // These order model fields are left out of the request body.
        val orderModel = jsonElement.get("OrderModel").asJsonObject
        orderModel.remove("Attributes")
        orderModel.remove("TimeType")
        orderModel.remove("BookingFrom")
        orderModel.remove("PersonalNumber")
        orderModel.remove("CompaignId")
        return jsonElement
    }
}
