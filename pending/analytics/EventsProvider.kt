package analytics

/**
 * Source of events that AnalyticsTracker subscribes to in start.
 */
interface EventsProvider {
    val events: re.j_2<Event>
}
