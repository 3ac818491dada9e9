/*
 * Pairs an optional auto discount code with an optional manual one; either may be null.
 */
package app.model

data class Discounts(
    val auto: DiscountCode?,
    val manual: DiscountCode?
)
