/*
 * Checks two rules read from the realtime database stub through NoBookingRules and AppRules: a
 * refusal that depends on the time and on the first and third long arguments, and a fixed-price
 * block on given days. The stub's path is set as a system property before any test in the class
 * runs, so the rules read that file.
 */
package dk.dorvevo.app.data.realtime_db

import app.util.DateFormatter
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import java.util.Locale

/**
 * The booking rules read from the realtime database (stubs/realtime-db.json): a time and area in
 * which no booking is taken, and a period in which the fixed price is blocked.
 */
class BookingRulesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun loadRules() {
            // Set once for the class, before either test calls the rules.
            System.setProperty("dorvevo.realtimeDb", "stubs/realtime-db.json")
        }

        /**
         * Parses a local timestamp with no zone.
         */
        private fun at(time: String) = DateFormatter.parse(time, "yyyy-MM-dd'T'HH:mm:ss")
    }

    @Test
    fun noBookingFromTheBlockedAreaAtNewYear() {
        val danish = Locale("da", "DK")
        val blocked = NoBookingRules.isBookingAllowed(at("2026-12-31T23:30:00"), 1200L, 0L, 2100L, danish)
        assertEquals(false to "Der kan ikke bestilles i Indre By omkring nytår", blocked)
        // At the same moment, swapping the first and third long arguments gives an allowed booking
        // with an empty message.
        assertEquals(true to "", NoBookingRules.isBookingAllowed(at("2026-12-31T23:30:00"), 2100L, 0L, 1200L, danish))
        // Two hours into the new year, the same arguments that were refused are allowed again.
        assertEquals(true to "", NoBookingRules.isBookingAllowed(at("2027-01-01T02:00:00"), 1200L, 0L, 2100L, danish))
    }

    @Test
    fun fixedPriceBlockedOnChristmasDays() {
        val rule = AppRules.isBookingAllowed(at("2026-12-25T10:00:00"), 2100L, 0L, 8000L, Locale.ENGLISH)
        assertEquals(AppRules.FIXED_PRICE, rule.ruleFor)
        assertEquals("On Christmas days trips run on the meter only", rule.message)
        // Called with only the time and one long argument, the remaining parameters take their
        // default values.
        assertEquals(AppRules.NONE, AppRules.isBookingAllowed(at("2026-12-27T10:00:00"), 2100L).ruleFor)
    }
}
