package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Built without arguments, the list is empty rather than null.
 */
data class DeletedUsersInfo(
  @c_2("deletedUsers")
	var deletedUsersList: List<DeletedUser> = emptyList(),
)
