/*
 * Holds a company record that Android can pass between components as a Parcelable, exposing its
 * private reservation id only through two flag checks. writeToParcel and CompanyCreator must use
 * the same field order: status, name, eco flag, reservation id.
 */
package app.taxi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Model class for an [Company]
 *
 */
data class Company(var status: String?, val name: String?, val ecoData: Boolean, private val reservId: String?) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status)
        out.writeString(name)
        // The boolean is stored as 1 or 0, and createFromParcel reads any nonzero value back as
        // true.
        out.writeInt(if (ecoData) 1 else 0)
        out.writeString(reservId)
    }

    override fun describeContents() = 0

    val isBigCar: Boolean
        get() = "big-car" == reservId

    val isCphDepot: Boolean
        get() = "cph-depot" == reservId

    val isEcoData: Boolean
        get() = ecoData

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Company> = CompanyCreator()
    }

    class CompanyCreator : Parcelable.Creator<Company> {
        override fun createFromParcel(parcel: Parcel) = Company(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readString())
        override fun newArray(size: Int): Array<Company?> = arrayOfNulls(size)
    }
}
