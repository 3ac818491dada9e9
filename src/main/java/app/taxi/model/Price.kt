/*
 * Holds a fare as an optional total, a currency, a metered flag and an optional list of receipt
 * lines, and carries it across Android process or component boundaries as a Parcelable. Gson fills
 * the receipt lines from the JSON key "receipt". writeToParcel and CREATOR.createFromParcel must
 * handle the fields in exactly the same order, and each receipt line is written and read inline
 * through PriceDetail's own parcel code.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Price(

        val totalAmount: Double?,

        private val currency: String?,

        val metered: Boolean,

        @field:SerializedName("receipt")
        val priceDetails: List<PriceDetail>?

) : Parcelable {

    override fun describeContents() = 0

    /**
     * List equality compares the receipt lines pairwise in order using PriceDetail.equals, so the
     * same lines in another order make two prices unequal.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is Price -> false
        totalAmount != other.totalAmount -> false
        currency != other.currency -> false
        metered != other.metered -> false
        priceDetails != other.priceDetails -> false
        else -> true
    }

    /**
     * Mixes the same four fields as equals, with 31 as multiplier; a null field adds 0 and metered
     * adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = totalAmount?.hashCode() ?: 0
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (if (metered) 1 else 0)
        result = 31 * result + (priceDetails?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Price(totalAmount=$totalAmount, currency=$currency, metered=$metered, priceDetails=$priceDetails)"
    }

    /**
     * Layout is totalAmount marker (and value), currency, metered as 0 or 1, then the receipt
     * marker, count and lines; CREATOR reads in this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable values are preceded by an int marker: 0 = null, 1 = present.
        if (totalAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(totalAmount)
        }
        out.writeString(currency)
        out.writeInt(if (metered) 1 else 0)
        if (priceDetails == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count lets the reader know how many lines follow; two lines write 1, 2, then
            // both lines' fields back to back.
            out.writeInt(priceDetails.size)
            for (detail in priceDetails) {
                detail.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = object : Parcelable.Creator<Price> {
            override fun createFromParcel(parcel: Parcel): Price {
                // A 0 marker means no double was written, so none is read; any other marker reads
                // one.
                val totalAmount = if (parcel.readInt() == 0) null else parcel.readDouble()
                val currency = parcel.readString()
                val metered = parcel.readInt() != 0
                var priceDetails: ArrayList<PriceDetail>? = null
                // The marker is checked before reading the count, because a null list writes no
                // count at all.
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    priceDetails = ArrayList(size)
                    repeat(size) {
                        priceDetails.add(PriceDetail.CREATOR.createFromParcel(parcel))
                    }
                }
                return Price(totalAmount, currency, metered, priceDetails)
            }

            override fun newArray(count: Int): Array<Price?> = arrayOfNulls(count)
        }
    }
}
