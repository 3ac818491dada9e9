/*
 * Describes one payment method (cash, account or credit card) that can be parceled, cloned and
 * shown as a short label. Companion factories build cash and account entries, using
 * DEFAULT_PAYMENT_ID when no id is given. Icon lookup tries the provider icon, then the card-type
 * icon, then the default.
 */
package app.taxi.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.util.getCardIconRes
import app.util.getProviderIconRes
import resources.Icons

data class Card(
    var profile: String = "",
    var id: Int = DEFAULT_PAYMENT_ID,
    val accountNo: String = id.toString(),
    var name: String = "",
    var default: Boolean = false,
    val cardNo: String = "",
    var cardExpires: String = "",
    var type: String = "",
    var provider: String = "" )
    : Parcelable, Cloneable {

    companion object {

        /**
         * Marks a payment method with no specific id, such as cash or an account created without
         * one.
         */
        const val DEFAULT_PAYMENT_ID = -1

        @JvmField
        val CREATOR: Parcelable.Creator<Card> = Creator()

        private val typeIcon: Int = Icons.defaultCard

        fun createCash(title: String): Card {
            return Card(
                profile = "cash",
                id = DEFAULT_PAYMENT_ID,
                name = title,
                type = "cash") }

        fun createAccount(accountId: Int?, accountName: String?): Card {
            return Card(
                profile = "account",
                id = accountId ?: DEFAULT_PAYMENT_ID,
                name = accountName ?: "",
                type = "account") }

        fun defaultTypeIcon(): Int = typeIcon

        // the provider's icon first, then the card type's icon, else the default one
        fun Context.resolveTypeIcon(cardProvider: String, cardType: String): Int =
            getProviderIconRes(cardProvider).let { provider ->
                provider.takeUnless { it == -1 } ?: getCardIconRes(cardType).takeUnless { it == -1 } }
                ?: defaultTypeIcon()

        /**
         * The JvmName is needed because the extension above also compiles to a (Context, String,
         * String) method on the companion. Without it the two JVM signatures would clash.
         */
        @JvmName("resolveTypeIconFor")
        fun resolveTypeIcon(context: Context, cardProvider: String, cardType: String): Int =
            context.resolveTypeIcon(cardProvider, cardType) }

    /**
     * isPreferred is declared outside the constructor. It is therefore left out of the data-class
     * equals, hashCode and copy and out of the parcel, and it is false after unparceling.
     */
    var isPreferred: Boolean = false

    val isCreditCard: Boolean get() = profile == "creditcard"

    val creditCard: Boolean get() = isCreditCard

    fun id() = id

    val isDefault: Boolean get() = default

    /**
     * Object.clone makes a shallow copy. Every constructor field is a String, Int or Boolean.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone() }

    class Creator : Parcelable.Creator<Card> {
        override fun createFromParcel(parcel: Parcel): Card{
            // Values are read in writeToParcel order, and `default` is true for any non-zero int.
            // A null string in any slot throws.
            return Card(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!! ) }

        override fun newArray(size: Int): Array<Card?> {
            return arrayOfNulls(size) } }

    override fun describeContents(): Int {
        return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(profile)
        out.writeInt(id)
        out.writeString(accountNo)
        out.writeString(name)
        out.writeInt((if (default) 1 else 0))
        out.writeString(cardNo)
        out.writeString(cardExpires)
        out.writeString(type)
        out.writeString(provider) }

    private fun shortName(): String {
        // Names are cut to their first 10 characters, so "Mastercard Gold" becomes "Mastercard".
        val shortName:String = if (name.length > 10) {
            name.substring(0, 10) } else name
        return shortName }

    override fun toString(): String {
        val title:String =  if (isCreditCard) {
            val shortName: String = shortName()
            // This takes the last four characters, for example "1234567812345678" gives "Name ····
            // 5678". A cardNo shorter than four characters throws.
            val cardNo: String = cardNo.substring(cardNo.length - 4)
            "$shortName \u00b7\u00b7\u00b7\u00b7 $cardNo"
        }
        else {
            // Account labels append the id, for example name "Company" with id 42 gives "Company
            // 42".
            if (type == "account") {
                "${name} ${id}" }
            else{
                name } }
        return title } }
