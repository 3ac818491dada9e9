// Stand-in data and geometry for Google's Maps web APIs (place autocomplete, geocode, directions)
// as the backend stand-in answers them: a small list of places in one city, straight-line routes
// with a road factor, and Google's encoded polyline format.
package backend

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class Place(val id: String, val name: String, val street: String, val houseNo: String,
            val zipCode: String, val city: String, val lat: Double, val lng: Double) {
    val address get() = "$street $houseNo, $zipCode $city"
    val description get() = "$name, $address"
}

object Places {

    /** name | street | house no. | postal code | city | latitude | longitude */
    private const val DATA = """
Københavns Hovedbanegård|Bernstorffsgade|16|1577|København V|55.67270|12.56460
Rådhuspladsen|Rådhuspladsen|1|1550|København V|55.67567|12.56935
Tivoli|Vesterbrogade|3|1630|København V|55.67370|12.56800
Nyhavn|Nyhavn|1|1051|København K|55.67970|12.59030
Kongens Nytorv|Kongens Nytorv|13|1050|København K|55.68050|12.58560
Christiansborg|Prins Jørgens Gård|1|1218|København K|55.67610|12.58000
Amalienborg|Amalienborg Slotsplads|5|1257|København K|55.68410|12.59310
Rundetaarn|Købmagergade|52A|1150|København K|55.68130|12.57570
Nørreport Station|Nørre Voldgade|13|1358|København K|55.68330|12.57160
Den Lille Havfrue|Langelinie|1|2100|København Ø|55.69290|12.59930
Parken|Per Henrik Lings Allé|2|2100|København Ø|55.70250|12.57200
Frederiksberg Have|Frederiksberg Runddel|1|2000|Frederiksberg|55.67550|12.52620
Carlsberg Byen|Gamle Carlsberg Vej|11|1799|København V|55.66660|12.53300
Islands Brygge|Islands Brygge|10|2300|København S|55.66400|12.57800
Bella Center|Center Boulevard|5|2300|København S|55.63750|12.57800
Københavns Lufthavn|Lufthavnsboulevarden|6|2770|Kastrup|55.61800|12.65080
"""

    val all: List<Place> = DATA.trim().lines().mapIndexed { i, line ->
        val f = line.split("|")
        Place("place-${i + 1}", f[0], f[1], f[2], f[3], f[4], f[5].toDouble(), f[6].toDouble())
    }

    /** The centre of the service area, and how far from it the dispatch covers (metres). */
    val centre = all[1]
    const val COVERAGE_METRES = 40_000.0

    fun byId(id: String) = all.firstOrNull { it.id == id }

    fun search(input: String) = all.filter { it.description.contains(input.trim(), ignoreCase = true) }

    fun nearest(lat: Double, lng: Double) = all.minByOrNull { metres(lat, lng, it.lat, it.lng) }!!

    fun inCoverage(lat: Double, lng: Double) = metres(lat, lng, centre.lat, centre.lng) <= COVERAGE_METRES

    /** "lat,lng", "place_id:<id>" or a place's name. */
    fun point(text: String): DoubleArray? {
        val parts = text.removePrefix("via:").split(",")
        parts.takeIf { it.size == 2 }?.let { p ->
            val lat = p[0].trim().toDoubleOrNull(); val lng = p[1].trim().toDoubleOrNull()
            if (lat != null && lng != null) return doubleArrayOf(lat, lng)
        }
        val place = byId(text.removePrefix("place_id:")) ?: search(text).firstOrNull() ?: return null
        return doubleArrayOf(place.lat, place.lng)
    }
}

object Geo {
    /** Roads are longer than the straight line; the city speed gives the driving time. */
    private const val ROAD_FACTOR = 1.3
    private const val METRES_PER_SECOND = 30_000.0 / 3600

    fun metres(a: DoubleArray, b: DoubleArray) = metres(a[0], a[1], b[0], b[1])

    fun roadMetres(points: List<DoubleArray>): Int =
        (points.zipWithNext { a, b -> metres(a, b) }.sum() * ROAD_FACTOR).roundToInt()

    fun driveSeconds(metres: Int): Int = (metres / METRES_PER_SECOND).roundToInt()

    /** The point [fraction] (0..1) of the way along the straight legs through [points]. */
    fun along(points: List<DoubleArray>, fraction: Double): DoubleArray {
        val legs = points.zipWithNext { a, b -> metres(a, b) }
        var left = legs.sum() * fraction.coerceIn(0.0, 1.0)
        for ((i, leg) in legs.withIndex()) {
            if (left <= leg || i == legs.lastIndex) {
                val t = if (leg == 0.0) 1.0 else (left / leg).coerceAtMost(1.0)
                val a = points[i]; val b = points[i + 1]
                return doubleArrayOf(a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t)
            }
            left -= leg
        }
        return points.last()
    }

    /** The straight legs through [points], with points in between every few hundred metres. */
    fun path(points: List<DoubleArray>): List<DoubleArray> {
        val steps = (points.zipWithNext { a, b -> metres(a, b) }.sum() / 300).toInt().coerceIn(1, 100)
        return (0..steps).map { along(points, it.toDouble() / steps) }
    }

    /** Google's encoded polyline format. */
    fun encode(points: List<DoubleArray>): String {
        val out = StringBuilder()
        var lastLat = 0L; var lastLng = 0L
        for (p in points) {
            val lat = Math.round(p[0] * 1e5); val lng = Math.round(p[1] * 1e5)
            for (delta in longArrayOf(lat - lastLat, lng - lastLng)) {
                var v = if (delta < 0) (delta shl 1).inv() else delta shl 1
                while (v >= 0x20) { out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar()); v = v shr 5 }
                out.append((v + 63).toInt().toChar())
            }
            lastLat = lat; lastLng = lng
        }
        return out.toString()
    }
}

fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1); val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
    return 6_371_000 * 2 * atan2(sqrt(a), sqrt(1 - a))
}
