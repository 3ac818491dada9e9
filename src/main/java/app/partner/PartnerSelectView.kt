/*
 * Callback through which a partner selection screen receives loaded partner info.
 */
package app.partner

import app.ui.sheet.FragmentHost
import booking.model.PartnerDbInfo

interface PartnerSelectView : FragmentHost {

    fun showPartner(partnerInfo: PartnerDbInfo)

}
