/*
 * Holds one address that Gson fills from JSON by its serialized names, and passes it between
 * Android components as a Parcel. The getters turn the private raw fields (the optional letter,
 * the coordinate list and the keywords) into the properties of the base type. writeToParcel and
 * AddressCreator.createFromParcel must handle the fields in exactly the same order. The coordinate
 * list is written with its length first, so the reader knows how many doubles follow.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class Address2(
    @field:SerializedName("poi") override val poi: String,
    @field:SerializedName("no") override val houseNo: String,
    @SerializedName("letter") private val letter: String?,
    @field:SerializedName("street") override val street: String,
    @field:SerializedName("city") override val city: String,
    @field:SerializedName("zipCode") override val zipCode: String,
    @SerializedName("coord") private val location: List<Double>,
    @field:SerializedName("type") override val type: String,
    @SerializedName("description") private var description: String,
    @SerializedName("keywords") private val keywords: String
) : booking.model.Address2() {

    /**
     * A missing letter becomes an empty string, so callers always get a non-null value.
     */
    override val houseLetter: String get() = letter ?: ""

    /**
     * This is a case-insensitive substring search over keywords and description only, so street
     * and city never match. For example, the query "air" matches the keywords "Airport".
     */
    override fun matchesQuery(query: String) =
        keywords.contains(query, ignoreCase = true) ||
                description.contains(query, ignoreCase = true)

    override val secondaryName: String get() = keywords

    /**
     * Expects at least two values in location, with latitude first and longitude second. A shorter
     * list throws IndexOutOfBoundsException.
     */
    override val coordinates get() = LatLng(location[0], location[1])

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(poi)
        out.writeString(houseNo)
        out.writeString(letter)
        out.writeString(street)
        out.writeString(city)
        out.writeString(zipCode)
        // The count goes before the doubles so the reader can rebuild the list. For example,
        // [59.9, 10.7] is written as 2, 59.9, 10.7.
        out.writeInt(location.size)
        location.forEach(out::writeDouble)
        out.writeString(type)
        out.writeString(description)
        out.writeString(keywords)
    }

    class AddressCreator : Parcelable.Creator<Address2> {
        override fun createFromParcel(parcel: Parcel): Address2 {
            val poi = parcel.readString()
            val houseNo = parcel.readString()
            // The letter is the only string read here without !!, because the letter field itself
            // is nullable.
            val houseLetter = parcel.readString()
            val street = parcel.readString()
            val city = parcel.readString()
            val zipCode = parcel.readString()
            val size = parcel.readInt()
            // Kotlin evaluates arguments left to right, so the coordinate list is read before
            // type, description and keywords, which matches the write order. A null in any
            // required string throws NullPointerException.
            return Address2(
                poi!!,
                houseNo!!,
                houseLetter,
                street!!,
                city!!,
                zipCode!!,
                MutableList(size) { parcel.readDouble() },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Address2>(size)
    }

    companion object
    {
        // @JvmField exposes CREATOR as a static field, which is where Android's Parcelable
        // machinery looks for it.
        @JvmField
        val CREATOR: Parcelable.Creator<Address2> = AddressCreator()
    }
}
