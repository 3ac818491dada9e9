package app.tracking;

/**
 * The tracker the application graph hands to AnalyticsSetup; the app asks nothing of it beyond
 * being there, as AnalyticsSetup holds it without calling it.
 */
public class TrackingExecutor {
}
