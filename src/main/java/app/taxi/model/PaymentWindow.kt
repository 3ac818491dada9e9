/*
 * Holds a payment window response mapped by Gson: the provider type, the window URL and its nested
 * parameters. Equality compares all three fields, and the hash is built from those same fields, so
 * the two stay consistent.
 */
package app.taxi.model

import com.google.gson.annotations.SerializedName as FieldKey

class PaymentWindow(
    @FieldKey("provider_type") val providerType: String,
    @FieldKey("url") val paymentWindowUrl: String,
    @FieldKey("params") val paymentWindowInfo: PaymentWindowInfo) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PaymentWindow) return false

        var otherWindow: PaymentWindow = other

        if (providerType != otherWindow.providerType) return false

        if (paymentWindowUrl != otherWindow.paymentWindowUrl) return false

        if (paymentWindowInfo != otherWindow.paymentWindowInfo) return false

        return true }

    override fun hashCode(): Int {
        // Each field's hash is folded in with the multiplier 31, in the same order equality checks
        // them.
        return (((providerType.hashCode()) * 31 + paymentWindowUrl.hashCode()) * 31 + paymentWindowInfo.hashCode()) }

    override fun toString(): String {
        return "PaymentWindow(providerType=$providerType, " +
                "paymentWindowUrl=$paymentWindowUrl, " +
                "paymentWindowInfo=$paymentWindowInfo)" } }
