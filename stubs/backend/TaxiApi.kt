// Stand-in for the TaxiApi v2 (DorvevoService, "https://api.taxi-app.example/TaxiApi/v2/"): news,
// business domains, login by phone, the user's profile, tariffs, the order records the app syncs,
// receipts by e-mail (to the log), driver ratings, discount codes, vouchers and the Pluskortet
// partnership (see Backend.kt). Answers carry ApiResponse's Success/ErrorCode/ErrorText.
package backend

import okhttp3.mockwebserver.MockResponse
import java.util.Date

/**
 * Routes each call by its path to a branch that reads or changes backend.state and answers through
 * Backend.ok. The result helper sends Success, and on failure repeats the error code as both
 * ErrorCode and ErrorText, while refuse covers the harder errors. Order endpoints find their order
 * from the OrderId, orderId or FrogneOrderId parameter, or from the OrderModel in the JSON body.
 * record merges the whole body into that order's record map, so a later sync overwrites earlier
 * keys. outdated compares the dotted version after the first "/" in User-Agent with the
 * MIN_APP_VERSION system property, part by part, with a missing or non-numeric part counted as 0.
 * By that comparison 3.3.10 is below 3.4.0, and when the property is unset no app is ever
 * outdated. A business domain counts only if it is listed in businessDomains, and only domains
 * also in privateDomains get a Private block. Discount expiry and voucher status are judged
 * against the current time at each call.
 */
class TaxiApi(private val backend: Backend) {

    companion object {
        /** Setting: the lowest app version served (e.g. "3.4.0"); an older app is told "AppVersion" at its start. */
        const val MIN_APP_VERSION = "dorvevo.minAppVersion"
    }

    private val state get() = backend.state

