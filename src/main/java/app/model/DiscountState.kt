/*
 * Enumerates five discount states, splitting active into locked and unlocked.
 */
package app.model

enum class DiscountState {
    LOCKED_ACTIVE,
    UNLOCKED_ACTIVE,
    EXPIRED,
    CANCELLED,
    REDEEMED
}
