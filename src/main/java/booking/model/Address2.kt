/*
 * Base model for a parcelable address: subclasses supply the abstract parts, and the shared text
 * and map renderings are built from them. formatAddress feeds toString, which matchesQuery
 * searches; getFormattedAddress is a variant that filters some poi values, and toHashMap flattens
 * the parts into request fields. tag and requestBridgeToll are mutable per-instance state, and
 * requestBridgeToll changes the poi field of toHashMap.
 */
package booking.model

import android.os.Parcelable
import app.util.roundTo
import com.google.android.gms.maps.model.LatLng
import geocode.Place as PlaceRequest

abstract class Address2 : Parcelable {

    companion object {
        const val TYPE_HOME = "home"
        const val TYPE_WORK = "work"
        const val TYPE_HEADING = "heading"
        const val TYPE_RECENT = "recent"
        const val TYPE_AIRPORT = "airport"
        const val TYPE_ALT = "alt"

        private val blockedAddressesKeywordsList = setOf(
            "københavns lufthavn",
            "copenhagen airport",
            "cph lufthavn",
            "cph airport"
        )

        /**
         * Returns the shared set itself; its entries are lower-case.
         */
        fun getBlockedKeywords() = blockedAddressesKeywordsList
    }

    open val secondaryName: String
        get() = ""

    abstract val type: String
    abstract val street: String
    abstract val houseNo: String?
    abstract val houseLetter: String?
    abstract val zipCode: String
    abstract val city: String?
    abstract val poi: String?
    abstract val coordinates: LatLng

    var tag: Any? = null
    var requestBridgeToll = false


    open fun matchesQuery(query: String): Boolean {
        // A place with a non-empty placeId matches any query; other addresses match if the query
        // occurs, ignoring case, in toString() or secondaryName.
        return if (this is PlaceRequest && this.placeId.isNullOrEmpty().not()) {
            true
        } else {
            toString().contains(query, ignoreCase = true) ||
                    secondaryName.contains(query, ignoreCase = true)
        }
    }

    open fun toHashMap(keyPrefix: String = ""): Map<String, String?> {
        val map = HashMap<String, String?>()
        // With requestBridgeToll set, a fixed text is prefixed to poi.
        map[keyPrefix + "poi"] = (if (requestBridgeToll) "(Broafgift tillægges i vognen og afregnes via delbetaling) " else "") + poi
        map[keyPrefix + "houseNo"] = houseNo
        map[keyPrefix + "houseLetter"] = houseLetter
        map[keyPrefix + "street"] = street
        map[keyPrefix + "city"] = city
        map[keyPrefix + "zipCode"] = zipCode
        // A prefix selects prefixed CoordLat and CoordLon keys; with none, plain lat and lon keys
        // are used. Example: prefix from gives fromstreet and fromCoordLat.
        if (keyPrefix.isNotEmpty()) {
            map[keyPrefix + "CoordLat"] = coordinates.latitude.toString()
            map[keyPrefix + "CoordLon"] = coordinates.longitude.toString()
        } else {
            map["lat"] = coordinates.latitude.toString()
            map["lon"] = coordinates.longitude.toString()
        }
        return map
    }

    override fun toString(): String {
        return formatAddress(true)
    }

    open fun formatAddress(includePoi: Boolean): String {
        var address = street + if (houseNo.isNullOrEmpty().not()) " $houseNo$houseLetter, " else ", "
        address += zipCode + if (city.isNullOrEmpty().not()) " $city" else ""
        if (includePoi && poi?.isNotEmpty() == true && !address.contains(poi.toString()))
            address = "$poi, $address"
        // Null parts interpolated into the text appear as null, which this strips: street Main,
        // houseNo 12, no letter, zip 1000, city X becomes Main 12, 1000 X. poi is prefixed only
        // when requested, non-empty and not already in the text.
        return address.replace("null", "")
    }

    /**
     * Latitude and longitude as comma-separated text, each rounded with [roundTo].
     */
    fun getCoordinatesText(): String {
        return roundTo(coordinates.latitude, 6.0).toString() + "," +
                roundTo(coordinates.longitude, 6.0)
    }

    open fun getFormattedAddress(): String {
        var address = street + if (houseNo.isNullOrEmpty().not()) " $houseNo$houseLetter, " else ", "
        address += zipCode + if (city.isNullOrEmpty().not()) " $city" else ""
        // Unlike formatAddress, poi is always considered, but it is skipped when it contains
        // either of two fixed strings.
        if (poi.isNullOrEmpty().not() && !address.contains(poi.toString()) &&
            !poi.toString().contains("CPH Terminal 2") &&
            !poi.toString().contains("CPH Terminal 3")
        )
            address = "$poi, $address"

        address = address.replace("null", "")
        return address
    }

}
