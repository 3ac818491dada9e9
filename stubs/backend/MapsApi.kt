// Stand-in for Google's Maps web APIs (GoogleService, "https://maps.googleapis.com/maps/api/"):
// place autocomplete, geocode by place id or by lat,lng, and directions with an encoded polyline,
// worked out from the place list in Places.kt.
package backend

import okhttp3.mockwebserver.MockResponse

class MapsApi {

    fun handle(call: Call, path: String): MockResponse = when (path) {
        "place/autocomplete/json" -> {
            // A missing input searches for the empty string, which every description contains, so
            // all places come back with OK, unlike Google, which answers INVALID_REQUEST.
            val found = Places.search(call.param("input") ?: "")
            Backend.ok(mapOf("status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK", "predictions" to found.map {
                mapOf("place_id" to it.id, "description" to it.description,
                    "terms" to listOf(it.name, "${it.street} ${it.houseNo}", it.city).map { t -> mapOf("value" to t) })
            }))
        }
        "geocode/json" -> {
            // A latlng always gets exactly one result, the nearest listed place however far away,
            // unlike Google, which can return several.
            val place = call.param("place_id")?.let { Places.byId(it) }
                ?: call.param("latlng")?.let { Places.point(it) }?.let { Places.nearest(it[0], it[1]) }
            Backend.ok(mapOf("status" to if (place == null) "ZERO_RESULTS" else "OK", "results" to listOfNotNull(place).map { geocoded(it) }))
        }
        "directions/json" -> directions(call)
        else -> refuse(404, "NotFound", "no endpoint $path")
    }

    private fun geocoded(p: Place): Map<String, Any?> {
        val number = p.houseNo.takeWhile { it.isDigit() }
        val components = listOf(number to "street_number", p.houseNo.drop(number.length) to "house_letter",
            p.street to "route", p.zipCode to "postal_code", p.city to "locality")
        return mapOf("place_id" to p.id, "name" to p.name, "formatted_address" to p.address, "types" to listOf("street_address"),
            "geometry" to mapOf("location" to mapOf("lat" to p.lat, "lng" to p.lng)),
            "address_components" to components.filter { it.first.isNotEmpty() }.map { mapOf("long_name" to it.first, "types" to listOf(it.second)) })
    }

    private fun directions(call: Call): MockResponse {
        val stops = listOfNotNull(call.param("origin")) + call.param("waypoints").orEmpty().split("|").filter { it.isNotBlank() } +
            listOfNotNull(call.param("destination"))
        val points = stops.map { Places.point(it) ?: return Backend.ok(mapOf("status" to "NOT_FOUND", "routes" to emptyList<Any>())) }
        if (points.size < 2) return Backend.ok(mapOf("status" to "INVALID_REQUEST", "routes" to emptyList<Any>(), "error_message" to "origin and destination needed"))
        fun coordinate(p: DoubleArray) = mapOf("lat" to p[0], "lng" to p[1])
        val legs = points.zipWithNext { a, b ->
            val metres = Geo.roadMetres(listOf(a, b)); val seconds = Geo.driveSeconds(metres)
            val path = Geo.path(listOf(a, b))
            // duration_in_traffic is always duration times 1.2 (600 s gives 720 s), unlike Google,
            // which returns it only when departure_time is given.
            mapOf("distance" to mapOf("text" to "%.1f km".format(metres / 1000.0), "value" to metres),
                "duration" to mapOf("text" to "${(seconds + 59) / 60} min", "value" to seconds),
                "duration_in_traffic" to mapOf("text" to "${(seconds * 6 / 5 + 59) / 60} min", "value" to seconds * 6 / 5),
                "start_location" to coordinate(a), "end_location" to coordinate(b),
                "steps" to listOf(mapOf("html_instructions" to "Kør til destinationen", "polyline" to mapOf("points" to Geo.encode(path)),
                    "distance" to mapOf("text" to "", "value" to metres), "duration" to mapOf("text" to "", "value" to seconds),
                    "start_location" to coordinate(a), "end_location" to coordinate(b))))
        }
        val bounds = mapOf("northeast" to mapOf("lat" to points.maxOf { it[0] }, "lng" to points.maxOf { it[1] }),
            "southwest" to mapOf("lat" to points.minOf { it[0] }, "lng" to points.minOf { it[1] }))
        return Backend.ok(mapOf("status" to "OK", "routes" to listOf(mapOf("bounds" to bounds, "legs" to legs,
            "overview_polyline" to mapOf("points" to Geo.encode(Geo.path(points)))))))
    }
}
