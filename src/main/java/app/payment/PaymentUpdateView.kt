/*
 * Callbacks the update presenter uses to close screens or report errors.
 */
package app.payment

import app.ui.sheet.FragmentHost
import app.taxi.model.ApiError

interface PaymentUpdateView : FragmentHost {
    fun onDismissRequested()
    fun showError(apiError: ApiError?)
    fun onCancelRequested()
}
