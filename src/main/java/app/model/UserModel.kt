package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * POJO wrapping user information.
 */
data class UserModel(
    @c_2("UsersModel")
    val userInformation: app.model.UserInformation,
    @c_2("Model")
    val model: String,
)
