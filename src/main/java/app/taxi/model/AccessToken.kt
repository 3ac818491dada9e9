package app.taxi.model

/**
 * Model class for an user access token, that contains
 * the [accessToken] and
 * the [userType]
 */
data class AccessToken(val accessToken: String, val userType: String) {

}
