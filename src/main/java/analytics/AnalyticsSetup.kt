/*
 * Keeps a Context, a TrackingExecutor and an EventsProvider as private constructor properties.
 */
package analytics

import android.content.Context
import app.tracking.TrackingExecutor as Tracker

class AnalyticsSetup(
    private val context: Context,
    private val tracker: Tracker,
    private val eventsProvider: EventsProvider) {

}
