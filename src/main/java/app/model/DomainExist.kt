/*
 * An ApiResponse with an IsRegistered flag that defaults to false.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class DomainExist(@SerializedName("IsRegistered") var isRegistered: Boolean = false) : ApiResponse()
