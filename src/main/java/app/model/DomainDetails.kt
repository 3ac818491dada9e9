/*
 * Holds domain details that Gson fills from a JSON response: message and attribute strings, an
 * attribute-to-number map, a list of accounts, and flags with warning texts for notes and fixed
 * prices. It is a Parcelable, so writeToParcel and the private constructor must handle the fields
 * in the same order. Collections are written as a count followed by their entries, and booleans as
 * 1 or 0.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DomainDetails(@SerializedName("Message") var message: String = "",
                         @SerializedName("Attributes") var attributes: String = "",
                         @SerializedName("AttributesPercentValues") var attributesValues: String = "",
                         @SerializedName("AttributesDictionary") var attributesDictionary: Map<String, Double> = mapOf(),
                         @SerializedName("Accounts") var accounts: List<DomainAccount> = emptyList(),
                         @SerializedName("AllowNote") var isAllowAddComment: Boolean = false,
                         @SerializedName("IsNoteMandatory") var isAddCommentMandatory: Boolean = false,
                         @SerializedName("WarningMessage") var addCommentWarningMessage: String = "",
                         @SerializedName("AllowFixedPrice") var allowFixedPrice: Boolean = true,
                         @SerializedName("FixedPriceWarningMessage") var fixedPriceWarningMessage: String = "") : Parcelable {

    /**
     * Each !! throws if a string slot in the parcel holds null.
     */
    private constructor(source: Parcel) : this (
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            LinkedHashMap<String, Double>().apply {
                // The count comes first; a map with two entries is read as 2, key, value, key,
                // value.
                repeat(source.readInt()) {
                    put(source.readString()!!, source.readDouble())
                }
            },
            ArrayList<DomainAccount>().apply {
                // Each account reads its own name, presence flag and optional number from this
                // same stream, so the fields that follow start right after the last account.
                repeat(source.readInt()) {
                    add(DomainAccount.CREATOR.createFromParcel(source))
                }
            },
            source.readInt() != 0,
            source.readInt() != 0,
            source.readString()!!,
            source.readInt() != 0,
            source.readString()!!
    )
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, options: Int) {
        parcel.writeString(message)
        parcel.writeString(attributes)
        parcel.writeString(attributesValues)
        parcel.writeInt(attributesDictionary.size)
        for (item in attributesDictionary) {
            parcel.writeString(item.key)
            parcel.writeDouble(item.value)
        }
        parcel.writeInt(accounts.size)
        for (item in accounts) {
            item.writeToParcel(parcel, options)
        }
        // Booleans are stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (isAllowAddComment) 1 else 0)
        parcel.writeInt(if (isAddCommentMandatory) 1 else 0)
        parcel.writeString(addCommentWarningMessage)
        parcel.writeInt(if (allowFixedPrice) 1 else 0)
        parcel.writeString(fixedPriceWarningMessage)
    }

    companion object CREATOR : Parcelable.Creator<DomainDetails> {
        override fun createFromParcel(source: Parcel): DomainDetails {
            return DomainDetails(source)
        }

        override fun newArray(size: Int): Array<DomainDetails?> {
            return arrayOfNulls(size)
        }
    }
}