    fun handle(call: Call, path: String): MockResponse {
        val p = call::param
        val segments = path.split("/")
        return when {
            path == "NewsFeeds" -> Backend.ok(mapOf("Success" to true, "NewsFeeds" to state.news.filter {
                val now = Date()
                State.parse(it["StartDate"] as String)!!.before(now) && State.parse(it["EndDate"] as String?)?.after(now) != false
            }))
            path == "IsDomainExist" -> Backend.ok(mapOf("Success" to true, "IsRegistered" to (domain(call) != null)))
            path == "GetActiveDomainDetailV3" -> if (outdated(call)) result(false, "AppVersion") else Backend.ok(businessConfig(domain(call)))
            path == "Login" -> state.accounts[p("PhoneNumber") ?: p("phoneNo")]?.let {
                Backend.ok(mapOf("Success" to true, "AccessToken" to state.newToken(it.phoneNo)))
            } ?: result(false, "AccountNotFound")
            path == "Logout" -> { state.tokens.remove(call.token); result(true) }
            path == "DeleteUser" -> {
                val phone = p("PhoneNumber") ?: state.account(call.token).phoneNo
                result(state.accounts.remove(phone) != null, "AccountNotFound")
            }
            path == "GetUser" -> state.accounts[call.need("PhoneNumber")]?.let { a ->
                Backend.ok(mapOf("Success" to true, "PhoneNumber" to a.phoneNo, "FisrtName" to a.firstName, "LastName" to a.lastName,
                    "Email" to a.email, "SecondaryEmail" to a.privateEmail, "IsVerified" to true, "Initials" to a.initials,
                    "MarketingOption" to a.marketingOption))
            } ?: result(false, "AccountNotFound")
            path == "GetTariffs" -> Backend.ok(mapOf("Success" to true, "Tariffs" to state.tariffs.map {
                mapOf("Name" to it.name, "FromTime" to it.fromHour, "ToTime" to it.toHour, "ApplicableDays" to it.days,
                    "FromPostalCode" to 1000, "ToPostalCode" to 4999, "PricePerMinute" to it.perMinute,
                    "PriceUpStart" to it.start, "PricePerKm" to it.perKm, "CarType" to it.carType)
            }))
            path == "SaveMissingUsersInfo" -> {
                val user = call.json?.getAsJsonObject("UsersModel")
                val phone = user?.get("PhoneNo")?.asString ?: refuse(400, "InvalidState", "PhoneNo missing")
                val account = state.accounts[phone] ?: refuse(404, "AccountNotFound", "no account for $phone")
                user.get("Email")?.asString?.let { account.email = it }
                user.get("MarketingOption")?.asString?.let { account.marketingOption = it }
                Backend.ok(mapOf("Success" to true, "AccessToken" to state.newToken(phone)))
            }
            path == "syncDeletedUsers" -> {
                val phones = call.json?.entrySet()?.flatMap { e -> if (e.value.isJsonArray) e.value.asJsonArray.mapNotNull {
                    it.asJsonObject.entrySet().firstOrNull { f -> f.key.contains("Phone", true) }?.value?.asString } else emptyList() }.orEmpty()
                Backend.ok(mapOf("Success" to true, "deletedPhoneNumbers" to phones.filter { it !in state.accounts }.joinToString(",")))
            }
            path == "GetOrder" -> Backend.ok(order(call).record)
            path == "CreateOrder" || path == "SyncOrder" || path == "ModifyOrder" -> { record(call); Backend.ok() }
            path == "SyncOrders" -> {
                val ids = call.json?.getAsJsonArray("Orders")?.mapNotNull { o ->
                    (o.asJsonObject.getAsJsonObject("OrderModel") ?: o.asJsonObject).entrySet()
                        .firstOrNull { it.key.equals("FrogneOrderId", true) || it.key.equals("OrderId", true) || it.key.equals("id", true) }?.value?.asString
                        ?.also { id -> state.orders[id]?.record?.putAll(Backend.gson.fromJson(o, Map::class.java) as Map<String, Any?>) }
                }.orEmpty()
                Backend.ok(mapOf("Success" to true, "SyncedOrderIds" to ids.filter { it in state.orders }.joinToString(",")))
            }
            path == "CancelOrder" -> { order(call).apply { cancelled = true; record["CancelledBy"] = p("CancelledBy")?.toDoubleOrNull() }; Backend.ok() }
            path == "SendEmailReceipt" -> {
                val order = order(call)
                record(call)
                val to = p("Email") ?: state.accounts[order.phoneNo]?.email ?: refuse(400, "WrongEmail", "no e-mail address")
                order.record["ReceiptSentTo"] = to
                Backend.log("E-mail to $to: receipt for order ${order.id}, ${order.fields["price"]} DKK"); Backend.ok()
            }
            path == "SaveDriverOrderRating" -> {
                val rating = call.json?.getAsJsonObject("DriverRating") ?: refuse(400, "InvalidState", "DriverRating missing")
                val order = state.orders[rating.get("FrogneOrderId")?.asString] ?: refuse(404, "NotFound", "no such order")
                if (order.record["DriverRating"] != null) refuse(400, "AlreadyRated", "already rated")
                order.record["DriverRating"] = Backend.gson.fromJson(rating, Map::class.java); Backend.ok()
            }
            path == "SaveDriverInformation" -> {
                val driver = call.json?.getAsJsonObject("Driver") ?: refuse(400, "InvalidState", "Driver missing")
                Backend.log("driver information saved: $driver"); Backend.ok()
            }
            path == "polyline" -> { order(call).record["Polyline"] = p("polyline") ?: p("Polyline"); Backend.ok() }
            path == "UpdateUserInformation" -> {
                val m = call.json?.getAsJsonObject("UserModifyModel") ?: refuse(400, "InvalidState", "UserModifyModel missing")
                fun s(key: String) = m.get(key)?.takeIf { it.isJsonPrimitive }?.asString
                val account = state.accounts[s("PhoneNo")] ?: return result(false, "AccountNotFound")
                s("FirstName")?.let { account.firstName = it }
                s("LastName")?.let { account.lastName = it }
                s("Email")?.let { account.email = it }
                s("SecondaryEmail")?.let { account.privateEmail = it }
                s("Initials")?.let { account.initials = it }
                s("MarketingOption")?.let { account.marketingOption = it }
                result(true)
            }
            segments.take(2) == listOf("discount_codes", "GetDiscountsandVouchers") -> discountsAndVouchers(segments[2])
            path == "VerifyPartnership" -> result(call.json?.entrySet()?.any { it.value.isJsonPrimitive && it.value.asString in state.plusCards } == true, "NotFound")
            path == "discount_codes/ValidateDiscountCode" -> {
                val offer = state.discountOffers.firstOrNull { it.code == (p("code") ?: p("DiscountCode")) } ?: return result(false, "WrongCode")
                result(State.parse(offer.expiry)!!.after(Date()), "Expired")
            }
            segments.size == 4 && segments[0] == "discount_codes" && segments[2] == "add" -> {
                val account = state.accounts[segments[3]] ?: return result(false, "AccountNotFound")
                val offer = state.discountOffers.firstOrNull { it.code.equals(segments[1], true) } ?: return result(false, "WrongCode")
                when {
                    !State.parse(offer.expiry)!!.after(Date()) -> result(false, "Expired")
                    // The app shows its "already exists" text for a 400 (AddDiscountPresenter.handleError).
                    offer.code in account.discounts -> refuse(400, "AlreadyAdded", "discount code already added")
                    else -> { account.discounts.add(offer.code); result(true) }
                }
            }
            segments.size == 3 && segments[0] == "vouchers" && segments[2] == "validate" -> {
                val voucher = state.vouchers.firstOrNull { it.id.toString() == segments[1] } ?: return result(false, "NotFound")
                result(voucher.status == "ACTIVE" && voucher.expiry.after(Date()), "Expired")
            }
            else -> refuse(404, "NotFound", "no endpoint $path")
        }
    }

