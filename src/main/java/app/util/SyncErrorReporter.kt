package app.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports a failed sync to Crashlytics, as the API clients report their failures. */
object SyncErrorReporter {

    fun report(mobile: String, hwId: String, message: String) {
        FirebaseCrashlytics.getInstance().log("Sync failed: $mobile, $hwId")
        FirebaseCrashlytics.getInstance().recordException(Throwable(message))
    }
}
