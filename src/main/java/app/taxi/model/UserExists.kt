/*
 * Holds the result of a user lookup as deserialized by Gson: whether the user was found and the
 * user's type. equals, hashCode and toString each cover both fields.
 */
package app.taxi.model

import com.google.gson.annotations.SerializedName

class UserExists {
    /**
     * Gson maps the JSON key "found" to this field; userType uses its own name as its key.
     */
    @SerializedName("found")
    val isUserExists = false
    val userType: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserExists) return false

        if (isUserExists != other.isUserExists) return false
        if (userType != other.userType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (isUserExists) 1 else 0
        result = 31 * result + userType.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserExists(isUserExists=$isUserExists, userType=$userType)"
    }
}
