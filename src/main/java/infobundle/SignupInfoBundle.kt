/*
 * Holds an int icon, four label strings, a flag and a screen name, and moves them through a Parcel
 * with a hand-written Parcelable implementation.
 */
package infobundle

import android.os.Parcel
import android.os.Parcelable

data class SignupInfoBundle(
    val icon: Int,
    val title: String,
    val description: String,
    val primaryLabel: String,
    val secondaryLabel: String = "",
    val showNavigationIcon: Boolean = true,
    val screenName: String = "",
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<SignupInfoBundle> {
            // Read order must match writeToParcel: the icon int, four strings, the flag as an int
            // (nonzero is true), then screenName; reading out of order would shift every later
            // field. The !! calls rely on the writer never writing null, which the non-nullable
            // fields ensure.
            override fun createFromParcel(parcel: Parcel) =
                SignupInfoBundle(
                    icon = parcel.readInt(),
                    title = parcel.readString()!!,
                    description = parcel.readString()!!,
                    primaryLabel = parcel.readString()!!,
                    secondaryLabel = parcel.readString()!!,
                    showNavigationIcon = parcel.readInt() != 0,
                    screenName = parcel.readString()!!,
                )

            override fun newArray(size: Int) =
                arrayOfNulls<SignupInfoBundle?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeInt(this.icon)
        out.writeString(this.title)
        out.writeString(this.description)
        out.writeString(this.primaryLabel)
        out.writeString(this.secondaryLabel)
        out.writeInt(if (this.showNavigationIcon) 1 else 0)
        out.writeString(this.screenName)
    }
}
