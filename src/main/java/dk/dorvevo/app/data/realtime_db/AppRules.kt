package dk.dorvevo.app.data.realtime_db

import app.log.Logger
import app.res.AppConstants
import app.util.DateFormatter
import app.util.LocationUtils
import booking.model.PriceTypeBlockingRuleInfo
import java.util.Calendar
import java.util.Date
import java.util.Locale

object AppRules {

    data class Rule(
        val ruleFor: Int = NONE,
        val fromTime: String = "",
        val toTime: String = "",
        val alwaysApply: Boolean = false,
        val fromZipCodes: List<String> = emptyList(),
        val toZipCodes: List<String> = emptyList(),
        val viaZipCodes: List<String> = emptyList(),
        val messages: Map<String, String> = emptyMap(),
    ) {
        /**
         * Parsed again on each access. Null when either bound fails to parse, and the rule is then
         * skipped. Both ends are inclusive.
         */
        val datetimeRange: ClosedRange<Date>?
            get() {
                val fromDate = DateFormatter.parse(fromTime, "yyyy-MM-dd'T'HH:mm:ss")
                val toDate = DateFormatter.parse(toTime, "yyyy-MM-dd'T'HH:mm:ss")
                return if (fromDate != null && toDate != null) {
                    return fromDate..toDate
                } else {
                    null
                }
            }
    }

    const val NONE = 0          // Both Fixed and Metered price should be allowed
    const val FIXED_PRICE = 1   // The fixed price is blocked: only the taxi meter can be chosen
    const val METERED = 2       // The taxi meter is blocked: only a fixed price can be chosen

    /**
     * Read once on first access to this object, then replaced by setAppRulesConfig whenever the
     * database sends new data.
     */
    private var appRules = RealtimeDbConfig.appRulesList()

    init {
        Logger.e("Firebase AppRules Count: ${appRules.size}")
    }

    private fun hasRules() = appRules.isNotEmpty()

    /**
     * Check if a booking is allowed
     *
     * @param bookingDate           (Optional) The time for booking. If not supplied, will use current time
     * @param fromZip               (Required) Zip Code for pick-up address.
     * @param viaZip                (Optional) Zip Code for Via address, if any
     * @param toZip                 (Optional) Zip Code for drop-off address
     * @param locale                (Optional) if not supplied, will use App Locale
     *
     * @return PriceTypeBlockingRuleInfo   The first matching rule to be complied with, or NONE with an empty message if no rule applies
     */
    @SuppressWarnings("ComplexMethod")
    fun isBookingAllowed(
        bookingDate: Date?,
        fromZip: Long,
        viaZip: Long = 0L,
        toZip: Long = 0L,
        locale: Locale = AppConstants.LOCALE,
    ): PriceTypeBlockingRuleInfo {
        // Returned unchanged when there are no rules or none match.
        var moduleBlockingRule = PriceTypeBlockingRuleInfo(ruleFor = NONE, message = "")

        if (hasRules()) {
            val calendar = Calendar.getInstance()
            val date = bookingDate ?: calendar.time
            calendar.time = date

            // Rules are checked in list order, and the first match wins.
            for (rule in appRules) {
                val days = rule.datetimeRange ?: continue

                if (date in days) {
                    // A rule in its time range applies when alwaysApply is set or any one of the
                    // three zip codes is in its list.
                    if (rule.alwaysApply || LocationUtils.isZipCodeIn(rule.fromZipCodes, fromZip) || LocationUtils.isZipCodeIn(rule.toZipCodes, toZip) || LocationUtils.isZipCodeIn(rule.viaZipCodes, viaZip)) {
                        moduleBlockingRule = PriceTypeBlockingRuleInfo(
                            ruleFor = rule.ruleFor,
                            message = rule.messages.getOrElse(locale.language) {
                                rule.messages.getOrElse("en") { "" }
                            },
                        )
                        break
                    }
                }
            }
        }

        return moduleBlockingRule
    }

    /**
     * Replaces the whole list rather than merging.
     */
    fun setAppRulesConfig(rulesList: List<Rule>) {
        appRules = rulesList

        Logger.e("Firebase AppRules Count: ${appRules.size}")
    }
}
