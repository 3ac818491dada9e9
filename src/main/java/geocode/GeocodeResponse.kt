/*
 * Gson fills this class with a geocoding reply's results and status, and the class also travels
 * through Android Parcels. writeToParcel and GeocodeResponseCreator must use the same order:
 * address count, then each address, then status.
 */
package geocode

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GeocodeResponse(

        @SerializedName("results")
        val addresses: List<GeocodedAddress>,

        @SerializedName("status")
        private val status: String

) : Parcelable {

    /**
     * Throws IndexOutOfBoundsException when the result list is empty.
     */
    val first: GeocodedAddress
        get() = addresses[0]

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(addresses.size)
        for (address in addresses) {
            address.writeToParcel(out, flags)
        }
        out.writeString(status)
    }

    class GeocodeResponseCreator : Parcelable.Creator<GeocodeResponse> {
        override fun createFromParcel(`in`: Parcel): GeocodeResponse {
            return GeocodeResponse(
                    `in`.let {
                        val size = it.readInt()
                        val list = ArrayList<GeocodedAddress>(size)
                        for (i in 0 until size) {
                            // Each address is read with its own creator, in the order
                            // writeToParcel wrote them.
                            list.add(GeocodedAddress.CREATOR.createFromParcel(`in`))
                        }
                        list
                    },
                    `in`.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GeocodeResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GeocodeResponse> = GeocodeResponseCreator()
    }
}
