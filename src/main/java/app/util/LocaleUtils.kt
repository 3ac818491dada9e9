/*
 * Reaches the Context.getLocale extension through an object method.
 */
package app.util

import android.content.Context
import java.util.Locale

object LocaleUtils {

    fun getLocale(context: Context): Locale = context.getLocale()
}
