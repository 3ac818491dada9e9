/*
 * Base for response models: Gson maps the shared Success, ErrorCode, ErrorText and ErrorDetail
 * keys here, and subclasses add their own payload.
 */
package app.model

import com.google.gson.annotations.SerializedName

open class ApiResponse {
    @SerializedName("Success")
    var isSuccess = false

    @SerializedName("ErrorCode")
    var errorCode: String? = ""

    @SerializedName("ErrorText")
    var errorText: String? = ""

    @SerializedName("ErrorDetail")
    val errorDetail = ""
}
