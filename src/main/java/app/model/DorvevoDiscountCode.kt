/*
 * Describes one discount code read from JSON through Gson, and exposes it through the DiscountCode
 * base class with the percentage as its value.
 */
package app.model

import com.google.gson.annotations.SerializedName as FieldKey

/**
 * The base class gets a fixed 0 and an empty string for every code, so only the percentage and
 * kind IBS reach it.
 */
data class DorvevoDiscountCode(
        val attributeCode: String,
        private val startDate: String,
        val expiryDate: String?,
        val percentage: Int,
        val status: AvailabilityStatus,
        val zipCodesFrom: List<Int>,
        val zipCodesFromRanges: String,
        val zipCodesTo: List<Int>?,
        val zipCodesToRanges: String,
        @FieldKey("issuedFromUser")
        private val discountCodesUser: DiscountCodesUser?,
        @FieldKey("stats")
        private val discountStatistics: DiscountStatistics?
) : DiscountCode(0, "", percentage.toDouble(), DiscountKind.IBS) {

        // Names the discount rows and their spoken descriptions read.
        val amount: Int get() = percentage
        /**
         * Origin and destination return the raw range strings, not the parsed zip code lists.
         */
        val origin: String get() = zipCodesFromRanges
        val destination: String get() = zipCodesToRanges
        /**
         * A null expiry leaves the text ending in the dash, so start S gives "S - ".
         */
        val validityPeriod: String get() = "$startDate - ${expiryDate ?: ""}"
}
