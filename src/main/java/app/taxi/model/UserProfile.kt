/*
 * Holds a user's name, contact details, account type, cards and addresses, plus extra state (the
 * account profile, vouchers and upcoming trips). equals, hashCode and toString cover only the
 * seven constructor fields, so two profiles that differ only in trips or vouchers still compare
 * equal. The default card and the marketing option are worked out on each read rather than stored.
 */
package app.taxi.model

import app.model.UserProfile as AccountProfile
import app.model.VouchersAndDiscounts

class UserProfile @JvmOverloads constructor(
    internal var firstName: String = "",
    internal var lastName: String = "",
    internal var phoneNo: String = "",
    internal var email: String = "",
    internal var userType: String = "",
    internal var paymentTypes: MutableList<Card> = ArrayList(),
    internal val addresses: MutableList<Address2> = ArrayList(),
) {

    /**
     * Marketing option reads and writes go through this object; while it is null, reads give ""
     * and updates are dropped.
     */
    var dorvevoUserProfile: AccountProfile? = null
    var privateEmail = ""
    var initials = ""
    var vouchersAndDiscounts = VouchersAndDiscounts()
    var upcomingTrips = mutableListOf<Trip>()

    // A single card is always the default; otherwise the card flagged as default, if any
    val defaultPaymentType: Card?
        get() {
            if (paymentTypes.isNotEmpty()) {
                if (paymentTypes.size == 1) {
                    return paymentTypes[0]
                } else {
                    // With two or more cards, the first one flagged as default wins; if none is
                    // flagged, the result is null.
                    return paymentTypes.find{ it.default }
                }
            }

            return null
        }

    val marketingOption :String
    get() {
        return dorvevoUserProfile?.marketingOption ?: ""
    }

    fun findPaymentType(name: String, cardNo: String): Card? {
        if (paymentTypes.isNotEmpty()) {
            // Both name and card number must match, and the first match in list order is returned.
            return paymentTypes.find { name == it.name && cardNo == it.cardNo }
        }
        return null
    }

    /**
     * Uses the same seven fields that equals compares, so equal profiles always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + phoneNo.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + userType.hashCode()
        result = 31 * result + paymentTypes.hashCode()
        result = 31 * result + addresses.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfile) return false

        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (phoneNo != other.phoneNo) return false
        if (email != other.email) return false
        if (userType != other.userType) return false
        if (paymentTypes != other.paymentTypes) return false
        if (addresses != other.addresses) return false

        return true
    }

    override fun toString(): String {
        return "UserProfile(firstName=$firstName, lastName=$lastName, phoneNo=$phoneNo, email=$email, userType=$userType, paymentTypes=$paymentTypes, addresses=$addresses)"
    }

    /**
     * Only the exact lowercase "full" counts, so the store's "anonymous" profile is not a full
     * user.
     */
    fun isFullUser(): Boolean {
        return "full" == userType
    }

    fun updateMarketingOption(marketingOption: String) {
        dorvevoUserProfile?.marketingOption = marketingOption
    }

    /** The key of the profile's local rows (the partner table's phone_number). */
    fun profileId(): String = phoneNo

    /**
     * An anonymous or empty profile therefore reads as logged out.
     */
    fun isLoggedIn() = isFullUser()

    /** The business the user's account belongs to, known by its e-mail. */
    fun getBusinessName() = email

}
