/*
 * Handles a failed sync by reporting the user's phone number, the push device id and the error
 * message, then restarting the app.
 */
package app.booking2

import app.taxi.model.getUserProfile
import app.util.AppRestarter
import app.util.SyncErrorReporter
import com.pushwoosh.Pushwoosh

internal class SyncErrorCallback(private val repository: DorvevoRepository) :
    (Throwable) -> Unit {
    private fun onSyncError(e: Throwable) {
        val mobile = repository.context.getUserProfile().phoneNo
        val hwId = Pushwoosh.getInstance().hwid
        // A throwable with no message is reported with an empty string.
        SyncErrorReporter.report(mobile, hwId, e.message ?: "")
        AppRestarter.restart(repository.context, true)
    }

    override fun invoke(p1: Throwable) = onSyncError(p1)
}
