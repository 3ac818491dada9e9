/*
 * Lets the presenter hand the dialog its cards and preselected index.
 */
package app.ui.payment

import app.taxi.model.Card
import app.ui.sheet.FragmentHost

interface PaymentSelectionView : FragmentHost {
    fun showPaymentMethods(paymentMethod: MutableList<Card>, pos: Int)
}
