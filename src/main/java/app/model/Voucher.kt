/*
 * Represents a voucher whose status maps to a display resource id and which can turn itself into a
 * Card payment item.
 */
package app.model

import app.res.ResourceIdsSetOne
import app.taxi.model.Card

data class Voucher(
    val id: Int,
    val account: String,
    val expiryDate: String,
    val issuedBy: String,
    val issuedDate: String,
    val reference: String?,
    val status: VoucherStatus,
    val voucherCustomerName: String
) {
    /**
     * The when covers all five VoucherStatus values, so adding a status means adding a branch
     * here.
     */
    fun getStatusResId() = when (status) {
        VoucherStatus.ACTIVE -> ResourceIdsSetOne.voucherStatusActive
        VoucherStatus.LOCKED -> ResourceIdsSetOne.voucherStatusLocked
        VoucherStatus.REDEEMED -> ResourceIdsSetOne.voucherStatusRedeemed
        VoucherStatus.EXPIRED -> ResourceIdsSetOne.voucherStatusExpired
        VoucherStatus.CANCELLED -> ResourceIdsSetOne.voucherStatusCancelled
    }

    /**
     * A null reference becomes an empty string, and "voucher" is passed both as the first argument
     * and as the named type.
     */
    fun toPaymentItem() = Card(
        "voucher",
        id,
        account,
        reference ?: "",
        type = "voucher"
    )
}
