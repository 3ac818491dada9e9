/*
 * Holds a driver record that Android can pass as a Parcelable, with a derived image address.
 * writeToParcel and DriverCreator use the same order (int, string, float, int), so changing one
 * without the other misreads the fields.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Model class for an [Driver], that contains
 * the [id]
 * the [name] or the driver
 * the [rating]
 */
data class Driver(val id: Int, val name: String?, val rating: Float, val ratingCount: Int) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeFloat(rating)
        out.writeInt(ratingCount)
    }

    override fun describeContents() = 0

    /**
     * Built from a fixed backend image path ending in the driver id and .jpg, so id 42 gives a
     * path ending in 42.jpg, and then passed through backendUrl.
     */
    val imageUrl: String
        get() = dk.dorvevo.app.data.remote.backendUrl("https://api.rides.example:8083/Image/Driver/$id.jpg")

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Driver> = DriverCreator()
    }

    class DriverCreator : Parcelable.Creator<Driver> {
        override fun createFromParcel(parcel: Parcel): Driver = Driver(parcel.readInt(), parcel.readString(), parcel.readFloat(), parcel.readInt())
        override fun newArray(size: Int): Array<Driver?> = arrayOfNulls(size)
    }
}
