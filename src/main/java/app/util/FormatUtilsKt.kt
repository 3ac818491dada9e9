/*
 * Formats distances, durations and phone numbers for display, and rounds decimal values.
 */
package app.util

import android.content.Context
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.roundToInt

fun formatDistanceKm(context: Context, distance: Int): String {
    val symbols = DecimalFormatSymbols(context.getLocale())
    val df = DecimalFormat("#.#", symbols)
    val distanceKm = distance / 1000.0
    // precision is a power of ten, so 1.0 keeps one decimal: 1234 m gives 1.234 km, which rounds
    // to 1.2 and formats as "1.2"; 2000 m gives "2", because "#.#" drops ".0".
    return df.format(roundTo(distanceKm, 1.0))
}

fun roundTo(value: Double, precision: Double): Double {
    val scale = 10.0.pow(precision)
    return Math.round(value * scale) / scale
}

fun roundIfWhole(value: Any): Any {
    // Whole values become Int, so 3.0 gives 3 and 3.5 stays 3.5.
    return when (value) {
        is Double -> if (value % 1 == 0.0) Math.round(value).toInt() else value
        is Float -> if (value % 1 == 0f) Math.round(value) else value
        else -> value
    }
}

fun formatMinutes(seconds: Int): String {
    // Rounds any part of a minute up, so 61 s gives "2" and 0 s gives "0".
    return ceil(seconds / 60.0).roundToInt().toString()
}

fun toMinutesCeil(seconds: Int): Int {
    return ceil(seconds / 60.0).toInt()
}

/**
 * A phone number in the spacing of its country, "+4512345678" as "+45 12 34 56 78"; a number it
 * can't place comes back unchanged.
 */
fun formatPhoneNumber(phoneNo: String): String =
    android.telephony.PhoneNumberUtils.formatNumber(phoneNo, java.util.Locale.getDefault().country) ?: phoneNo
