package sms.validation

import app.taxi.model.ApiError
import app.ui.sheet.FragmentHost

/**
 * Errors are stored with setError first, then shown with showDialog.
 */
interface SmsValidationView : FragmentHost {
    fun getPhoneNumber(): String
    fun showDialog()
    fun onDismiss()
    fun setError(error: ApiError?)
    fun showReadMore()
    fun startResendTimer()
    fun postResendEvent()
}
