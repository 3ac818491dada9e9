package app.model

import com.google.gson.annotations.SerializedName

/**
 * POJO wrapping user information.
 */
data class UserModel(
    @SerializedName("UsersModel")
    val userInformation: app.model.UserInformation,
    @SerializedName("Model")
    val model: String,
)
