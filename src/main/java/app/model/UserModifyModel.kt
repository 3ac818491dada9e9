package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * POJO for account modification.
 */
data class UserModifyModel(
    @c_2("UserModifyModel")
    val userModifyModel: UserModifyInformation,
)
