/*
 * Enumerates three discount kinds: GENERAL, CAMPAIGN and IBS.
 */
package app.model

enum class DiscountKind {
    GENERAL,
    CAMPAIGN,
    IBS
}
