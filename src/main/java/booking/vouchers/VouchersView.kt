/*
 * View contract that VouchersPresenter calls; showPromotions receives the fully built display list
 * in order.
 */
package booking.vouchers

import app.ui.sheet.FragmentHost

interface VouchersView : FragmentHost {
    fun showPromotions(promotions: List<Any>)
}
