package app.model

import app.model.DorvevoDiscount as Discount
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both lists default to empty when not given.
 */
data class VouchersAndDiscounts(
    @c_2("Discounts") val discounts: List<Discount> = emptyList(),
    @c_2("Vouchers") val vouchers: List<Voucher> = emptyList()
) : ApiResponse()
