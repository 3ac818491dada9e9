// Stand-in state of the app's servers (see Backend.kt): accounts with their tokens, cards and
// addresses, orders, codes sent, card tickets, tariffs, discount codes, vouchers, partner member
// registers, news and the taxi fleet. Tariffs, codes, registers, news and fleet ship as data here.
package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class Account(var phoneNo: String, var password: String, var firstName: String, var lastName: String,
              var email: String, var userType: String) {
    var privateEmail = ""
    var initials = ""
    var marketingOption = ""
    val cards = mutableListOf<Card>()
    val addresses = mutableListOf<Map<String, Any?>>()
    val discounts = mutableListOf<String>()
}

class Card(val id: Int, var name: String, var default: Boolean, val cardNo: String, val expires: String, val provider: String) {
    fun json() = mapOf("profile" to "creditcard", "id" to id, "accountNo" to id.toString(), "name" to name,
        "default" to default, "cardNo" to cardNo, "cardExpires" to expires.replace('/', '-'), "type" to "creditcard", "provider" to provider)
}

class Order(val id: String, val phoneNo: String, val fields: MutableMap<String, String>, val createdAt: Long) {
    var cancelled = false
    var rating: Map<String, String>? = null
    var vehicle: Vehicle? = null
    val messages = mutableListOf<String>()
    /** What the TaxiApi was told about this order (CreateOrder, SyncOrder, ModifyOrder ...). */
    var record: MutableMap<String, Any?> = mutableMapOf()
}

class Vehicle(val id: String, val regNo: String, val attr: List<String>, val lat: Double, val lng: Double,
              val driverId: Int, val driverName: String, val driverRating: Float, val ratingCount: Int)

class Voucher(val id: Int, val phoneNo: String, val reference: String, val issuedBy: String, val expiry: Date) {
    var status = "ACTIVE"
}

class Tariff(val name: String, val fromHour: Int, val toHour: Int, val days: String, val carType: Int,
             val perMinute: Double, val start: Double, val perKm: Double)

class DiscountOffer(val code: String, val percentage: Int, val start: String, val expiry: String)

class State {
    var stageMillis = 15_000L
    val accounts = mutableMapOf<String, Account>()
    val tokens = mutableMapOf<String, String>()
    /** (kind, phone number or e-mail) to the last code sent there. */
    val codes = LinkedHashMap<Pair<String, String>, String>()
    val verifiedCodes = mutableSetOf<Pair<String, String>>()
    /** Card window tickets with the card entered on the page, if any. */
    val tickets = mutableMapOf<String, Map<String, String>>()
    val paidTickets = mutableSetOf<String>()
    val orders = LinkedHashMap<String, Order>()
    val vouchers = mutableListOf<Voucher>()
    private var nextId = 1000

    fun nextId() = ++nextId

    fun newToken(phoneNo: String) = UUID.randomUUID().toString().also { tokens[it] = phoneNo }

    fun account(token: String?): Account =
        tokens[token]?.let { accounts[it] } ?: refuse(401, "AccountNotFound", "no session for this token")

    fun sendCode(kind: String, to: String, via: String): String {
        val code = (1000 + kotlin.random.Random.nextInt(9000)).toString()
        codes.remove(kind to to)
        codes[kind to to] = code
        Backend.log("$via to $to: your $kind code is $code")
        return code
    }

    fun checkCode(kind: String, to: String, code: String?) {
        if (code.isNullOrEmpty() || codes[kind to to] != code) refuse(400, "WrongCode", "wrong $kind code")
        verifiedCodes.add(kind to to)
    }

    val tariffs = listOf(
        Tariff("Dagtakst", 6, 18, "1,2,3,4,5", 1, 6.25, 39.0, 11.50),
        Tariff("Aften og weekend", 0, 24, "1,2,3,4,5,6,7", 1, 7.00, 49.0, 13.75),
        Tariff("Storvogn", 0, 24, "1,2,3,4,5,6,7", 2, 8.00, 79.0, 16.00))

    /** Prices of the options (SystemConfig attributes), added to a trip's price. */
    val optionPrices = linkedMapOf("CY" to 50.0, "DY" to 25.0, "SC" to 30.0, "RC" to 0.0, "SV" to 0.0, "PTY" to 150.0, "EL" to 0.0)

    val discountOffers = listOf(
        DiscountOffer("WELCOME10", 10, "2024-01-01T00:00:00", "2099-12-31T23:59:59"),
        DiscountOffer("NIGHT15", 15, "2024-01-01T00:00:00", "2099-12-31T23:59:59"),
        DiscountOffer("SUMMER20", 20, "2024-06-01T00:00:00", "2024-08-31T23:59:59"))

    /** ÆS member number to postal code; student ids; Pluskortet card numbers. */
    val oldAgeMembers = mapOf("1234567" to "2100", "7654321" to "8000")
    val students = setOf("S1234567", "S7654321")
    val plusCards = setOf("PK100200", "PK300400")

    /** Business e-mail domains and the configuration their users get. */
    val businessDomains = mapOf("firma.example" to "Firma A/S", "company.example" to "Company ApS")
    /** Business domains whose staff also ride privately on the company's agreement (the "Private" domain). */
    val privateDomains = setOf("company.example")

    val news = listOf(
        mapOf("Id" to 1, "Title" to "Ny app", "SubTitle" to "Book hurtigere", "Description" to "Book en taxa med få tryk.",
            "ThumbnailTitle" to "Nyhed", "ThumbnailImage" to "/news/1/thumb.png", "MainImage" to "/news/1/main.png",
            "ShowOnAppLaunch" to 1, "HashingKey" to "news-1", "StartDate" to "2024-01-01T00:00:00", "EndDate" to "2099-12-31T00:00:00"),
        mapOf("Id" to 2, "Title" to "Elbiler", "SubTitle" to "Kør grønt", "Description" to "Vælg en elbil under muligheder.",
            "ThumbnailTitle" to "Grøn", "ThumbnailImage" to "/news/2/thumb.png", "MainImage" to "/news/2/main.png",
            "ShowOnAppLaunch" to 0, "HashingKey" to "news-2", "StartDate" to "2024-01-01T00:00:00", "EndDate" to "2024-02-01T00:00:00"))

    val fleet = listOf(
        Vehicle("101", "AB 12 345", listOf("RC"), 55.6790, 12.5610, 501, "Anders", 4.8f, 312),
        Vehicle("102", "CD 23 456", listOf("RC", "EL"), 55.6860, 12.5800, 502, "Birgitte", 4.9f, 128),
        Vehicle("103", "EF 34 567", listOf("SV", "CY"), 55.6700, 12.5500, 503, "Carsten", 4.6f, 540),
        Vehicle("104", "GH 45 678", listOf("RC", "DY", "SC"), 55.6950, 12.5850, 504, "Dorthe", 4.7f, 77),
        Vehicle("105", "IJ 56 789", listOf("PTY", "SV"), 55.6620, 12.5900, 505, "Erik", 4.5f, 203),
        Vehicle("106", "KL 67 890", listOf("RC", "EL", "DY"), 55.6300, 12.6400, 506, "Frida", 5.0f, 41))

    companion object {
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        fun format(date: Date): String = synchronized(time) { time.format(date) }
        fun parse(text: String?): Date? = text?.let { synchronized(time) { runCatching { time.parse(it) }.getOrNull() } }
    }
}
