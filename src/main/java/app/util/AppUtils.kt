package app.util

import android.content.Context

/** Conversions and device facts under the object name the booking screen calls. */
object AppUtils {

    /** A postcode or other number written as text; 0 when it is missing or not a number. */
    fun toLongSafe(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    fun getUserAgent(context: Context): String = app.util.getUserAgent(context)
}
