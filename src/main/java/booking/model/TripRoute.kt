/*
 * Holds the three optional stops of a trip and carries them across a Parcel.
 */
package booking.model

import android.os.Parcel
import android.os.Parcelable

class TripRoute(
    var pickup: Address2? = null,
    var via: Address2? = null,
    var destination: Address2? = null
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flag: Int) {
        // Written in the order pickup, via, destination; createFromParcel reads them back in that
        // same order, and a null stop comes back as null.
        out.writeParcelable(pickup, flag)
        out.writeParcelable(via, flag)
        out.writeParcelable(destination, flag)
    }

    class RouteCreator : Parcelable.Creator<TripRoute> {
        override fun createFromParcel(parcel: Parcel): TripRoute {
            return TripRoute(
                parcel.readParcelable(TripRoute::class.java.classLoader),
                parcel.readParcelable(TripRoute::class.java.classLoader),
                parcel.readParcelable(TripRoute::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<TripRoute?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripRoute> = RouteCreator()
    }
}
