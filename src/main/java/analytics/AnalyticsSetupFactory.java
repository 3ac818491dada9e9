/*
 * Builds a new AnalyticsSetup on each get call from the context, tracking executor and events
 * provider held in the three stored providers. The constructor and the static create only keep the
 * providers; none is asked until get runs, so each dependency is resolved at that moment.
 */
package analytics;

import android.content.Context;

import app.tracking.TrackingExecutor;

import javax.inject.Provider;

public final class AnalyticsSetupFactory implements Provider<AnalyticsSetup> {
    private final Provider<Context> contextProvider;
    private final Provider<TrackingExecutor> trackerProvider;
    private final Provider<EventsProvider> eventsProvider;

    public AnalyticsSetupFactory(Provider<Context> contextProvider, Provider<TrackingExecutor> trackerProvider,
                                 Provider<EventsProvider> eventsProvider) {
        this.contextProvider = contextProvider;
        this.trackerProvider = trackerProvider;
        this.eventsProvider = eventsProvider;
    }

    public static AnalyticsSetupFactory create(Provider<Context> contextProvider, Provider<TrackingExecutor> trackerProvider,
                                               Provider<EventsProvider> eventsProvider) {
        return new AnalyticsSetupFactory(contextProvider, trackerProvider, eventsProvider);
    }

    @Override
    public AnalyticsSetup get() {
        // Arguments go in the order AnalyticsSetup's constructor takes them, and each provider is
        // asked once per call.
        return new AnalyticsSetup(contextProvider.get(), trackerProvider.get(), eventsProvider.get());
    }
}
