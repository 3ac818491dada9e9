package app.promotions.discount

import app.ui.sheet.FragmentHost

/**
 * Defines the operations that can be performed on the screen.
 */
interface AddDiscountView : FragmentHost {
    /**
     * Handle entry of the new discount code.
     */
    fun showViewsForDiscountAdded()

    /**
     * Offer an error message describing the issue encountered while interacting with this screen.
     *
     * @param description A concise explanation of the error in the device's language.
     */
    fun showError(description: String)
}
