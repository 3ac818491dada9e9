/*
 * Pairs a discount code with the user's own state for it, and derives from both whether the
 * discount can be used and which status text resource to show.
 */
package app.model

import app.res.ResourceIdsSetOne

/**
 * Outer discount code model.
 */
data class DorvevoDiscount(
        val discountCode: DorvevoDiscountCode,
        val userDiscountCodeStatus: DiscountState
) {
    /**
     * True only when the user's state is UNLOCKED_ACTIVE and the code itself is LOCKED_ACTIVE or
     * ACTIVE; for example, DiscountConstants.NO_DISCOUNT is CANCELLED, so it gives false.
     */
    val isUsable: Boolean
        get() = userDiscountCodeStatus == DiscountState.UNLOCKED_ACTIVE
                && (discountCode.status == AvailabilityStatus.LOCKED_ACTIVE || discountCode.status == AvailabilityStatus.ACTIVE)

    val statusMessageId: Int
        get() {
            // The getter has no return after this when, so its branches must cover every
            // DiscountState for the code to compile.
            when (userDiscountCodeStatus) {
                DiscountState.UNLOCKED_ACTIVE -> return ResourceIdsSetOne.discount_status_unlocked_active
                DiscountState.LOCKED_ACTIVE -> return ResourceIdsSetOne.discount_status_locked_active
                DiscountState.REDEEMED -> return ResourceIdsSetOne.discount_status_redeemed
                DiscountState.EXPIRED -> return ResourceIdsSetOne.discount_status_expired
                DiscountState.CANCELLED -> return ResourceIdsSetOne.discount_status_cancelled
            }
        }
}
