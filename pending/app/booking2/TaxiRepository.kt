/*
 * Selects discounts for a taxi trip from a Database. TopScoreResolver merges scores from the
 * business config (general and per foreignId) with numeric values parsed from the partner record.
 * It keeps the highest positive score as an automatic DiscountCode and pairs it with the manual
 * discounts the database returns for the route. routeFilter supplies a zone-matching predicate,
 * and the function-typed fields are small adapters that extract a discount, pair a trip list with
 * vouchers, or replace an error with a default DomainExist.
 */
package app.booking2

import android.text.TextUtils

import app.model.AutoManualDiscounts
import app.model.BusinessConfig
import app.model.DiscountCode
import app.model.DiscountKind
import app.model.DomainExist
import app.model.TaxiDiscount
import app.model.TaxiDiscountCode
import app.model.VouchersAndDiscounts
import app.taxi.model.TripList
import booking.model.PartnerDbInfo
import booking.model.TripRoute

class TaxiRepository(private val database: Database) {

    private val discountOfCode: (TaxiDiscountCode) -> TaxiDiscount = { it.discount }

    private val pairWithVouchers: (TripList, VouchersAndDiscounts) -> Pair<TripList, VouchersAndDiscounts> =
            { tripList, vouchers -> Pair(tripList, vouchers) }

    /**
     * Ignores the throwable and yields a freshly constructed DomainExist, so an error becomes an
     * ordinary value.
     */
    private val domainMissingOnError: (Throwable) -> DomainExist = { DomainExist() }

    // Keeps discounts whose zone lists are empty or contain the matching zone of the route.
    private fun routeFilter(route: TripRoute?): (TaxiDiscount) -> Boolean = { discount ->
        (discount.pickupZoneIds.isEmpty() ||
                discount.pickupZoneIds.contains(route?.pickup?.zoneId?.toInt())) &&
                (discount.dropoffZoneIds.isNullOrEmpty() ||
                        discount.dropoffZoneIds?.contains(route?.destination?.zoneId?.toInt()) == true)
    }

    // Picks the highest positive score among the business config scores and the
    // partner's comma-separated numeric values, and pairs it with the manual discounts.
    private inner class TopScoreResolver(
            private val foreignId: Int,
            private val route: TripRoute?,
            private val includeLapsedDiscounts: Boolean,
            private val discountsMax: Int) : (BusinessConfig,
                                              PartnerDbInfo,
                                              VouchersAndDiscounts) -> AutoManualDiscounts {

        override fun invoke(businessConfig: BusinessConfig,
                            partnerDbInfo: PartnerDbInfo,
                            vouchers: VouchersAndDiscounts):
                AutoManualDiscounts {

            // Both maps are walked as entry sequences and concatenated, so a key present in both
            // keeps both entries; the sort below decides which one wins, not a merge.
            val configScores = businessConfig.discountScores.asSequence() +
                    businessConfig.discountScoresFor(foreignId).asSequence()

            // Each comma token becomes both key and value, e.g. "5,abc,,12" gives {"5"=5.0,
            // "12"=12.0}; the isNotEmpty check is needed because isDigitsOnly accepts an empty
            // token.
            val partnerScores = partnerDbInfo.discountValues
                    .split(",")
                    .filter { it.isNotEmpty() && TextUtils.isDigitsOnly(it) }
                    .associateWith { it.toDouble() }

            // Non-positive scores are dropped and the rest are ordered highest first; when nothing
            // is left, a placeholder entry with 0.0 is used. Example: config {A=3.0} and partner
            // "5" give key "5", value 5.0.
            val (key, value) = (configScores + partnerScores.asSequence())
                    .filter { it.value > 0.0 }
                    .sortedByDescending { it.value }
                    .elementAtOrElse(0) { mapOf("" to 0.0).entries.first() }

            // The value check turns the placeholder case into null, so no automatic discount is
            // reported.
            val topDiscount: DiscountCode? =
                    if (value > 0.0)
                        DiscountCode(0, key, value, DiscountKind.GENERAL)
                    else null

            return AutoManualDiscounts(
                    topDiscount,
                    manualDiscounts(
                            emailDb = vouchers.email,
                            route = route,
                            wLapsed = includeLapsedDiscounts,
                            max = discountsMax)
            )
        }
    }

    /**
     * Pure delegation with the arguments unchanged; the resolver forwards its own route,
     * includeLapsedDiscounts and discountsMax here.
     */
    private fun manualDiscounts(emailDb: String?,
                                route: TripRoute?,
                                wLapsed: Boolean,
                                max: Int) =
            database.manualDiscounts(emailDb, route, wLapsed, max)

    private fun emptyConsumer(consumer: Any) {}

    /**
     * Only prints the stack trace; the error is not rethrown.
     */
    private fun errorConsumer(exception: Throwable) {
        exception.printStackTrace()
    }
}