    private fun result(success: Boolean, errorCode: String = ""): MockResponse = Backend.ok(mapOf("Success" to success,
        "ErrorCode" to if (success) "" else errorCode, "ErrorText" to if (success) "" else errorCode, "ErrorDetail" to ""))

    /** The app's version, as its User-Agent names it ("dk.dorvevo.app/3.3.10 (...)"), is below the setting [MIN_APP_VERSION]. */
    private fun outdated(call: Call): Boolean {
        val minimum = System.getProperty(MIN_APP_VERSION)?.split(".")?.map { it.toIntOrNull() ?: 0 } ?: return false
        val version = call.request.getHeader("User-Agent").orEmpty().substringAfter("/").substringBefore(" ").split(".").map { it.toIntOrNull() ?: 0 }
        return ((0 until maxOf(version.size, minimum.size)).map { version.getOrElse(it) { 0 } - minimum.getOrElse(it) { 0 } }.firstOrNull { it != 0 } ?: 0) < 0
    }

    private fun domain(call: Call): String? =
        (call.param("Email") ?: call.param("email") ?: state.accounts[call.param("PhoneNumber")]?.email)
            ?.substringAfter("@")?.takeIf { it in state.businessDomains }

    private fun businessConfig(domain: String?): Map<String, Any?> = mapOf("Success" to true,
        "Business" to domain?.let { mapOf("Message" to "${state.businessDomains[it]}: erhvervskonto", "Attributes" to "", "AttributesPercentValues" to "",
            "AttributesDictionary" to emptyMap<String, String>(), "Accounts" to listOf(mapOf("AccountName" to state.businessDomains[it], "AccountNumber" to 1000 + it.length)),
            "AllowNote" to true, "IsNoteMandatory" to false, "WarningMessage" to "", "AllowFixedPrice" to true, "FixedPriceWarningMessage" to "") },
        "Private" to domain?.takeIf { it in state.privateDomains }?.let { mapOf("Message" to "${state.businessDomains[it]}: privat",
            "Accounts" to listOf(mapOf("AccountName" to "${state.businessDomains[it]} privat", "AccountNumber" to 2000 + it.length))) },
        "Announcement" to "", "DiscountAttributes" to "", "DiscountAttributesPercentValues" to "",
        "DiscountAttributesDictionary" to emptyMap<String, String>(), "AllowInitials" to (domain != null))

    private fun order(call: Call): Order {
        val id = call.param("OrderId") ?: call.param("orderId") ?: call.param("FrogneOrderId")
            // An order record (CreateOrderRequest) names it inside its OrderModel.
            ?: call.json?.getAsJsonObject("OrderModel")?.get("FrogneOrderId")?.asString ?: refuse(400, "InvalidState", "OrderId missing")
        return state.orders[id] ?: refuse(404, "NotFound", "no such order")
    }

    private fun record(call: Call) {
        val body = call.json ?: refuse(400, "InvalidState", "no JSON body")
        order(call).record.putAll(Backend.gson.fromJson(body, Map::class.java) as Map<String, Any?>)
    }

    private fun discountsAndVouchers(phone: String): MockResponse {
        val account = state.accounts[phone] ?: refuse(404, "AccountNotFound", "no account for $phone")
        val now = Date()
        return Backend.ok(mapOf("Discounts" to account.discounts.mapNotNull { code -> state.discountOffers.firstOrNull { it.code == code } }.map {
            val active = State.parse(it.expiry)!!.after(now)
            mapOf("discountCode" to mapOf("attributeCode" to it.code, "startDate" to it.start, "expiryDate" to it.expiry,
                "percentage" to it.percentage, "status" to if (active) "ACTIVE" else "EXPIRED", "zipCodesFrom" to emptyList<Int>(),
                "zipCodesFromRanges" to "", "zipCodesTo" to emptyList<Int>(), "zipCodesToRanges" to ""),
                "userDiscountCodeStatus" to if (active) "UNLOCKED_ACTIVE" else "EXPIRED")
        }, "Vouchers" to state.vouchers.filter { it.phoneNo == phone }.map {
            mapOf("id" to it.id, "account" to phone, "expiryDate" to State.format(it.expiry), "issuedBy" to it.issuedBy,
                "issuedDate" to State.format(now), "reference" to it.reference,
                "status" to if (it.status == "ACTIVE" && it.expiry.before(now)) "EXPIRED" else it.status,
                "voucherCustomerName" to account.firstName + " " + account.lastName)
        }))
    }
}
