package logging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * The app's log: errors go to Timber and to Crashlytics.
 */
object Logger {

    fun logException(e: Throwable) {
        Timber.e(e)
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    fun logError(message: String) {
        Timber.e(message)
        FirebaseCrashlytics.getInstance().log(message)
    }
}
