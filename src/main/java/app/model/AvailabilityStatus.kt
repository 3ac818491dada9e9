/*
 * Enumerates six availability states, from ACTIVE and PENDING to NOT_AVAILABLE.
 */
package app.model

enum class AvailabilityStatus {
    ACTIVE,
    PENDING,
    LOCKED_ACTIVE,
    EXPIRED,
    CANCELLED,
    NOT_AVAILABLE
}
