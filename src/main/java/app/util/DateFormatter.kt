package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Dates as the servers write them ("yyyy-MM-dd'T'HH:mm:ss", local time) and as the screens show
 * them.
 */
object DateFormatter {

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /**
     * Rewrites [date] from [fromPattern] to [toPattern]; text that does not parse comes back as it
     * was.
     */
    fun format(date: String, fromPattern: String, toPattern: String): String =
        parse(date, fromPattern)?.let { format(it, toPattern) } ?: date

    fun formatDate(date: String, fromPattern: String, toPattern: String): String = format(date, fromPattern, toPattern)

    /**
     * Null when [date] is null or does not match [pattern].
     */
    fun parse(date: String?, pattern: String): Date? = try {
        date?.let { SimpleDateFormat(pattern, Locale.getDefault()).parse(it) }
    } catch (e: ParseException) {
        null
    }

    fun toCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /**
     * Orders two dates written in [pattern]; throws ParseException when either does not parse.
     */
    @Throws(ParseException::class)
    fun compareDates(first: String, second: String, pattern: String): Int {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        return format.parse(first)!!.compareTo(format.parse(second))
    }

    /**
     * Whole days from [date] ("yyyy-MM-dd'T'HH:mm:ss") until now; a date that does not parse counts
     * as long ago.
     */
    fun daysSince(date: String): Int {
        val then = parse(date, "yyyy-MM-dd'T'HH:mm:ss") ?: return Int.MAX_VALUE
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - then.time).toInt()
    }
}

fun Date.toCalendar(): Calendar = DateFormatter.toCalendar(this)
