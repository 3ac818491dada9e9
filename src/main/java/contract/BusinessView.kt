package contract

import app.taxi.model.ApiError

/**
 * The business upgrade screen as its presenter reaches it.
 */
interface BusinessView {

    /** Keeps the error until showPendingError shows it. */
    fun onError(apiError: ApiError)

    fun showPendingError()

    fun openMainScreen()

    /** The account is a business account now. */
    fun showCustomerDialog()
}
