/*
 * Replaces any error with an empty VouchersAndDiscounts and drops the throwable.
 */
package app.booking2

import app.model.VouchersAndDiscounts

internal object EmptyCostMapper : (Throwable) -> VouchersAndDiscounts {
    override fun invoke(it: Throwable) = VouchersAndDiscounts()
}
