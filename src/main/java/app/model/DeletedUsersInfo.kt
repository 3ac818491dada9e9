package app.model

import ib.c_2

/**
 * Built without arguments, the list is empty rather than null.
 */
data class DeletedUsersInfo(
  @c_2("deletedUsers")
	var deletedUsersList: List<DeletedUser> = emptyList(),
)
