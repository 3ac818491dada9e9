/*
 * Builds a new AnalyticsTracker from a context and an events provider each time get is called; the
 * constructor and create only store the two providers, which are first queried inside get.
 */
package analytics;

import android.content.Context;

import javax.inject.Provider;

public final class AnalyticsTrackerFactory implements Provider<AnalyticsTracker> {
    private final Provider<Context> contextProvider;
    private final Provider<EventsProvider> eventsProvider;

    public AnalyticsTrackerFactory(Provider<Context> contextProvider, Provider<EventsProvider> eventsProvider) {
        this.contextProvider = contextProvider;
        this.eventsProvider = eventsProvider;
    }

    public static AnalyticsTrackerFactory create(Provider<Context> contextProvider, Provider<EventsProvider> eventsProvider) {
        return new AnalyticsTrackerFactory(contextProvider, eventsProvider);
    }

    @Override
    public AnalyticsTracker get() {
        return new AnalyticsTracker(contextProvider.get(), eventsProvider.get());
    }
}
