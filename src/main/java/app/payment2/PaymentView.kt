package app.payment2

import app.taxi.model.ApiError
import app.taxi.model.PaymentWindow
import app.ui.sheet.FragmentHost

interface PaymentView : FragmentHost {
    fun showPaymentWindow(paymentWindow: PaymentWindow)
    /**
     * error may be null, so implementations must accept a missing error.
     */
    fun showCreditCardFailed(error: ApiError?)
    fun onCardValidated()
    fun showError()
    /**
     * The ticket is confirmed: the request in progress ends.
     */
    fun showSuccess() = hideLoading()
}
