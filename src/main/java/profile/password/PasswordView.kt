package profile.password

import app.taxi.model.ApiError
import app.ui.sheet.FragmentHost

/**
 * On failure setError comes before showRetryError. Success ends in onPasswordReset.
 */
interface PasswordView : FragmentHost {

    /** Saves the error to be displayed when [showRetryError] is called. */
    fun setError(error: ApiError)

    /** Called after the entered password was accepted. */
    fun onPasswordReset()

    /** Shows the error saved by [setError]. */
    fun showRetryError()
}
