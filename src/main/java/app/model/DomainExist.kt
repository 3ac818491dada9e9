package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Without an argument, this means not registered.
 */
data class DomainExist(@c_2("IsRegistered") var isRegistered: Boolean = false) : ApiResponse()
