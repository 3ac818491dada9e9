/*
 * Forwards analytics events to Firebase: start subscribes to the provider's stream, where each
 * event is filtered by acceptEvent, passed to logEvent, rewritten by transformEvent and finally
 * logged to Firebase by sendEvent. By default every event is accepted and sent unchanged.
 */
package analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.observers.DisposableObserver
import timber.log.Timber

class AnalyticsTracker(private val context: Context, private val eventsProvider: EventsProvider) {

    /**
     * Assigned only in subscribeToEvents, so it stays uninitialized until start is called.
     */
    private lateinit var subscription: DisposableObserver<Event>

    open fun start() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this.context)

        // Subscribe to all events the AnalyticsTracker is interested in
        this.subscribeToEvents()
    }

    private fun subscribeToEvents() {
        val subject = this.eventsProvider.events
        val subject2 = subject.filter(this::acceptEvent)
        val subject3 = subject2.doOnNext(this::logEvent)
        val subject4 = subject3.map(this::transformEvent)
        this.subscription = subject4.subscribeWith(object : DisposableObserver<Event>() {
            override fun onComplete() {
                // do nothing
            }

            // In RxJava an error ends the subscription, so later events are not sent.
            override fun onError(e: Throwable) {
                Timber.e(e)
            }
            override fun onNext(event: Event) {
                sendEvent(event)
            }
        }  )
    }

    open fun acceptEvent(event: Event): Boolean {
        return true
    }

    /**
     * Transform event to a new one (optional)
     */
    open fun transformEvent(event: Event): Event {
        return event
    }

    open fun logEvent(event: Event) {
    }

    open fun sendEvent(event: Event) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this.context)
        // Spaces become underscores, e.g. "add card" is logged as "add_card".
        firebaseAnalytics.logEvent(event.name.replace(' ', '_'), event.params.toBundle())
    }
}
