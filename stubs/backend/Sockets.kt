// Stand-in for the booking API's WebSockets ("https://api.example/api/v1/..."): the trip monitor
// (Order/Monitor?orderId=) pushes {"order": <Trip>, "location": [lat, lng]} as the order advances,
// and a text frame holding another order id switches to that order; NearMe answers each
// {"attributes": "SV,EL", "center": [lat, lng]} with {"dispatchZone": .., "vehicles": [<Vehicle>]}.
package backend

import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Serves the two socket paths on the mock web server. The order monitor pushes its current order
 * at once and then every frameMillis on one shared daemon thread; a text frame switches the order
 * and pushes at once. NearMe answers each request with the fleet within 5 km that has every
 * attribute asked for.
 */
class Sockets(private val backend: Backend) {

    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "backend-monitor").apply { isDaemon = true } }

    /** How often the trip monitor pushes the order. */
    var frameMillis = 1000L

    fun upgrade(call: Call, path: String): MockResponse = when (path) {
        "api/v1/Order/Monitor" -> MockResponse().withWebSocketUpgrade(monitor(call.need("orderId")))
        "api/v1/Map/NearMe" -> MockResponse().withWebSocketUpgrade(nearMe)
        else -> refuse(404, "NotFound", "no socket $path")
    }

    private fun monitor(firstOrderId: String) = object : WebSocketListener() {
        @Volatile var orderId = firstOrderId
        var task: java.util.concurrent.ScheduledFuture<*>? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            task = timer.scheduleWithFixedDelay({ push(webSocket) }, 0, frameMillis, TimeUnit.MILLISECONDS)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            orderId = text.trim()
            push(webSocket)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { task?.cancel(false); webSocket.close(code, null) }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { task?.cancel(false) }

        private fun push(webSocket: WebSocket) {
            val frame = synchronized(backend.state) {
                val order = backend.state.orders[orderId] ?: return
                val now = System.currentTimeMillis()
                val api = BookingApi(backend)
                mapOf("order" to api.trip(order, now), "location" to api.location(order, now)?.toList())
            }
            webSocket.send(Backend.gson.toJson(frame))
        }
    }

    private val nearMe = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val request = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            val center = request.getAsJsonArray("center")?.let { doubleArrayOf(it[0].asDouble, it[1].asDouble) } ?: return
            val wanted = request.get("attributes")?.asString.orEmpty().split(",").filter { it.isNotBlank() }
            val vehicles = backend.state.fleet
                .filter { it.attr.containsAll(wanted) && metres(it.lat, it.lng, center[0], center[1]) < 5000 }
                .map { mapOf("id" to it.id, "regNo" to it.regNo, "attr" to it.attr, "location" to listOf(it.lat, it.lng)) }
            webSocket.send(Backend.gson.toJson(mapOf("dispatchZone" to Places.inCoverage(center[0], center[1]), "vehicles" to vehicles)))
        }
    }

    fun close() = timer.shutdownNow()
}
