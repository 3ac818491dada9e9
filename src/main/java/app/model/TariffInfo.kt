/*
 * Maps one tariff entry from JSON. Its three fee fields share names with Tariff's, but no code
 * shown here turns one into the other.
 */
package app.model

import com.google.gson.annotations.SerializedName as FieldKey

data class TariffInfo(
        @FieldKey("Name") val name: String,
        @FieldKey("FromTime") val fromTime: Int,
        @FieldKey("ToTime") val toTime: Int,
        @FieldKey("ApplicableDays") val applicableDays: String,
        @FieldKey("FromPostalCode") val fromPostalCode: Int,
        @FieldKey("ToPostalCode") val toPostalCode: Int,
        @FieldKey("PricePerMinute") val timeFee: Float,
        @FieldKey("PriceUpStart") val startFee: Float,
        @FieldKey("PricePerKm") val distanceFee: Float,
        @FieldKey("CarType") val carType: Int
)
