/*
 * Reads deleted phone numbers as one comma-separated string and splits it into entries.
 */
package app.model

import com.google.gson.annotations.SerializedName as FieldKey

data class SyncedDeletedUsers(
        @FieldKey("deletedPhoneNumbers") private val syncedDeletedUsers: String = ""
) {
    fun splitDeletedUsers(): Array<String> {
        // Pieces are not trimmed, so "a, b" gives "a" and " b".
        return if (syncedDeletedUsers.contains(",")) syncedDeletedUsers.split(",").toTypedArray() else arrayOf(syncedDeletedUsers)
    }
}
