package app.model

import ib.c_2

/**
 * POJO for account modification.
 */
data class UserModifyModel(
    @c_2("UserModifyModel")
    val userModifyModel: UserModifyInformation,
)
