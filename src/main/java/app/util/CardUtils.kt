package app.util

import java.text.SimpleDateFormat
import java.util.Locale

/** Card expiry checks. */
object CardUtils {

    /**
     * [expiry] and [date] are "MM-yy"; the card is valid through the whole month it expires in, so
     * "05-27" is valid on "05-27" and not on "06-27". Text that does not parse counts as valid.
     */
    fun isExpiryValid(expiry: String, date: String): Boolean {
        val format = SimpleDateFormat("MM-yy", Locale.ROOT)
        format.isLenient = false
        return try {
            !format.parse(expiry)!!.before(format.parse(date))
        } catch (e: Exception) {
            true
        }
    }
}
