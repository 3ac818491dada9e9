/*
 * Stores, reads and clears the access token in PreferenceStore and builds the authorization header
 * from it.
 */
package app.taxi.model

import android.content.Context
import app.storage.PreferenceStore
import dk.dorvevo.app.data.remote.FrogneService.FrogneServiceFactory as ApiServiceFactory

fun String.isAnonymousApi(): Boolean {
    for (endpoint in ApiServiceFactory.ENDPOINTS) {
        if (this.contains(endpoint)) {
            return true
        }
    }
    return false
}

fun Context.clearAccessToken() {
    PreferenceStore.getInstance(this).putString("AccessToken", "")
}

fun Context.getAccessToken(): String = PreferenceStore.getInstance(this).getString("AccessToken")

fun Context.getAuthorizationHeader(api: String): String {
    var accessToken = getAccessToken()

    // An empty token becomes anonymous when the api string contains any listed endpoint and
    // otherwise stays empty, giving either Access token=anonymous or Access token= with nothing
    // after it.
    if (accessToken.isEmpty()) accessToken =
        if (api.isAnonymousApi()) "anonymous" else ""
    return "Access token=$accessToken"
}
