/*
 * Describes a preset address slot, or a section heading, as an Address2 that can sit in a
 * sectioned list and be passed through a Parcel. It stores only a type key, an icon resource, a
 * title, a prompt text and a toolbar flag. equals, hashCode and toString all cover those same five
 * values. writeToParcel writes them in the order AddressCreator reads them back, so the two must
 * change together. The CREATOR companion delegates to an AddressCreator, which is where the
 * Android Parcelable machinery looks for its creator.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import app.ui.sheet.SectionedListAdapter
import booking.model.Address2
import com.google.android.gms.maps.model.LatLng

class DefaultAddress(

    override var type: String,
    private val icAddressIcon: Int = 0,
    private val textAddressTitle: String = "",
    private val textAddressSubTitle: String = "",
    private val useSubTitleForToolbar: Boolean = false

) : Address2(), SectionedListAdapter.SectionItem {

    override val city: String get() {
        TODO("not implemented")
    }

    override val houseLetter: String get() {
        TODO("not implemented")
    }

    override val houseNo: String get() {
        TODO("not implemented")
    }

    override val coordinates: LatLng get() {
        TODO("not implemented")
    }

    override val poi: String get() {
        TODO("not implemented")
    }

    override val street: String get() {
        TODO("not implemented")
    }

    override val zipCode: String get() {
        TODO("not implemented")
    }

    /**
     * True only when type is exactly "heading", which none of the keys in
     * AddressTypes.createAddress produce. FavoriteAddressesFragment.removeAddress uses the same
     * key to find a heading left as the last row.
     */
    override val isHeader: Boolean get() {
        return type == "heading"
    }

    override val title: String get() {
        return textAddressTitle
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultAddress) return false

        if (type != other.type) return false
        if (icAddressIcon != other.icAddressIcon) return false
        if (textAddressTitle != other.textAddressTitle) return false
        if (textAddressSubTitle != other.textAddressSubTitle) return false
        if (useSubTitleForToolbar != other.useSubTitleForToolbar) return false

        return true
    }

    /**
     * This combines the five values with the usual multiplier of 31 and counts the flag as 1 or 0,
     * so objects that are equal under equals hash alike.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + icAddressIcon
        result = 31 * result + textAddressTitle.hashCode()
        result = 31 * result + textAddressSubTitle.hashCode()
        result = 31 * result + if (useSubTitleForToolbar) 1 else 0
        return result
    }

    /**
     * The field order is the wire format: string, int, string, string, int flag. The strings come
     * from non-null constructor parameters, which is what lets createFromParcel apply !! when
     * reading them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(icAddressIcon)
        parcel.writeString(textAddressTitle)
        parcel.writeString(textAddressSubTitle)
        parcel.writeInt(if (useSubTitleForToolbar) 1 else 0)
    }

    class AddressCreator : Parcelable.Creator<DefaultAddress> {
        /**
         * Reads the fields in exactly the order they were written. Any nonzero final int becomes
         * true.
         */
        override fun createFromParcel(parcel: Parcel): DefaultAddress {
            return DefaultAddress(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DefaultAddress?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * FavoriteAddressesFragment.hasAddress compares addresses by their toString text, so this text
     * decides when a DefaultAddress counts as a duplicate.
     */
    override fun toString(): String {
        return "DefaultAddress(type=$type, icAddressIcon=$icAddressIcon, textAddressTitle=$textAddressTitle, textAddressSubTitle=$textAddressSubTitle, useSubTitleForToolbar=$useSubTitleForToolbar)"
    }

    /**
     * The fragment passes this key to SearchAddressFragment.createForAddressType together with
     * getAddressIcon.
     */
    fun getTypeValue(): String {
        return type
    }

    fun getAddressIcon(): Int {
        return icAddressIcon
    }

    fun getTextAddressSubTitle(): String {
        return textAddressSubTitle
    }

    /**
     * Parcelable needs a static CREATOR field. A companion object named CREATOR provides it, and
     * here both of its methods are delegated to a single AddressCreator.
     */
    companion object CREATOR : Parcelable.Creator<DefaultAddress> by AddressCreator()

}
