/*
 * Decides whether a booking is allowed by checking it against an ordered list of rules held in a
 * singleton. The list is first filled from RealtimeDbConfig when the object initializes. It can
 * later be replaced from a Firebase config or from a JSON asset parsed with Gson. isBookingAllowed
 * walks the rules in order, and the first rule whose time and zip conditions match decides the
 * result and the localized message.
 */
package dk.dorvevo.app.data.realtime_db

import android.content.Context
import com.google.gson.Gson
import app.res.AppConstants as AppLocale
import app.log.Logger
import app.util.DateFormatter
import app.util.LocationUtils
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Date
import java.util.Locale

object NoBookingRules {

    // region No booking rules
    private var bookingRules: List<Rule> = emptyList()

    /**
     * A rule matches by an absolute date range when repeatingDays is empty, and otherwise by
     * weekday plus a daily hhmm window; the zip lists narrow it unless alwaysApply is set.
     */
    data class Rule(
        val fromTime: String = "",
        val toTime: String = "",
        val allowFixedPrice: Boolean = false,
        val alwaysApply: Boolean = false, // Apply for all Zip Codes
        val allowBooking: Boolean = true,
        val allowFuture: Boolean = false, // Allow future bookings
        val repeatingDays: String = "", // "1234567" => "[Sun, Mon, Tue, Wed, Thu, Fri, Sat]" (Calendar.DAY_OF_WEEK)
        val repeatingTime: String = "", // "hhmm".."hhmm" : 0000 - 2359 => "0000".."2359"
        val fromZipCodes: List<String> = emptyList(),
        val toZipCodes: List<String> = emptyList(),
        val viaZipCodes: List<String> = emptyList(),
        val messages: Map<String, String> = emptyMap()
    ) {
        // Null when either timestamp fails to parse, so such a rule never matches on a specific
        // date.
        val datetimeRange: ClosedRange<Date>?
            get() {
                val start = DateFormatter.parse(fromTime, "yyyy-MM-dd'T'HH:mm:ss")
                val end = DateFormatter.parse(toTime, "yyyy-MM-dd'T'HH:mm:ss")
                return if (start != null && end != null) start..end else null
            }

        // Parses repeatingTime such as "0900..1730" into 900..1730, which compares directly with
        // hour*100+minute values; a string without ".." or with non-numeric parts throws.
        val timeRange: ClosedRange<Int>
            get() {
                val startTime: Int
                val endTime: Int
                repeatingTime.split("..").also {
                    startTime = it[0].toInt()
                    endTime = it[1].toInt()
                }
                return startTime..endTime
            }
    }

    /**
     * Runs on first access to the object, so the rules are loaded before any method uses them.
     */
    init {
        bookingRules = RealtimeDbConfig.noBookingRulesList()

        Logger.log("Firebase NoBookingRules Count: ${bookingRules.size}")
    }

    // Returns the booking permission and message of the first matching rule, or (true, "") if none matches
    fun isBookingAllowed(_bookingDate: Date?, fromZip: Long, viaZip: Long = 0, toZip: Long = 0, locale: Locale = AppLocale.LOCALE): Pair<Boolean, String> {
        if (!hasRules()) return true to ""

        val calendar = Calendar.getInstance()
        val today = calendar.time
        // Taken before the calendar is moved to the booking date, so it reflects the current clock
        // time.
        val currentTime = calendar.let { it[Calendar.HOUR_OF_DAY] * 100 + it[Calendar.MINUTE] }
        val date = _bookingDate ?: today
        calendar.time = date
        // Day number from 1 (Sunday) to 7 (Saturday), matched as a character inside repeatingDays.
        val dayOfWeek = calendar.let { it[Calendar.DAY_OF_WEEK] }.toString()
        val bookingTime = calendar.let { it[Calendar.HOUR_OF_DAY] * 100 + it[Calendar.MINUTE] }

        for (bookingRule in bookingRules) {
            var result = true
            var message = ""
            val isOnSpecificDate = bookingRule.repeatingDays.isEmpty() && bookingRule.datetimeRange != null && bookingRule.datetimeRange!!.contains(date)
            // timeRange is only parsed when repeatingDays is non-empty, because of
            // short-circuiting. With allowFuture, a window rule is skipped while the current time
            // is outside the window: for rule "2200..2359", a booking at 2230 and a current time
            // of 1400 give no match, so the future booking passes.
            val applyRepeatingDays = bookingRule.repeatingDays.isNotEmpty() && bookingRule.repeatingDays.contains(dayOfWeek) && bookingRule.timeRange.contains(bookingTime)
                    && !(bookingRule.allowFuture && !bookingRule.timeRange.contains(currentTime))
            if (isOnSpecificDate || applyRepeatingDays) {
                // A match in any one of the three zip lists is enough, and alwaysApply skips the
                // zip check entirely.
                val applied = bookingRule.alwaysApply || LocationUtils.containsZipCode(bookingRule.fromZipCodes, fromZip)
                        || LocationUtils.containsZipCode(bookingRule.toZipCodes, toZip)
                        || LocationUtils.containsZipCode(bookingRule.viaZipCodes, viaZip)
                if (applied) {
                    result = bookingRule.allowBooking
                    // Falls back from the locale's language to English, then to an empty message.
                    message = bookingRule.messages[locale.language] ?: bookingRule.messages["en"] ?: ""
                    return result to message
                }
            }
        }
        return true to ""
    }


    // endregion No booking rules

    fun hasRules() = !bookingRules.isNullOrEmpty()


    /**
     * On any exception the error is logged and the previously loaded rules are kept.
     */
    fun loadRulesFromAssets(context: Context) {
        try {
            val inputStream = context.assets.open("")
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, Charset.forName("UTF-8"))
            val gson = Gson()
            bookingRules = gson.fromJson(json, BookingRuleListType().type)
        } catch (ex: Exception) {
            Logger.logException(ex)
        }
    }

    /**
     * Replaces the whole list, so any earlier rules are discarded.
     */
    fun setNoBookingRulesConfig(rulesList: List<Rule>) {
        bookingRules = rulesList

        Logger.log("Firebase NoBookingRules Count: ${bookingRules.size}")
    }
}
