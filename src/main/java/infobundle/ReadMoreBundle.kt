/*
 * Holds two required strings, two optional labels and three flags, and passes them through a
 * Parcel with a hand-written Parcelable implementation whose read order mirrors its write order.
 */
package infobundle

import android.os.Parcel
import android.os.Parcelable

data class ReadMoreBundle(
    val title: String,
    val description: String,
    val primaryLabel: String = "",
    val secondaryLabel: String = "",
    val showGdprScreen: Boolean = false,
    val isSupportScreen: Boolean = false,
    val isShowDialer: Boolean = true,
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReadMoreBundle> {
            // Reads fields in exactly the order writeToParcel writes them, and booleans arrive as
            // ints where any nonzero value is true. The !! assumes each string was written
            // non-null, which holds for parcels from writeToParcel since every String field is
            // non-nullable.
            override fun createFromParcel(parcel: Parcel) =
                ReadMoreBundle(
                    title = parcel.readString()!!,
                    description = parcel.readString()!!,
                    primaryLabel = parcel.readString()!!,
                    secondaryLabel = parcel.readString()!!,
                    showGdprScreen = parcel.readInt() != 0,
                    isSupportScreen = parcel.readInt() != 0,
                    isShowDialer = parcel.readInt() != 0,
                )

            override fun newArray(size: Int) =
                arrayOfNulls<ReadMoreBundle?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(this.title)
        out.writeString(this.description)
        out.writeString(this.primaryLabel)
        out.writeString(this.secondaryLabel)
        out.writeInt(if (this.showGdprScreen) 1 else 0)
        out.writeInt(if (this.isSupportScreen) 1 else 0)
        out.writeInt(if (this.isShowDialer) 1 else 0)
    }
}
