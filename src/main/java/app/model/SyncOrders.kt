/*
 * Reads synced order ids from JSON as one comma-separated string.
 */
package app.model

import com.google.gson.annotations.SerializedName as FieldKey

data class SyncOrders(
        @FieldKey("SyncedOrderIds") val syncedOrderIds: String = ""
) {

    fun splitSyncedOrderIds(): Array<String> {
        // Without a comma, for example when the string is empty, it returns a single item.
        return if (syncedOrderIds.contains(",")) syncedOrderIds.split(",").toTypedArray() else arrayOf(syncedOrderIds)
    }

}
