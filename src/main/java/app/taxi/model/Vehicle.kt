/*
 * Holds a vehicle record that Android can pass as a Parcelable, exposing its private attribute
 * list and coordinates through an electric flag and a map position. Writing and reading must keep
 * the order: two strings, a string list, then a double array.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

data class Vehicle(val id: String?, val regNo: String?, private val attr: List<String>?, private val location: DoubleArray?) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(regNo)
        out.writeStringList(attr)
        out.writeDoubleArray(location)
    }

    override fun describeContents() = 0

    /**
     * True only when the attribute list is non-null and contains the exact entry EL.
     */
    val isElectric: Boolean
        get() = attr != null && attr.isNotEmpty() && attr.contains("EL")

    val latLng: LatLng?
        get() {
            // Index 0 is read as latitude and index 1 as longitude, while a null or empty array
            // gives no position.
            if (location != null && location.isNotEmpty())
                return LatLng(location[0], location[1])
            else return null;
        }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Vehicle> = VehicleCreator()
    }

    class VehicleCreator : Parcelable.Creator<Vehicle> {
        override fun createFromParcel(parcel: Parcel) = Vehicle(
                parcel.readString(), parcel.readString(),
                parcel.createStringArrayList(), parcel.createDoubleArray())
        override fun newArray(size: Int): Array<Vehicle?> = arrayOfNulls(size)
    }
}
