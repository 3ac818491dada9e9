/*
 * Callbacks the login presenter makes on its screen: login, biometrics, errors, retry, deep links,
 * success.
 */
package auth.login

import android.net.Uri
import app.taxi.model.ApiError
import app.ui.sheet.FragmentHost

interface LoginView : FragmentHost {
    fun showLogin()
    fun onBiometricSuccess()
    fun showError(error: ApiError?)
    fun openDeepLink(uri: Uri?)
    fun showRetry()
    fun onLoginSuccess()
}
