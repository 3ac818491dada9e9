/*
 * Estimates a trip price from a start fee plus distance and time fees, and lets a tariff be passed
 * between components inside a Parcel.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.roundToInt

data class Tariff(
        private val startFee: Float,
        private val distanceFee: Float,
        private val timeFee: Float
) : Parcelable {

    fun estimatePrice(distance: Int, time: Int): Int {
        // Distance is taken in metres and time in seconds: fees 10, 2 and 1 with 5000 and 600 give
        // 10+10+10=30.
        return (startFee + distanceFee * (distance / 1000f) + timeFee * (time / 60f)).roundToInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(startFee)
        out.writeFloat(distanceFee)
        out.writeFloat(timeFee)
    }

    class TariffCreator : Parcelable.Creator<Tariff> {
        /**
         * Reads the three floats in the order writeToParcel writes them, and changing one order
         * without the other mixes up the fees.
         */
        override fun createFromParcel(parcel: Parcel) = Tariff(parcel.readFloat(), parcel.readFloat(), parcel.readFloat())

        override fun newArray(size: Int): Array<Tariff?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Tariff> = TariffCreator()
    }
}
