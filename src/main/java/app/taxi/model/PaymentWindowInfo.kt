/*
 * Holds the parameters nested under "params" of a payment window: a card ticket plus the accept
 * and cancel URLs. Each defaults to "" when built in code, and equality and hashing cover all
 * three.
 */
package app.taxi.model

import com.google.gson.annotations.SerializedName as FieldKey

class PaymentWindowInfo(
    @FieldKey("creditcard_ticket") val ccTicket: String = "",
    @FieldKey("accept_url") val acceptUrl: String = "",
    @FieldKey("cancel_url") val cancelUrl: String = "")
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PaymentWindowInfo) return false

        var otherInfo: PaymentWindowInfo = other

        if (ccTicket != otherInfo.ccTicket) return false

        if (acceptUrl != otherInfo.acceptUrl) return false

        if (cancelUrl != otherInfo.cancelUrl) return false

        return true }

    override fun hashCode(): Int {
        // Combines the three string hashes with the multiplier 31, matching the fields `equals`
        // compares.
        return (ccTicket.hashCode() * 31 + acceptUrl.hashCode()) * 31 + cancelUrl.hashCode() }

    override fun toString(): String {
        return "PaymentWindowInfo(ccTicket=$ccTicket, " +
                "acceptUrl=$acceptUrl, " +
                "cancelUrl=$cancelUrl)" } }
