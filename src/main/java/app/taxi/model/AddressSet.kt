/*
 * Groups a required pickup with an optional via stop and an optional destination. When parceled,
 * pickup is written first, then a 0/1 presence flag before each optional address. `Creator` reads
 * the same sequence back, and `toRoute` hands all three addresses to TripRoute.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable
import booking.model.TripRoute

data class AddressSet(
    val pickup: Address2,
    val via: Address2?,
    val destination: Address2? )
    : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AddressSet> = Creator()

        class Creator : Parcelable.Creator<AddressSet> {

            override fun createFromParcel(parcel: Parcel): AddressSet {
                // Arguments are evaluated left to right, which keeps the reads in write order:
                // pickup, via flag, via, destination flag, destination.
                return AddressSet(
                    Address2.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null
                    else Address2.CREATOR.createFromParcel(parcel),
                    if(parcel.readInt() == 0) null
                    else Address2.CREATOR.createFromParcel(parcel) ) }

            override fun newArray(size: Int): Array<AddressSet?>  {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun toString(): String {
        return "FrogneAddresses(pickup=$pickup, via=$via, destination=$destination)" }

    override fun writeToParcel(out: Parcel, flags: Int) {
        pickup.writeToParcel(out, flags)
        // A flag of 0 means null, and the reader treats any other value as present.
        if(via == null) {
            out.writeInt(0) }
        else {
            out.writeInt(1)
            via.writeToParcel(out, flags) }
        if(destination == null) {
            out.writeInt(0) }
        else {
            out.writeInt(1)
            destination.writeToParcel(out, flags ) } }

    fun toRoute(): TripRoute =
        TripRoute(pickup, via, destination) }
