/*
 * Wraps a single polyline string as a Parcelable, so its parcel form is just that one string.
 * @JvmOverloads lets Java call a no-argument constructor that gives an empty polyline.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable

class Route @JvmOverloads constructor(

        val polyline: String = ""

) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Route -> false
        polyline != other.polyline -> false
        else -> true
    }

    override fun hashCode() = polyline.hashCode()

    override fun toString(): String {
        return "RouteKt(polyline=$polyline)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(polyline)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Route> = object : Parcelable.Creator<Route> {
            // The !! throws a NullPointerException if the parcel holds a null string where the
            // polyline should be.
            override fun createFromParcel(parcel: Parcel) = Route(parcel.readString()!!)
            override fun newArray(count: Int): Array<Route?> = arrayOfNulls(count)
        }
    }
}
