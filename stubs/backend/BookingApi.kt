// Stand-in for the booking API (FrogneService, "https://booking-api.taxi-app.example/"): accounts,
// sign-up and password codes, profile, addresses, payment cards and the card provider's window,
// prices from route and tariffs, and orders whose status advances with time (see Backend.kt).
package backend

import okhttp3.mockwebserver.MockResponse
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt

class BookingApi(private val backend: Backend) {

    private val state get() = backend.state

    fun handle(call: Call, path: String): MockResponse {
        val p = call::param
        return when (path.removePrefix("api/v1/")) {
            "Config/Get" -> Backend.ok(mapOf("isShowNewsFeed" to true,
                "attributes" to state.optionPrices.mapValues { mapOf("price" to it.value) }))
            // Also activates a device for an existing account: the app sends a registered number that this
            // device has not verified through this code before its password (SignUpActivity.onLoadingChanged).
            "RegistrationCode/Send" -> { state.sendCode("registration", call.need("phoneNo"), "SMS"); Backend.ok() }
            "RegistrationCode/Verify" -> { state.checkCode("registration", call.need("phoneNo"), p("regcode")); Backend.ok() }
            "ForgotPasswordCode/Send" -> { byPhone(call.need("phoneNo")); state.sendCode("password", call.need("phoneNo"), "SMS"); Backend.ok() }
            "ForgotPasswordCode/Verify" -> { state.checkCode("password", call.need("phoneNo"), p("regcode")); Backend.ok() }
            "Signup/ForgotPassword" -> {
                state.checkCode("password", call.need("phoneNo"), p("regcode"))
                byPhone(call.need("phoneNo")).password = call.need("password"); Backend.ok()
            }
            "BusinessUpgradeCode/Send" -> {
                val email = call.need("email")
                if (email.substringAfter("@") !in state.businessDomains) refuse(400, "WrongEmail", "not a business e-mail domain")
                state.sendCode("business", email, "E-mail"); Backend.ok()
            }
            "BusinessUpgradeCode/Verify" -> {
                state.checkCode("business", call.need("email"), p("buscode"))
                // The business e-mail makes the TaxiApi answer with its domain's business configuration.
                state.accounts[p("phoneNo")]?.email = call.need("email")
                Backend.ok()
            }
            "Signup/VerifyEmail" -> {
                val email = call.need("email")
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}").matches(email)) refuse(400, "WrongEmail", "not an e-mail address")
                if (state.accounts.values.any { it.email.equals(email, true) }) refuse(409, "UserExists", "e-mail in use")
                Backend.ok()
            }
            "UserProfile/Test" -> state.accounts[call.need("phoneNo")].let {
                Backend.ok(mapOf("found" to (it != null), "userType" to (it?.userType ?: "")))
            }
            "UserProfile/Create" -> create(call)
            "UserProfile/Login" -> {
                val account = byPhone(call.need("phoneNo"))
                if (account.password != p("password")) refuse(401, "WrongPassword", "wrong password")
                Backend.ok(mapOf("accessToken" to state.newToken(account.phoneNo), "userType" to account.userType))
            }
            "UserProfile/Get" -> Backend.ok(profile(state.account(call.token)))
            "UserProfile/Modify" -> {
                val account = state.account(call.token)
                p("firstName")?.let { account.firstName = it }
                p("lastName")?.let { account.lastName = it }
                p("email")?.let { account.email = it }
                p("password")?.let { account.password = it }
                p("phoneNo")?.takeIf { it != account.phoneNo }?.let { phone ->
                    if (state.accounts.containsKey(phone)) refuse(409, "UserExists", "phone number in use")
                    state.accounts.remove(account.phoneNo); account.phoneNo = phone; state.accounts[phone] = account
                    state.tokens.replaceAll { _, v -> if (v == account.phoneNo) phone else v }
                }
                Backend.ok()
            }
            "UserProfile/VerifyPassword" -> { checkPassword(call); Backend.ok() }
            "UserProfile/Delete" -> {
                val account = checkPassword(call)
                state.accounts.remove(account.phoneNo)
                state.tokens.values.removeAll { it == account.phoneNo }
                Backend.ok()
            }
            "UserProfile/Logout" -> { state.tokens.remove(call.token); Backend.ok() }
            "Address/Add" -> {
                val account = state.account(call.token)
                val type = call.need("type")
                account.addresses.removeAll { it["type"] == type }
                account.addresses.add(address(call.fields, "", type) ?: refuse(400, "InvalidState", "no coordinates"))
                Backend.ok()
            }
            "Address/Delete" -> {
                if (!state.account(call.token).addresses.removeAll { it["type"] == call.need("type") }) refuse(404, "NotFound", "no such address")
                Backend.ok()
            }
            "Epay/PaymentWindow" -> {
                val ticket = "T" + state.nextId()
                state.tickets[ticket] = emptyMap()
                Backend.ok(mapOf("provider_type" to "REEPAY_V1", "url" to "${backend.url}/payment/window?ticket=$ticket",
                    "params" to mapOf("creditcard_ticket" to ticket, "accept_url" to "${backend.url}/payment/accept",
                        "cancel_url" to "${backend.url}/payment/cancel")))
            }
            "Epay/CheckTicket" -> {
                if (call.need("ccticket") !in state.paidTickets) refuse(404, "NotFound", "ticket not paid")
                Backend.ok()
            }
            "PaymentType/Add" -> {
                val account = state.account(call.token)
                Backend.ok(addCard(account, call.need("name"), call.need("ccticket")).json())
            }
            "PaymentType/SetDefault" -> {
                val account = state.account(call.token)
                val card = card(account, call.need("name"))
                account.cards.forEach { it.default = it === card }; Backend.ok()
            }
            "PaymentType/Delete" -> {
                val account = state.account(call.token)
                account.cards.remove(card(account, call.need("name"))); Backend.ok()
            }
            "PaymentType/Modify" -> {
                val account = state.account(call.token)
                val card = card(account, call.need("name"))
                if (account.cards.any { it.name == p("newName") }) refuse(409, "CardExists", "name in use")
                card.name = call.need("newName"); Backend.ok()
            }
            "Price/Query" -> Backend.ok(price(call.fields))
            "Order/Create" -> create(call.fields, state.account(call.token))
            "Order/Get" -> Backend.ok(trip(order(call), System.currentTimeMillis()))
            "Order/Upcoming" -> Backend.ok(mapOf("result" to orders(call).map { trip(it, System.currentTimeMillis()) }
                .filter { it["company"].let { c -> (c as Map<*, *>)["status"] } in setOf("booked", "active", "dispatched", "ongoing") }))
            "Order/Search" -> {
                val offset = p("offset")?.toIntOrNull() ?: 0
                val limit = p("limit")?.toIntOrNull() ?: 20
                Backend.ok(mapOf("result" to orders(call).reversed().drop(offset).take(limit).map { trip(it, System.currentTimeMillis()) }))
            }
            "Order/Modify" -> {
                val order = order(call)
                if (status(order, System.currentTimeMillis()) !in setOf("booked", "active")) refuse(400, "OrderLocked", "order is under way")
                order.fields.putAll(call.fields)
                order.fields["price"] = (price(order.fields)["totalAmount"] as Double).toString()
                Backend.ok()
            }
            "Order/Cancel" -> {
                val order = order(call)
                if (status(order, System.currentTimeMillis()) in setOf("ongoing", "completed")) refuse(400, "InvalidState", "order cannot be cancelled now")
                order.cancelled = true; Backend.ok()
            }
            "Order/Path" -> Backend.ok(mapOf("polyline" to Geo.encode(Geo.path(points(order(call).fields)))))
            "Driver/Rate" -> {
                val order = order(call)
                if (order.rating != null) refuse(400, "AlreadyRated", "already rated")
                if ((call.param("stars")?.toFloatOrNull() ?: 0f) < 1f) refuse(400, "InvalidRating", "a rating needs one to five stars")
                order.rating = call.fields; Backend.ok()
            }
            "Driver/SendMessage" -> {
                val order = order(call)
                order.messages.add(call.need("message"))
                Backend.log("message to the driver of order ${order.id}: ${call.need("message")}"); Backend.ok()
            }
            else -> refuse(404, "NotFound", "no endpoint $path")
        }
    }

    /** The card provider's page: a form that goes to the accept URL with the card entered. */
    fun paymentPage(call: Call, path: String): MockResponse {
        val html = when (path) {
            "window" -> """<html><body><form action="${backend.url}/payment/accept" method="get">
                |<input type="hidden" name="ticket" value="${call.need("ticket")}"/>
                |<input name="cardno" placeholder="Card number"/><input name="exp" placeholder="MM/YY"/>
                |<button type="submit">Save card</button></form>
                |<a href="${backend.url}/payment/cancel">Cancel</a></body></html>""".trimMargin()
            "accept" -> {
                val ticket = call.need("ticket")
                if (ticket !in state.tickets) refuse(404, "NotFound", "no such ticket")
                state.tickets[ticket] = mapOf("cardno" to (call.param("cardno") ?: ""), "exp" to (call.param("exp") ?: ""))
                "<html><body>Card received.</body></html>"
            }
            else -> "<html><body>Cancelled.</body></html>"
        }
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html)
    }

    private fun create(call: Call): MockResponse {
        val phone = call.need("phoneNo")
        if (state.accounts.containsKey(phone)) refuse(409, "UserExists", "already registered")
        state.checkCode("registration", phone, call.param("regcode"))
        val userType = "full"
        call.param("buscode")?.takeIf { it.isNotEmpty() }?.let { state.checkCode("business", call.need("email"), it) }
        val account = Account(phone, call.need("password"), call.param("firstName") ?: "", call.param("lastName") ?: "",
            call.param("email") ?: "", userType)
        state.accounts[phone] = account
        call.param("ccticket")?.takeIf { it in state.paidTickets }?.let { addCard(account, "Kort", it) }
        Backend.log("account $phone created")
        return Backend.ok(mapOf("accessToken" to state.newToken(phone), "userType" to userType))
    }

    private fun byPhone(phone: String) = state.accounts[phone] ?: refuse(404, "AccountNotFound", "no account for $phone")

    private fun checkPassword(call: Call): Account =
        state.account(call.token).also { if (it.password != call.param("password")) refuse(401, "WrongPassword", "wrong password") }

    private fun card(account: Account, name: String) = account.cards.firstOrNull { it.name == name } ?: refuse(404, "NotFound", "no card $name")

    private fun addCard(account: Account, name: String, ticket: String): Card {
        if (ticket !in state.paidTickets) refuse(400, "CardNotValidated", "ticket not paid")
        val entered = state.tickets[ticket].orEmpty()
        val digits = entered["cardno"].orEmpty().filter { it.isDigit() }.ifEmpty { "4571000000000000" }
        val cardNo = "XXXXXXXXXXXX" + digits.takeLast(4)
        if (account.cards.any { it.cardNo == cardNo }) refuse(409, "CardExists", "card already added")
        val provider = when (digits.first()) { '4' -> "visa"; '5' -> "master_card"; else -> "dankort" }
        return Card(state.nextId(), name, account.cards.isEmpty(), cardNo, entered["exp"].orEmpty().ifEmpty { "12/30" }, provider)
            .also { account.cards.add(it) }
    }

    private fun profile(a: Account) = mapOf("firstName" to a.firstName, "lastName" to a.lastName, "phoneNo" to a.phoneNo,
        "email" to a.email, "userType" to a.userType, "paymentTypes" to a.cards.map { it.json() }, "addresses" to a.addresses)

    /** An address as the app's models read it, from the fields Address2.toHashMap(prefix) writes. */
    private fun address(f: Map<String, String>, prefix: String, type: String = ""): Map<String, Any?>? {
        val lat = (f[prefix + "CoordLat"] ?: f["lat"].takeIf { prefix.isEmpty() })?.toDoubleOrNull() ?: return null
        val lng = (f[prefix + "CoordLon"] ?: f["lon"].takeIf { prefix.isEmpty() })?.toDoubleOrNull() ?: return null
        return mapOf("poi" to (f[prefix + "poi"] ?: ""), "no" to (f[prefix + "houseNo"] ?: ""), "letter" to (f[prefix + "houseLetter"] ?: ""),
            "street" to (f[prefix + "street"] ?: ""), "city" to (f[prefix + "city"] ?: ""), "zipCode" to (f[prefix + "zipCode"] ?: ""),
            "coord" to listOf(lat, lng), "type" to type, "keywords" to "")
    }

    private fun points(f: Map<String, String>): List<DoubleArray> = listOf("pickup", "via", "dest").mapNotNull { prefix ->
        address(f, prefix)?.let { (it["coord"] as List<*>).let { c -> doubleArrayOf(c[0] as Double, c[1] as Double) } }
    }

    /** The price of a trip: start fee, distance and time at the tariff of its pickup time and car, plus options, in lines named as the app reads them (start, distancefee, timefee, attrib, discount). */
    private fun price(f: Map<String, String>): Map<String, Any?> {
        val points = points(f)
        if (points.isEmpty()) refuse(400, "PriceNoRoute", "no pickup address")
        if (!Places.inCoverage(points[0][0], points[0][1])) refuse(400, "DispatchNoCoverage", "pickup outside the service area")
        val metered = points.size < 2
        val distance = f["estDistance"]?.toIntOrNull()?.takeIf { it > 0 } ?: Geo.roadMetres(points)
        val duration = Geo.driveSeconds(distance)
        val attributes = f["attributes"].orEmpty().split(",").filter { it.isNotBlank() }
        val big = attributes.any { it == "SV" || it == "PTY" || it.matches(Regex("S[5-9]")) } || f["dispatch"] == "big-car" ||
            (f["numPersons"]?.toIntOrNull() ?: 1) > 4
        val at = Calendar.getInstance().apply { time = State.parse(f["time"]) ?: Date() }
        val hour = at.get(Calendar.HOUR_OF_DAY)
        val day = ((at.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1).toString()
        val tariff = state.tariffs.first { it.carType == (if (big) 2 else 1) && day in it.days.split(",") && hour >= it.fromHour && hour < it.toHour }
        val lines = mutableListOf(line("start", tariff.start, 0, 0, tariff.start, null))
        if (!metered) {
            lines += line("distancefee", tariff.perKm * distance / 1000, distance, 0, tariff.perKm, null)
            lines += line("timefee", tariff.perMinute * duration / 60, 0, duration, tariff.perMinute, null)
        }
        attributes.sumOf { state.optionPrices[it] ?: 0.0 }.takeIf { it > 0 }?.let { lines += line("attrib", it, 0, 0, null, null) }
        var total = lines.sumOf { it["price"] as Double }
        f["discountPercent"]?.toDoubleOrNull()?.takeIf { it > 0 }?.let {
            lines += line("discount", total * it / 100, 0, 0, null, it); total -= total * it / 100
        }
        return mapOf("totalAmount" to total.roundToInt().toDouble(), "currency" to "DKK", "metered" to metered, "receipt" to lines)
    }

    private fun line(name: String, price: Double, distance: Int, time: Int, unit: Double?, percent: Double?) = mapOf(
        "name" to name, "price" to (price * 100).roundToInt() / 100.0, "distance" to distance, "text" to name,
        "percent" to percent, "unitprice" to unit, "time" to time)

    private fun create(f: Map<String, String>, account: Account): MockResponse {
        val fields = f.toMutableMap()
        val quote = price(fields)
        f["IBSVoucherId"]?.toIntOrNull()?.let { id ->
            val voucher = state.vouchers.firstOrNull { it.id == id && it.phoneNo == account.phoneNo } ?: refuse(404, "NotFound", "no voucher $id")
            if (voucher.status != "ACTIVE" || voucher.expiry.before(Date())) refuse(400, "InvalidState", "voucher not active")
            voucher.status = "REDEEMED"
        }
        fields.putIfAbsent("price", quote["totalAmount"].toString())
        fields.putIfAbsent("estDistance", Geo.roadMetres(points(fields)).toString())
        val order = Order(state.nextId().toString(), account.phoneNo, fields, System.currentTimeMillis())
        state.orders[order.id] = order
        Backend.log("order ${order.id} booked for ${account.phoneNo}, ${quote["totalAmount"]} DKK")
        return Backend.ok(mapOf("id" to order.id))
    }

    private fun order(call: Call) = state.orders[call.need("orderId")] ?: refuse(404, "NotFound", "no such order")

    private fun orders(call: Call) = state.account(call.token).let { a -> state.orders.values.filter { it.phoneNo == a.phoneNo } }

    /** Milliseconds since the order's dispatch began: its creation, or shortly before a later pickup time. */
    private fun elapsed(order: Order, now: Long): Long {
        val pickup = State.parse(order.fields["time"])?.time ?: 0L
        return now - maxOf(order.createdAt, pickup - 2 * state.stageMillis)
    }

    fun status(order: Order, now: Long): String {
        val stage = elapsed(order, now) / state.stageMillis
        return when {
            order.cancelled -> "cancelled"
            // A large group's order is offered to the big cars first; with none near its pickup, none accepts.
            largeGroup(order.fields) && (stage < 1 || bigCar(order.fields) == null) -> "accept-probe"
            stage < 1 -> "booked"
            stage < 2 -> "active"
            stage < 4 -> "dispatched"
            stage < 6 -> "ongoing"
            else -> "completed"
        }
    }

    private fun largeGroup(f: Map<String, String>) = (f["numPersons"]?.toIntOrNull() ?: 1) in 5..8

    /** A taxi at the airport is dispatched from its depot's queue (large groups get a big car instead). */
    private fun depot(f: Map<String, String>) = !largeGroup(f) &&
        Places.all.first { it.name == "Københavns Lufthavn" }.let { metres(it.lat, it.lng, points(f)[0][0], points(f)[0][1]) < 1000 }

    /** The nearest big car ("SV" or "PTY") within 5 km of a large group's pickup. */
    private fun bigCar(f: Map<String, String>): Vehicle? = points(f)[0].takeIf { largeGroup(f) }?.let { p ->
        state.fleet.filter { ("SV" in it.attr || "PTY" in it.attr) && metres(it.lat, it.lng, p[0], p[1]) < 5000 }
            .minByOrNull { metres(it.lat, it.lng, p[0], p[1]) }
    }

    /** Where the order's car is: driving to the pickup, waiting there, then along the route. */
    fun location(order: Order, now: Long): DoubleArray? {
        val car = order.vehicle ?: return null
        val route = points(order.fields)
        val stages = elapsed(order, now).toDouble() / state.stageMillis
        return when (status(order, now)) {
            "dispatched" -> Geo.along(listOf(doubleArrayOf(car.lat, car.lng), route[0]), stages - 2)
            "ongoing" -> Geo.along(route, (stages - 4) / 2)
            "completed" -> route.last()
            else -> null
        }
    }

    /** The order as the app's Trip model reads it. */
    fun trip(order: Order, now: Long): Map<String, Any?> {
        val status = status(order, now)
        val f = order.fields
        val attributes = f["attributes"].orEmpty().split(",").filter { it.isNotBlank() }
        if (order.vehicle == null && status in setOf("dispatched", "ongoing", "completed")) {
            val pickup = points(f)[0]
            order.vehicle = bigCar(f) ?: state.fleet.filter { it.attr.containsAll(attributes) }.ifEmpty { state.fleet }
                .minByOrNull { metres(it.lat, it.lng, pickup[0], pickup[1]) }
        }
        val car = order.vehicle
        val distance = f["estDistance"]?.toIntOrNull() ?: 0
        val card = state.accounts[order.phoneNo]?.cards?.firstOrNull { it.name == f["paymentName"] }
        val started = maxOf(order.createdAt, (State.parse(f["time"])?.time ?: 0L) - 2 * state.stageMillis) + 4 * state.stageMillis
        return mapOf("id" to order.id, "pickupTime" to (f["time"] ?: State.format(Date(order.createdAt))),
            "estDuration" to Geo.driveSeconds(distance), "estDistance" to distance,
            "numPersons" to (f["numPersons"]?.toIntOrNull() ?: 1), "rating" to (order.rating?.get("stars")?.toFloatOrNull() ?: 0f),
            "comment" to (f["comment"] ?: ""), "price" to price(f).plus("totalAmount" to (f["price"]?.toDoubleOrNull() ?: 0.0)),
            "fare" to (if (status == "completed") mapOf("startTime" to State.format(Date(started)),
                "endTime" to State.format(Date(started + 2 * state.stageMillis)), "distance" to distance, "duration" to Geo.driveSeconds(distance)) else null),
            "attributes" to attributes,
            "company" to mapOf("status" to status, "name" to "Dorvevo Taxa", "ecoData" to ("EL" in attributes), "reservId" to (if (depot(f)) "cph-depot" else order.id)),
            "payment" to (card?.json() ?: mapOf("profile" to "cash", "id" to -1, "accountNo" to "-1", "name" to (f["paymentName"] ?: "cash"),
                "default" to false, "cardNo" to "", "cardExpires" to "", "type" to "cash", "provider" to "")),
            "vehicle" to car?.let { mapOf("id" to it.id, "regNo" to it.regNo, "attr" to it.attr, "location" to location(order, now)?.toList()) },
            "driver" to car?.let { mapOf("id" to it.driverId, "name" to it.driverName, "rating" to it.driverRating, "ratingCount" to it.ratingCount) },
            "addresses" to mapOf("pickup" to address(f, "pickup"), "via" to address(f, "via"), "destination" to address(f, "dest")),
            "route" to mapOf("polyline" to Geo.encode(Geo.path(points(f)))))
    }
}
