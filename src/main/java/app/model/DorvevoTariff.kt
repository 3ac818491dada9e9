/*
 * Holds the tariff list read from the JSON Tariffs key, empty by default.
 */
package app.model

import com.google.gson.annotations.SerializedName as FieldKey

data class DorvevoTariff(
        @FieldKey("Tariffs") val tariffsList: List<TariffInfo> = emptyList()
)
