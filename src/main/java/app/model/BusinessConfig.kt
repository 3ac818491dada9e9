/*
 * Holds configuration for the business and private domains, plus discount data shared by both, and
 * is deserialized by Gson and passed as a Parcel. Each query method takes a domain type, picks the
 * matching DomainDetails and returns a default when that domain is absent or the type is neither
 * constant. The defaults differ: fixed price defaults to allowed, while the comment flags default
 * to false. writeToParcel and BusinessConfigCreator must keep the same field order, with a 0/1
 * presence flag before each optional DomainDetails.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BusinessConfig(
    @SerializedName("Business") val business: DomainDetails? = null,
    @SerializedName("Private") val `private`: DomainDetails? = null,
    @SerializedName("Announcement") val announcement: String = "",
    @SerializedName("DiscountAttributes") val discountAttributes: String = "",
    @SerializedName("DiscountAttributesPercentValues") private val discountAttributesValues: String = "",
    @SerializedName("DiscountAttributesDictionary")val discountAttributesDictionary: Map<String, Double> = emptyMap(),
    @SerializedName("AllowInitials") val isAllowInitials: Boolean = false): ApiResponse(), Parcelable {
    /**
     * True only when the business domain exists and has at least one account or attribute.
     * hasPrivateContent applies the same rule to the private domain.
     */
    val hasBusinessContent: Boolean
        get() = business != null && (business!!.accounts.isNotEmpty() || business!!.attributes.isNotEmpty())
    val hasPrivateContent: Boolean
        get() = `private` != null && (`private`!!.accounts.isNotEmpty() || `private`!!.attributes.isNotEmpty())

    /**
     * The shared discountAttributes string is checked first, by substring, so a hit there counts
     * for any domain type. For example, attr "A" with discountAttributes "AB" returns true.
     * Otherwise && binds tighter than ||, so only the domain matching domainType is consulted, and
     * a missing domain yields false.
     */
    fun containsDiscountAttribute(attr: String, domainType: Int): Boolean =
        discountAttributes.contains(attr) || domainType == DOMAIN_BUSINESS && business?.attributes?.contains(
            attr
        ) ?: false || domainType == DOMAIN_PRIVATE && `private`?.attributes?.contains(attr) ?: false

    /**
     * A missing domain, or a type other than the two constants, allows fixed price by defaulting
     * to true.
     */
    fun isDomainAllowed(domainType: Int): Boolean =
        if (domainType == DOMAIN_BUSINESS) business?.allowFixedPrice ?: true
        else if (domainType == DOMAIN_PRIVATE) `private`?.allowFixedPrice ?: true
        else true

    /**
     * Returns an empty string when the domain is absent or the type is unknown, so callers can
     * test for emptiness instead of null.
     */
    fun getDomainNote(domainType: Int): String =
        if (domainType == DOMAIN_BUSINESS) business?.fixedPriceWarningMessage ?: ""
        else if (domainType == DOMAIN_PRIVATE) `private`?.fixedPriceWarningMessage ?: ""
        else ""

    /**
     * Falls back to an empty map, never null.
     */
    fun getDomainDiscountDictionary(domainType: Int): Map<String, Double> =
        if (domainType == DOMAIN_BUSINESS) business?.attributesDictionary ?: emptyMap()
        else if (domainType == DOMAIN_PRIVATE) `private`?.attributesDictionary ?: emptyMap()
        else emptyMap()

    fun getDomainText(domainType: Int): String {
        return if (domainType == DOMAIN_BUSINESS) business?.addCommentWarningMessage ?: ""
        else if (domainType == DOMAIN_PRIVATE) `private`?.addCommentWarningMessage ?: ""
        else ""
    }

    /**
     * Unlike isDomainAllowed, this defaults to false when the domain is missing or the type is
     * unknown.
     */
    fun isDomainEnabled(domainType: Int): Boolean {
        return domainType == DOMAIN_BUSINESS && business?.isAllowAddComment ?: false
                || domainType == DOMAIN_PRIVATE && `private`?.isAllowAddComment ?: false
    }

    /**
     * Reports whether a comment is mandatory for the domain, defaulting to false the same way as
     * isDomainEnabled.
     */
    fun isDomainActive(domainType: Int): Boolean {
        return domainType == DOMAIN_BUSINESS && business?.isAddCommentMandatory ?: false
                || domainType == DOMAIN_PRIVATE && `private`?.isAddCommentMandatory ?: false
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes 0 for an absent domain, or 1 followed by the domain's own parcel data. The
        // creator reads the flag before deciding whether to parse the details.
        if (business == null) out.writeInt(0)
        else {
            out.writeInt(1)
            business.writeToParcel(out, flags)
        }
        if (`private` == null) out.writeInt(0)
        else {
            out.writeInt(1)
            `private`.writeToParcel(out, flags)
        }
        out.writeString(announcement)
        out.writeString(discountAttributes)
        out.writeString(discountAttributesValues)
        // The map is written as an entry count followed by key/value pairs. For example, {"x":
        // 0.1} is written as 1, "x", 0.1.
        out.writeInt(discountAttributesDictionary.size)
        for ((key, value) in discountAttributesDictionary) {
            out.writeString(key)
            out.writeDouble(value)
        }
        out.writeInt(if (isAllowInitials) 1 else 0)
    }

    class BusinessConfigCreator : Parcelable.Creator<BusinessConfig> {
        override fun createFromParcel(parcel: Parcel): BusinessConfig {
            // The reads mirror the write order: business first, then private, each gated by its
            // presence flag.
            val business = if (parcel.readInt() == 0) null else DomainDetails.CREATOR.createFromParcel(parcel)
            val personal = if (parcel.readInt() == 0) null else DomainDetails.CREATOR.createFromParcel(parcel)
            val announcement = parcel.readString()
            val attrs = parcel.readString()
            val attrsValues = parcel.readString()
            val size = parcel.readInt()
            // LinkedHashMap keeps the entries in the order they were written.
            val dict: MutableMap<String, Double> = LinkedHashMap(size)
            for (i in 0 until size) dict[parcel.readString()!!] =
                parcel.readDouble()
            // The initials flag is read last, and any non-zero int becomes true.
            return BusinessConfig(
                business,
                personal,
                announcement!!,
                attrs!!,
                attrsValues!!,
                dict,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<BusinessConfig>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BusinessConfig> = BusinessConfigCreator()

        /**
         * These are the only domainType values the query methods recognise. Any other value takes
         * the fallback branches.
         */
        const val DOMAIN_PRIVATE = 1
        const val DOMAIN_BUSINESS = 2
    }
}
