package app.model

import com.google.gson.annotations.SerializedName

/**
 * POJO for account modification.
 */
data class UserModifyModel(
    @SerializedName("UserModifyModel")
    val userModifyModel: UserModifyInformation,
)
