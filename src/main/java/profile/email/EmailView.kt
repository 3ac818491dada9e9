/*
 * Callbacks the email presenter uses to drive the email screen's loading, error and result
 * display.
 */
package profile.email

import app.taxi.model.ApiError
import app.ui.sheet.FragmentHost

interface EmailView : FragmentHost {
    fun showPrivateEmailSuccess(privateEmail: String)
    fun showErrorDialog(error: ApiError?)
    fun showApiErrorDialog()
    fun setDomainExist(isDomainExist: Boolean)
    fun setNormalTextColor()
    fun postEmailEvent()
}
