/*
 * Response adding an access token to the shared success and error fields; equality and hash use
 * the token alone.
 */
package app.model

import com.google.gson.annotations.SerializedName

class AccessTokenResponse : ApiResponse() {
    @SerializedName("AccessToken")
    lateinit var accessToken: String

    override fun toString(): String {
        return "DorvevoAccessToken(accessToken=$accessToken)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessTokenResponse) return false

        if (accessToken != other.accessToken) return false

        return true
    }

    override fun hashCode(): Int {
        return accessToken.hashCode()
    }
}
