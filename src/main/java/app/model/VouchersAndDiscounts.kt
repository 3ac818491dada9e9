/*
 * An ApiResponse holding discounts, of the aliased DorvevoDiscount type, and vouchers; each list
 * defaults to empty.
 */
package app.model

import app.model.DorvevoDiscount as Discount
import com.google.gson.annotations.SerializedName

data class VouchersAndDiscounts(
    @SerializedName("Discounts") val discounts: List<Discount> = emptyList(),
    @SerializedName("Vouchers") val vouchers: List<Voucher> = emptyList()
) : ApiResponse()
