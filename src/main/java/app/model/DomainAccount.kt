/*
 * Holds an account name and an optional account number that Gson fills from the AccountName and
 * AccountNumber keys, and that can be passed between Android components as a Parcelable.
 * writeToParcel writes the name, then a presence flag, then the number only when present, and the
 * private constructor reads them back in that same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DomainAccount(@SerializedName("AccountName") var accountName: String? = null, @SerializedName("AccountNumber") var accountNumber: Int? = null) : Parcelable {

    // A leading 0 marks a missing account number, 1 a present one
    private constructor(source: Parcel) : this (
            source.readString(),
            if (source.readInt() == 0) null else source.readInt()
    )
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the private constructor exactly, since a parcel is read back by
     * position, not by name.
     */
    override fun writeToParcel(parcel: Parcel, options: Int) {
        parcel.writeString(accountName)
        val number = accountNumber
        if (number == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(number)
        }
    }

    /**
     * The companion is named CREATOR, so DomainDetails can call DomainAccount.CREATOR to read
     * nested accounts from its own parcel.
     */
    companion object CREATOR : Parcelable.Creator<DomainAccount> {
        override fun createFromParcel(source: Parcel): DomainAccount {
            return DomainAccount(source)
        }

        override fun newArray(size: Int): Array<DomainAccount?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * These return the same values as the properties themselves.
     */
    fun getAccountNameValue() = accountName
    fun getAccountNumberValue() = accountNumber
}
