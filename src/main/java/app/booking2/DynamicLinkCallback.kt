/*
 * Turns the result of a pending dynamic-link lookup into a Single that always succeeds. It wraps
 * the received link in a DeepLink, or wraps null when no link data arrived.
 */
package app.booking2

import app.deeplink.DeepLink
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import io.reactivex.SingleEmitter
import timber.log.Timber

internal class DynamicLinkCallback(private val emitter: SingleEmitter<DeepLink>) :
    (PendingDynamicLinkData?) -> Unit {
    private fun handleDynamicLink(data: PendingDynamicLinkData?) {
        if (data != null) {
            val deepLink = data.link
            Timber.e("Dynamic Link: %s", deepLink.toString())
            emitter.onSuccess(DeepLink(deepLink))
        } else {
            // Missing data still counts as success, so subscribers get DeepLink(null) and never an
            // error from this path.
            emitter.onSuccess(DeepLink(null))
        }
    }

    override fun invoke(p1: PendingDynamicLinkData?) = handleDynamicLink(p1)
}
