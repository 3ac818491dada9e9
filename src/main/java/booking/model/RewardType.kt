/*
 * The two kinds of reward that a PushwooshPayload can carry.
 */
package booking.model

enum class RewardType {
    VOUCHER, DISCOUNT
}
