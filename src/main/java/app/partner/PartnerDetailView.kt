/*
 * Callbacks a partner registration screen receives: finish, success, error display and partner
 * display.
 */
package app.partner

import app.ui.sheet.FragmentHost
import booking.model.PartnerDbInfo
import app.taxi.model.ApiError

interface PartnerDetailView : FragmentHost {

    fun finish()

    fun showSuccess()

    fun showError(error: ApiError)

    fun showPartner(partner: PartnerDbInfo)
}
