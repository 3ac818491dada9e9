/*
 * Lists the five voucher states that Voucher maps to resource ids.
 */
package app.model

enum class VoucherStatus {
    ACTIVE,
    LOCKED,
    REDEEMED,
    EXPIRED,
    CANCELLED
}
