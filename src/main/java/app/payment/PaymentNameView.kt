/*
 * Callbacks the payment-name screen exposes to its presenter, on top of FragmentHost.
 */
package app.payment

import app.taxi.model.ApiError
import app.ui.sheet.FragmentHost

interface PaymentNameView : FragmentHost {
    fun setMode(mode: Int)
    fun setError(error: ApiError)
    fun showPendingError()
    fun saveAndClose()
}
