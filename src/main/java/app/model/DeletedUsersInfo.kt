/*
 * Holds the user list read from the JSON key deletedUsers.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class DeletedUsersInfo(
  @SerializedName("deletedUsers")
	var deletedUsersList: List<DeletedUser> = emptyList(),
)
