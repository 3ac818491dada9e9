package analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

class AnalyticsTracker(private val context: Context, private val eventsProvider: EventsProvider) {

    /**
     * Assigned only in subscribeToEvents. Reading it before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var subscription: jf.a_2<Event>

    open fun start() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this.context)

        // Subscribe to all events the AnalyticsTracker is interested in
        this.subscribeToEvents()
    }

    /**
     * The stages are chained as acceptEvent, logEvent, transformEvent, then sendEvent in the
     * subscriber. Reordering them changes which events each override receives.
     */
    private fun subscribeToEvents() {
        val subject = this.eventsProvider.events
        val subject2 = subject.v(this::acceptEvent)
        val subject3 = subject2.q(this::logEvent)
        val subject4 = subject3.J(this::transformEvent)
        this.subscription = subject4.W(object : jf.a_2<Event>() {
            override fun onComplete() {
                // do nothing
            }

            override fun a(e: Throwable) {
                fk.a_2.a.c(e)
            }
            override fun f(event: Event) {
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
        // Spaces in names become underscores, so "trip canceled" becomes "trip_canceled".
        firebaseAnalytics.a(event.name.replace(' ', '_'), event.params.toBundle())
    }
}
