/*
 * Callbacks ProfilePresenter uses to report errors, email verification and finished profile or
 * account operations.
 */
package profile

import app.taxi.model.ApiError
import app.ui.sheet.FragmentHost

interface ProfileView : FragmentHost {

    fun showApiError(error: ApiError?)

    fun hideEmailPrompt()

    fun showError(error: ApiError?)

    fun showWrongPasswordError()

    fun onPasswordChanged()

    fun onUpdateSucceeded()

    fun showEmailNotVerified()
}
