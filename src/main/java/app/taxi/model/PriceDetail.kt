/*
 * Describes one receipt line: a name, an optional price, a distance, a time, and optional text,
 * percent and unit price, and passes it through a Parcel as a flat run of values. writeToParcel
 * writes the fields in constructor order, and CREATOR reads them back in that same order. The
 * companion also holds string constants next to the parcel creator.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable

class PriceDetail(

        val name: String,

        val price: Double?,

        val distance: Int,

        private val text: String?,

        private val percent: Double?,

        private val unitprice: Double?,

        val time: Int


) : Parcelable {

    override fun describeContents() = 0

    /**
     * Every field takes part, so two lines with the same name but a different distance or time are
     * unequal.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is PriceDetail -> false
        name != other.name -> false
        price != other.price -> false
        distance != other.distance -> false
        text != other.text -> false
        percent != other.percent -> false
        unitprice != other.unitprice -> false
        time != other.time -> false
        else -> true
    }

    /**
     * Uses the same seven fields as equals; the ints distance and time are added directly and null
     * doubles add 0.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + distance
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (percent?.hashCode() ?: 0)
        result = 31 * result + (unitprice?.hashCode() ?: 0)
        result = 31 * result + time
        return result
    }

    override fun toString(): String {
        return "PriceDetail(name=$name, price=$price, distance=$distance, text=$text, percent=$percent, unitprice=$unitprice, time=$time)"
    }

    /**
     * Strings go in directly, since Parcel.writeString accepts null, while each nullable double
     * needs a marker int first.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable values are preceded by an int marker: 0 = null, 1 = present.
        out.writeString(name)
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(price)
        }
        out.writeInt(distance)
        out.writeString(text)
        if (percent == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(percent)
        }
        if (unitprice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(unitprice)
        }
        // time comes last and must stay last, because CREATOR reads it as the final constructor
        // argument.
        out.writeInt(time)
    }

    companion object {
        /**
         * Plain string constants, available at compile time to any caller.
         */
        const val ATTRIB = "attrib"

        const val START = "start"

        const val TIME_FEE = "timefee"

        const val DISTANCE_FEE = "distancefee"

        const val CREDIT_CARD_FEE = "creditcardfee"

        const val CONGESTION = "congestion"

        const val DISCOUNT = "discount"

        @JvmField
        val CREATOR: Parcelable.Creator<PriceDetail> = object : Parcelable.Creator<PriceDetail> {
            // Kotlin evaluates the arguments left to right, so the reads run in the order
            // writeToParcel wrote them; reordering the constructor parameters would misread every
            // field after the change. If the name comes back null, the !! throws a
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel) = PriceDetail(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readInt())

            override fun newArray(count: Int) = arrayOfNulls<PriceDetail>(count)
        }
    }
}
