/*
 * Defines Int type constants and one shared placeholder voucher with CANCELLED status.
 */
package app.model

const val NONE = 0
const val SECTION = 1
const val FOOTER = 2
const val VOUCHER = 3
const val DISCOUNT = 4
private val NO_VOUCHER = Voucher(
    0, "", "", "", "",
    null, VoucherStatus.CANCELLED, ""
)

fun getNoVoucher(): Voucher {
    return NO_VOUCHER
}
