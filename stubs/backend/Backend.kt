// Stand-in for the servers the app talks to, on one loopback port: the TaxiApi v2
// (DorvevoService), the booking API (FrogneService) with its trip-monitor and NearMe WebSockets,
// Google's Maps web APIs (GoogleService), the two partner APIs (OldAgePartnerService,
// StudentPartnerService), the image hosts and the card provider's payment window. The app reaches
// it when the system property "dorvevo.backend" holds its URL (dk.dorvevo.app.data.remote.backendUrl):
// each request's first path segment is the host the app's code names. State is kept in memory;
// SMS codes, e-mails and receipts are written to the log instead of being sent.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.net.URLDecoder

class Backend : Dispatcher() {

    val state = State()
    private val server = MockWebServer()
    private val bookingApi = BookingApi(this)
    private val taxiApi = TaxiApi(this)
    private val mapsApi = MapsApi()
    private val sockets = Sockets(this)

    /** The server's root, e.g. "http://127.0.0.1:41234", once started. */
    val url: String get() = server.url("/").toString().trimEnd('/')

    /** Starts on a free loopback port and points the app's URLs at it. */
    fun start(): Backend {
        server.dispatcher = this
        server.start(InetAddress.getLoopbackAddress(), 0)
        System.setProperty(PROPERTY, url)
        log("serving on $url")
        return this
    }

    fun stop() {
        System.clearProperty(PROPERTY)
        sockets.close()
        server.shutdown()
    }

    /** The card window's ticket counts as paid only after a test calls this. */
    fun markTicketPaid(ticket: String) = synchronized(state) { state.paidTickets.add(ticket) }

    /** Issues a voucher to [phoneNo], valid for [days] days, as a business would; returns its id. */
    fun issueVoucher(phoneNo: String, issuedBy: String, days: Int): Int = synchronized(state) {
        val expiry = java.util.Date(System.currentTimeMillis() + days * 86_400_000L)
        Voucher(state.nextId(), phoneNo, "V" + state.nextId(), issuedBy, expiry).also { state.vouchers.add(it) }.id
    }

    /** The last SMS or e-mail code sent to [to] (a phone number or an e-mail address). */
    fun lastCode(to: String): String? = synchronized(state) { state.codes.entries.lastOrNull { it.key.second == to }?.value }

    /** Stage length of an order's status (booked, active, dispatched, arrived, ongoing, completed). */
    var stageMillis: Long
        get() = state.stageMillis
        set(value) { state.stageMillis = value }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val call = Call(request)
        val segments = call.url.pathSegments
        val host = segments.first()
        val rest = segments.drop(1).joinToString("/")
        return try {
            synchronized(state) {
                when {
                    host == "api.taxi-app.example" -> taxiApi.handle(call, rest.removePrefix("TaxiApi/v2/"))
                    host == "booking-api.taxi-app.example" -> bookingApi.handle(call, rest)
                    host == "api.example" -> sockets.upgrade(call, rest)
                    host == "maps.googleapis.com" -> mapsApi.handle(call, rest.removePrefix("maps/api/"))
                    host == "aeldresagen.dk" && rest == "api/memberservice" ->
                        ok(state.oldAgeMembers[call.param("memberNumber")] == call.param("postalCode"))
                    host == "www.studiz.dk" && rest == "api/v3/student_verified" ->
                        ok(mapOf("verified" to (call.param("id") in state.students)))
                    host.endsWith(":8083") -> image(rest)
                    host == "payment" -> bookingApi.paymentPage(call, rest)
                    // FrogneService's "/api/v1/Config/Get" is absolute, so it arrives without its host.
                    else -> bookingApi.handle(call, segments.joinToString("/"))
                }
            }
        } catch (e: Refused) {
            log("${request.method} ${request.path} -> ${e.status} ${e.code}")
            error(e.status, e.code, e.message ?: "")
        }
    }

    /** A placeholder photo for a driver or a news item: a small solid PNG. */
    private fun image(path: String): MockResponse {
        val shade = (path.hashCode() and 0x7f) + 64
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png(shade)))
    }

    private fun png(shade: Int, n: Int = 32): ByteArray {
        val raw = java.io.ByteArrayOutputStream()
        repeat(n) { raw.write(0); repeat(n) { raw.write(shade); raw.write(shade); raw.write(shade) } }
        val out = java.io.ByteArrayOutputStream()
        fun chunk(type: String, data: ByteArray) {
            val crc = java.util.zip.CRC32().apply { update(type.toByteArray()); update(data) }
            out.write(java.nio.ByteBuffer.allocate(4).putInt(data.size).array())
            out.write(type.toByteArray()); out.write(data)
            out.write(java.nio.ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
        }
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(n).putInt(n).put(8).put(2).put(0).put(0).put(0).array())
        val deflated = java.io.ByteArrayOutputStream().also { java.util.zip.DeflaterOutputStream(it).use { d -> d.write(raw.toByteArray()) } }
        chunk("IDAT", deflated.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    companion object {
        const val PROPERTY = "dorvevo.backend"
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

        fun log(message: String) = println("[backend] $message")

        fun ok(body: Any? = null): MockResponse = MockResponse().setResponseCode(200)
            .setHeader("Content-Type", "application/json").setBody(if (body == null) "" else gson.toJson(body))

        /** The error shape the app reads (ApiError): a code such as "WrongPassword" and a text. */
        fun error(status: Int, code: String, text: String): MockResponse = MockResponse().setResponseCode(status)
            .setHeader("Content-Type", "application/json").setBody(gson.toJson(mapOf("code" to code, "errorText" to text)))
    }
}

class Refused(val status: Int, val code: String, text: String) : Exception(text)

fun refuse(status: Int, code: String, text: String): Nothing = throw Refused(status, code, text)

/** One request: its query, form fields or JSON body, and the token it carries. */
class Call(val request: RecordedRequest) {
    val url = request.requestUrl!!
    val body: String = request.body.readUtf8()
    val json: JsonObject? = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
    private val form: Map<String, String> =
        if (json != null || body.isEmpty()) emptyMap()
        else body.split("&").filter { "=" in it }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    /** A field by name from the query, the form or the JSON body (any letter case in JSON). */
    fun param(name: String): String? = url.queryParameter(name) ?: form[name]
        ?: json?.entrySet()?.firstOrNull { it.key.equals(name, ignoreCase = true) && !it.value.isJsonNull }
            ?.value?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    fun need(name: String): String = param(name)?.takeIf { it.isNotEmpty() } ?: refuse(400, "InvalidState", "$name missing")

    val fields: Map<String, String> get() = form + url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }

    /** "Access token=<token>" (booking API) or the bare token (TaxiApi). */
    val token: String? = request.getHeader("Authorization")?.removePrefix("Access token=")?.takeIf { it.isNotEmpty() && it != "anonymous" }
}
