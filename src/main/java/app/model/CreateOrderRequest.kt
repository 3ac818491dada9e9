/*
 * Order-creation payload in which contact details, optional receipt lines and optional driver info
 * wrap an OrderRequest, the only public field. Because it extends ApiResponse, it also carries the
 * inherited success and error fields.
 */
package app.model

import app.taxi.model.PriceDetail
import com.google.gson.annotations.SerializedName

class CreateOrderRequest(
    @SerializedName("PhoneNumber") private val phoneNumber: String,
    @SerializedName("Email") private val email: String,
    @SerializedName("Receipt") private val receipt: List<PriceDetail>?,
    @SerializedName("ForceSendEmail") private val forceSendEmail: Boolean,
    @SerializedName("OrderModel") val orderModel: OrderRequest,
    @SerializedName("Driver") private val driverInfoModel: DriverInfo?
) : ApiResponse() {

    override fun toString(): String {
        return "DorvevoCreateOrder(phoneNumber=$phoneNumber, email=$email, receipt=$receipt, forceSendEmail=$forceSendEmail, orderModel=$orderModel, driverInfoModel=$driverInfoModel)"
    }

    /**
     * Compares the six constructor fields only and ignores the inherited ApiResponse fields, so
     * two requests that differ only in error values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateOrderRequest) return false

        if (phoneNumber != other.phoneNumber) return false
        if (email != other.email) return false
        if (receipt != other.receipt) return false
        if (forceSendEmail != other.forceSendEmail) return false
        if (orderModel != other.orderModel) return false
        if (driverInfoModel != other.driverInfoModel) return false

        return true
    }

    /**
     * Standard 31-based fold over the same six fields. Nulls add 0 and forceSendEmail adds 1 or 0,
     * so the hash stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (receipt?.hashCode() ?: 0)
        result = 31 * result + if (forceSendEmail) 1 else 0
        result = 31 * result + orderModel.hashCode()
        result = 31 * result + (driverInfoModel?.hashCode() ?: 0)
        return result
    }
}
