package app.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.R
import org.apache.commons.lang3.StringUtils

/**
 * Apply color to a trailing dot
 */
fun colorTrailingDot(context: Context, srcString: String): SpannableString {
    return SpannableString(srcString).apply {
        // Only a final '.' is coloured; the rest of the text keeps its style.
        if (this.isNotEmpty() && this[this.length - 1] == '.') {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.trailing_dot)),
                this.length - 1,
                this.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}

/**
 * Search string for specific substring.
 *
 * @param stringToFind is substring to be searched for
 */
fun String.containsText(stringToFind: String): Boolean {
    return StringUtils.contains(this, stringToFind)
}

/**
 * Return a default string if this string is `null` or has length zero.
 * @param default is the string to be returned if this string is null or has length zero
 */
fun String?.orDefault(default: String): String? = this?.takeIf { it.isNotEmpty() } ?: default

/**
 * Removes duplicates from a comma-separated string.
 */
fun String.distinctCsv(): String {
    // Items are not trimmed, so "a, a" keeps both; "a,b,a" becomes "a,b", keeping first
    // occurrences in order.
    return this.split(",")
        .distinct()
        .joinToString(",")
}
