/*
 * Carries orders as generic key-value maps under the JSON Orders key.
 */
package app.model

import com.google.gson.annotations.SerializedName as FieldKey

data class SyncMissingOrders(
        @FieldKey("Orders") private val missingOrders: List<Map<String, Any>>
)
