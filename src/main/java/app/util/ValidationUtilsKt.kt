/*
 * Small input checks: email pattern match, a complete name pair, and digit masking.
 */
package app.util

import android.util.Patterns

fun isValidEmail(email: String): Boolean =
    Patterns.EMAIL_ADDRESS.matcher(email).matches()


fun isNamePairComplete(name: Pair<String, String>): Boolean {
    // Whitespace-only parts count as complete, since only emptiness is checked.
    return name.first.isNotEmpty() && name.second.isNotEmpty()
}

/**
 * Replaces every digit with [maskingChar]
 */
fun String.maskDigits(maskingChar: String = "*"): String {
    // Each digit is replaced separately, so "12-34" becomes "**-**"; a longer maskingChar
    // lengthens the string.
    return this.replace(Regex("[0-9]"), maskingChar)
}
