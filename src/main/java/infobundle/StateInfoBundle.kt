/*
 * Holds an icon resource id, five strings and a dismiss flag, and passes them through a Parcel
 * with a hand-written Parcelable implementation; iconResId defaults to Drawables.stateInfoIcon.
 */
package infobundle

import android.os.Parcel
import android.os.Parcelable
import app.res.Drawables

data class StateInfoBundle(
    val iconResId: Int = Drawables.stateInfoIcon,
    val title: String = "",
    val spannableTitle: String = "",
    val description: String,
    val primaryLabel: String,
    val secondaryLabel: String = "",
    val dismissOnSecondary: Boolean = true,
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<StateInfoBundle> {
            // Mirrors writeToParcel field for field: the int id, then title, spannableTitle,
            // description, primaryLabel and secondaryLabel as strings, then dismissOnSecondary as
            // an int where nonzero is true. Changing the order on either side without the other
            // would misassign fields.
            override fun createFromParcel(parcel: Parcel) =
                StateInfoBundle(
                    iconResId = parcel.readInt(),
                    title = parcel.readString()!!,
                    spannableTitle = parcel.readString()!!,
                    description = parcel.readString()!!,
                    primaryLabel = parcel.readString()!!,
                    secondaryLabel = parcel.readString()!!,
                    dismissOnSecondary = parcel.readInt() != 0,
                )

            override fun newArray(size: Int) =
                arrayOfNulls<StateInfoBundle?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeInt(this.iconResId)
        out.writeString(this.title)
        out.writeString(this.spannableTitle)
        out.writeString(this.description)
        out.writeString(this.primaryLabel)
        out.writeString(this.secondaryLabel)
        out.writeInt(if (this.dismissOnSecondary) 1 else 0)
    }
}
