/*
 * One geocoding result, filled by Gson from the JSON names in the annotations or built from an
 * android.location.Address by fromAddress, that answers the Address2 fields by looking up its
 * address components by type. Some getters change state: houseNo and houseLetter may append a
 * house_letter component taken from prediction or street_number, and poi stores a found name in
 * poiName. So what later reads and writeToParcel see depends on which getters ran first.
 * splitHouseNumber and extractHouseNumber pull the first run of digits, and a trailing letter, out
 * of free text.
 */
package geocode

import android.location.Address
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.util.roundTo
import booking.model.Address2
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.annotations.SerializedName

class GeocodedAddress(

        @SerializedName("place_id")
        private val placeId: String?,

        @SerializedName("name")
        private var poiName: String,

        @SerializedName("geometry")
        val location: GeoPoint,

        @SerializedName("formatted_address")
        private val formattedAddress: String,

        @SerializedName("address_components")
        private val addressComponents: MutableList<AddressComponent>?,

        @SerializedName("types")
        private val types: List<String>?

) : Address2(), Parcelable {

    /**
     * Free text that houseNo and houseLetter use as a fallback source of number and letter. It is
     * not parceled, so it must be set on each instance before those getters run.
     */
    var prediction = ""
    private var _addressType: String? = ""

    override val type: String get() {
        return _addressType ?: ""
    }

    override val city: String
        get() = findComponent("locality")

    override val houseLetter: String
        get() {
            // A letter is taken only when no house_letter component exists yet and prediction
            // holds an uppercase letter. For prediction "12B", splitHouseNumber gives ["12", "B"]
            // and "B" is appended, so later calls find it and do not add it again. Nothing is
            // added when addressComponents is null.
            if (findComponent("house_letter").isNullOrEmpty()) {
                if (prediction.matches(".*[A-Z].*".toRegex())) {
                    val letter = splitHouseNumber(prediction)[1]
                    if (letter.isNotEmpty()) {
                        addressComponents?.add(AddressComponent(letter, "house_letter"))
                    }
                }
            }
            return findComponent("house_letter")
        }

    override val houseNo: String
        get() {
            // Lookup order is house_number, then street_number, then the digits of prediction. A
            // street_number with an uppercase letter is split, so "7A" returns "7" and appends
            // house_letter "A" unless one exists. When both components are empty and prediction
            // has no digit, the else branch runs on an empty string and "" is returned.
            var houseNumberStr = findComponent("house_number")

            // If "house_number" component not found, check for "street_number",
            // Or if StreetNumber contains alphabet, set house_letter
            if (houseNumberStr.isNullOrEmpty()) {
                houseNumberStr = findComponent("street_number")
                if (houseNumberStr.isNullOrEmpty() && prediction.matches(".*[0-9].*".toRegex())) {
                    val str = splitHouseNumber(prediction)
                    houseNumberStr = str[0]
                    if (str[1].isNotEmpty() && findComponent("house_letter").isNullOrEmpty()) {
                        addressComponents?.add(AddressComponent(str[1], "house_letter"))
                    }
                } else {
                    val matched = houseNumberStr.matches(".*[A-Z].*".toRegex())
                    if (matched) {
                        val str = splitHouseNumber(houseNumberStr)
                        houseNumberStr = str[0]
                        if (str[1].isNotEmpty() && findComponent("house_letter").isNullOrEmpty()) {
                            addressComponents?.add(AddressComponent(str[1], "house_letter"))
                        }
                    }
                }
            }
            return houseNumberStr
        }

    override val coordinates: LatLng
        get() = LatLng(location.latitude, location.longitude)

    override val poi: String
        get() {
            // A missing poiName is filled from the point_of_interest component and kept in the
            // field, so it is also what writeToParcel writes. The name is dropped when the route
            // text contains it: poiName "Main" with route "Main Street" returns "".
            val route = findComponent("route")
            if (poiName.isNullOrEmpty()) {
                poiName = findComponent("point_of_interest")
            }
            return if (!poiName.isNullOrEmpty() && !route.contains(poiName)) poiName else ""
        }

    override val street: String
        get() {
            var str = findComponent("route")
            if (str.isEmpty()){
                // The fallback is the first type name, such as "route", not a component value.
                str = types?.firstOrNull() ?: ""
            }
            return str
        }

    override val zipCode: String
        get() = findComponent("postal_code")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Field order here must match GeocodedAddressCreator: placeId, poiName, location,
        // formattedAddress, a 0 or 1 flag for null components followed by their count and items,
        // then types.
        out.writeString(placeId)
        out.writeString(poiName)
        location.writeToParcel(out, flags)
        out.writeString(formattedAddress)
        if (addressComponents == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(addressComponents.size)
            for (addressComponent in addressComponents) {
                out.writeParcelable(addressComponent, flags)
            }
        }
        out.writeStringList(types)
    }

    fun setPoi(poi: String) {
        this.poiName = poi
    }

    fun findComponent(type: String): String {
        var value = ""
        // Each component's types are joined with spaces and searched as a substring, and the first
        // hit wins, so "locality" also matches a component typed "sublocality". An absent
        // component, a null list or a null longName all give "".
        addressComponents?.find {
            val joinedTypes = TextUtils.join(" ", it.types)
            if (joinedTypes.contains(type)) {
                value = it.longName ?: ""
                return@find true
            }
            return@find false
        }
        return value
    }

    val isStreetAddress: Boolean
        get() {
            // Uses exact list membership, unlike findComponent. A result from fromAddress has at
            // most the type "route", so it counts as a street address only when it had a
            // thoroughfare.
            return !types.isNullOrEmpty() && (types.contains("route") || types.contains("street_address") ||
                    types.contains("intersection"))
        }

    /**
     * Wraps an app.map.GeoPoint; equality and hashing delegate to it, and toString gives "lat,lng"
     * after passing each value through roundTo with 6.0.
     */
    class GeoPoint(private val location: app.map.GeoPoint) : Parcelable {

        val latitude get() = location.lat
        val longitude get() = location.lng

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is GeoPoint -> false
            else -> location == other.location
        }

        override fun hashCode(): Int = location.hashCode()

        override fun toString(): String = roundTo(latitude, 6.0).toString() + "," + roundTo(longitude, 6.0)

        override fun writeToParcel(out: Parcel, flags: Int) {
            location.writeToParcel(out, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<GeoPoint> = GeoPointCreator()
        }

        class GeoPointCreator : Parcelable.Creator<GeoPoint> {
            /**
             * Reads two doubles as latitude then longitude, so it relies on
             * app.map.GeoPoint.writeToParcel writing exactly those two values in that order.
             */
            override fun createFromParcel(`in`: Parcel): GeoPoint =
                    GeoPoint(app.map.GeoPoint(`in`.readDouble(), `in`.readDouble()))

            override fun newArray(size: Int) = arrayOfNulls<GeoPoint>(size)
        }
    }

    class GeocodedAddressCreator : Parcelable.Creator<GeocodedAddress> {
        override fun createFromParcel(`in`: Parcel): GeocodedAddress {
            // poiName and formattedAddress are read with !!, matching the non-null values
            // writeToParcel stored; placeId may be null.
            return GeocodedAddress(
                    `in`.readString(),
                    `in`.readString()!!,
                    GeoPoint.CREATOR.createFromParcel(`in`),
                    `in`.readString()!!,
                    when (`in`.readInt()) {
                        0 -> null
                        else -> {
                            val size = `in`.readInt()
                            val list = ArrayList<AddressComponent>(size)
                            for (i in 0 until size) {
                                list.add(`in`.readParcelable(GeocodedAddress::class.java.classLoader) as AddressComponent)
                            }
                            list
                        }
                    },
                    `in`.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<out GeocodedAddress?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GeocodedAddress> = GeocodedAddressCreator()

        fun fromAddress(address: Address): GeocodedAddress? {
            var displayName: String
            when {
                // maxAddressLineIndex is -1 when the Address has no lines, which reaches the else
                // branch and returns null. With two or more lines, only the first two are joined.
                address.maxAddressLineIndex > 0 -> // full address
                {
                    displayName = address.getAddressLine(0) + ", " + address.getAddressLine(1)
                }
                address.maxAddressLineIndex == 0 -> // Additional workaround if postal code is null
                {
                    displayName = address.getAddressLine(0)
                    // With one line and no postal code, a leading digits-only word becomes the
                    // postal code and is written back into the caller's Address: "1234 Town" sets
                    // postalCode "1234".
                    if (address.postalCode == null) {
                        val addressArray = address.getAddressLine(0).split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                        if (TextUtils.isDigitsOnly(addressArray.toTypedArray()[0])) {
                            address.postalCode = address.getAddressLine(0).split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                        }
                    }
                }
                else -> {
                    return null
                }
            }

            val types = mutableListOf<String>()

            val route = address.thoroughfare ?: ""
            var street: String
            var houseLetter = ""
            val subThoroughfare = address.subThoroughfare
            if (subThoroughfare != null) {
                val regExStr = "^[0-9]+[A-z]+$"
                val matchItem = regExStr.toRegex()

                when {
                    // Despite its name, street holds the house number that goes into house_number.
                    // "12" stays "12", "12b" splits at the first non-digit into "12" and letter
                    // "b", and any other form gives "".
                    TextUtils.isDigitsOnly(subThoroughfare) -> {
                        street = subThoroughfare
                    }
                    subThoroughfare.matches(matchItem) -> {
                        var i = 0
                        while (i < subThoroughfare.length) {
                            if (!Character.isDigit(subThoroughfare[i])) {
                                break
                            }
                            i++
                        }
                        street = subThoroughfare.substring(0, i)
                        houseLetter = subThoroughfare.substring(i)
                    }
                    else -> {
                        street = ""
                    }
                }
            } else {
                street = ""
            }

            //Create Components
            val components = mutableListOf<AddressComponent>()
            // house_number is always added, even empty; house_letter only when present. findComponent
            // reads empty and absent alike as "".
            components.add(AddressComponent(street, "house_number"))
            if (houseLetter.isNotEmpty()) {
                components.add(AddressComponent(houseLetter, "house_letter"))
            }
            if (route.isNotEmpty()) {
                components.add(AddressComponent(route, "route"))
                types.add("route")
            }
            components.add(AddressComponent(address.postalCode ?: "", "postal_code"))

            //City, Locality
            var locality = address.locality
            if (locality.isNullOrEmpty()) {
                locality = address.subLocality
            }
            components.add(AddressComponent(locality, "locality"))

            val poiName: String = when {
                // A featureName equal to the subThoroughfare text is not kept as a point of
                // interest, and a null featureName also gives "".
                address.featureName == address.subThoroughfare -> ""
                else -> address.featureName ?: ""
            }

            return GeocodedAddress("", poiName,
                    GeoPoint(app.map.GeoPoint(address.latitude, address.longitude)),
                    displayName, components, types)
        }

        /**
         * Returns [digits, letter]. The first run of digits is taken. The text after it counts as
         * the letter only when it is a single final character or comes before a comma: "12B" and
         * "12B, Main St" give ["12", "B"], while "12BC" gives ["12", ""]. Text with no digit gives
         * ["", ""].
         */
        fun splitHouseNumber(address: String): Array<String> {
            var str2 = ""
            var str4 = ""
            if (TextUtils.isDigitsOnly(address)) {
                //houseNo has only one houseNo no alphabets
                return arrayOf(address, str2)
            } else if (address.contains("[0-9]+".toRegex())) {
                //House no is alphanumeric
                var openingBraceIndex = 0
                var closingBraceIndex = address.count()
                // Any exception inside is logged to Crashlytics together with the input text, and
                // whatever parts were already set are still returned.
                try {
                    for (i in 0 until address.count()) {
                        if (Character.isDigit(address[i])) {
                            openingBraceIndex = i
                            break
                        }
                    }
                    for (i in openingBraceIndex until address.count()) {
                        if (!Character.isDigit(address[i])) {
                            closingBraceIndex = i
                            break
                        }
                    }
                    str2 = address.substring(openingBraceIndex, closingBraceIndex)

                    if (closingBraceIndex != address.count() - 1) {
                        val str3 = address.substring(closingBraceIndex, address.count())
                        if (str3.contains(",")) {
                            str4 = str3.substring(0, str3.indexOf(","))
                        }
                    } else {
                        str4 = address.substring(closingBraceIndex)
                    }
                } catch (e2: Exception) {
                    FirebaseCrashlytics.getInstance().log(address)
                    FirebaseCrashlytics.getInstance().recordException(e2)
                }

                return arrayOf(str2, str4)
            } else return arrayOf("", str2)
        }

        /**
         * Returns only the first run of digits, without any letter: "A12B" gives "12", and text
         * with no digit gives "".
         */
        fun extractHouseNumber(address: String): String{
            var str = ""
            if (TextUtils.isDigitsOnly(address)) {
                //houseNo has only one houseNo no alphabets
                str = address
            } else if (address.contains("[0-9]+".toRegex())) {
                //House no is alphanumeric
                var openingBraceIndex = 0
                var closingBraceIndex = address.count()
                for (i in 0 until address.count()) {
                    if (Character.isDigit(address[i])) {
                        openingBraceIndex = i
                        break
                    }
                }
                for (i in openingBraceIndex until address.count()) {
                    if (!Character.isDigit(address[i])) {
                        closingBraceIndex = i
                        break
                    }
                }
                str = address.substring(openingBraceIndex, closingBraceIndex)
            }
            return str
        }
    }
}
