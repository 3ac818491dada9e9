package app.util

import android.content.Context
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

/**
 * A full number with its country code ("+4512345678") in the international form the user reads
 * ("+45 12 34 56 78"); a number that doesn't parse is returned as given.
 */
fun formatPhoneNumber(context: Context?, phoneNumber: String): String {
    context ?: return phoneNumber
    val util = PhoneNumberUtil.createInstance(context)
    return try {
        util.format(util.parse(phoneNumber, null), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
    } catch (e: NumberParseException) {
        phoneNumber
    }
}
