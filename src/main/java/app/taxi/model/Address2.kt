/*
 * Holds one address, built by Gson from JSON, by `fromMap` from a loose map, or from a Parcel.
 * Nullable backing fields are exposed through overrides that replace null with an empty string.
 * `writeToParcel` and `Creator.createFromParcel` must keep the same field order: six strings, the
 * coordinate count, the coordinates, then type and keywords. The `location` list holds latitude at
 * index 0 and longitude at index 1.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName as FieldKey
import java.util.ArrayList

class Address2(
    @FieldKey("poi") private val _poi: String?,
    @FieldKey("no") private val _houseNo: String?,
    @FieldKey("letter") private val _houseLetter: String?,
    @FieldKey("street") override val street: String,
    @FieldKey("city") override val city: String,
    @FieldKey("zipCode")private val _zipCode: String?,
    @FieldKey("coord") private val location: List<Double>,
    @FieldKey("type") private var addressType: String?,
    @FieldKey("keywords") private val keywords: String? = "" )
    : booking.model.Address2() {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Address2> = Creator()

        fun fromMap(values: Map<String, Any>): Address2 {
            // Latitude is taken from "lat", then "CoordLat", then "0.0", and turned into text
            // before parsing. For example, {"CoordLat": 55.6} gives "55.6" and then 55.6. Text
            // that is not a number throws NumberFormatException.
            val lat: String = (values["lat"] ?: values["CoordLat"] ?: "0.0").toString()
            val lon: String = (values["lon"] ?: values["CoordLon"] ?: "0.0").toString()
            // The hard `as String` casts throw if a key is missing or holds a non-string. Only
            // "type" falls back to "", and keywords keeps its default.
            return Address2(
                values["poi"] as String,
                values["houseNo"] as String,
                values["houseLetter"] as String,
                values["street"] as String,
                values["city"] as String,
                values["zipCode"] as String,
                listOf(lat.toDouble(), lon.toDouble()),
                values["type"] as? String ?: "") }

        internal class Creator : Parcelable.Creator<Address2> {

            override fun createFromParcel(parcel: Parcel): Address2 {

                val poi = parcel.readString()
                val houseNo =parcel.readString()
                val houseLetter =parcel.readString()
                // Street and city are non-null, so a null string read here throws.
                val street =parcel.readString()!!
                val city =parcel.readString()!!
                val zipCode =parcel.readString()

                // The count written by `writeToParcel` comes first, so exactly that many doubles
                // are read back.
                val size = parcel.readInt()
                val location: MutableList<Double> = ArrayList(size)
                for (i in 0 until size) {
                    location.add(parcel.readDouble()) }

                // The last two reads are addressType and then keywords, the same order they are
                // written.
                return Address2(
                    poi, houseNo, houseLetter, street, city, zipCode, location,
                    parcel.readString(),
                    parcel.readString() ) }

            override fun newArray(size: Int): Array<Address2?> {
                return arrayOfNulls(size) } } }

    override val type: String get() = addressType ?: ""

    override val houseLetter: String get() = _houseLetter ?:  ""

    override val houseNo: String get() = _houseNo ?: ""

    override val secondaryName: String get() = keywords ?: ""

    /**
     * A location list with fewer than two entries throws IndexOutOfBoundsException.
     */
    override val coordinates: LatLng get() = LatLng(location[0], location[1])

    // the POI name comes with a toll note that is not shown
    override val poi: String
        get() = _poi?.let { poi ->
             poi.replace("(Broafgift till\u00e6gges i vognen og afregnes via delbetaling) ", "") } ?: ""

    override val zipCode: String get() = _zipCode ?: ""

    override fun describeContents(): Int {
        return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_poi)
        out.writeString(_houseNo)
        out.writeString(_houseLetter)
        out.writeString(street)
        out.writeString(city)
        out.writeString(_zipCode)

        // The size is written before the values so the reader knows how many doubles follow.
        location.let { loc ->
            out.writeInt(loc.size)
            for (i in loc) {
                out.writeDouble(i) } }

        out.writeString(addressType)
        out.writeString(keywords) }

    /**
     * The new type shows in `type` and is included in the next parcel write.
     */
    fun setAddressType(type: String) {
        this.addressType = type } }
