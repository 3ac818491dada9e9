/*
 * Wraps the trips found under "result" in the JSON. It parcels them as a count followed by each
 * Trip's own parcel data, and `Creator` reads them back in that order.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as FieldKey
import java.util.ArrayList

data class TripList(
    @FieldKey("result") val trips: List<Trip> = listOf() )
    : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TripList> = Creator() }

    class Creator : Parcelable.Creator<TripList> {

        override fun createFromParcel(parcel: Parcel): TripList {
            // The count written by `writeToParcel` comes first, so exactly that many trips are
            // read.
            val size = parcel.readInt()
            val trips: MutableList<Trip> = ArrayList(size)
            for (i in 0 until size) {
                trips.add(Trip.CREATOR.createFromParcel(parcel)) }

            // A count of zero gives an empty list.
            return TripList(trips) }

        override fun newArray(size: Int): Array<TripList?> {
            return arrayOfNulls(size) } }

    override fun describeContents(): Int {
        return 0 }

    override fun toString(): String {
        return "MyTrips(trips=$trips)" }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(trips.size)

        // Each trip writes its own fields in turn, so the reader must use Trip.CREATOR for every
        // entry.
        for (trip in trips) {
            trip.writeToParcel(out, flags) } } }
