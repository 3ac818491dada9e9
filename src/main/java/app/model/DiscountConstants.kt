/*
 * Provides one shared discount, cancelled for the user, with a code that is not available and has
 * empty fields.
 */
package app.model

object DiscountConstants {
    val NO_DISCOUNT = DorvevoDiscount(
            DorvevoDiscountCode("", "", "", 0, AvailabilityStatus.NOT_AVAILABLE,
                    emptyList(), "", emptyList(), "", null, null),
            DiscountState.CANCELLED
    )
}
