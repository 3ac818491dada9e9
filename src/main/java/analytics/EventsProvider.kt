/*
 * Source of analytics events that AnalyticsTracker subscribes to; EventBus implements it.
 */
package analytics

import io.reactivex.Observable

interface EventsProvider {
    val events: Observable<Event>
}
