package app.model

/** The best automatic discount for a trip (null when none) and the discounts the user may pick. */
data class AutoManualDiscounts(val auto: DiscountCode?, val manual: DiscountCode?)
