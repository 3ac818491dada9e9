/*
 * A provider for the events provider. Each get() defers to AppModule.provideEventsProvider, which
 * returns EventBus.INSTANCE, so every injection point shares that one object even though this
 * provider caches nothing.
 */
package app.di.modules;

import analytics.EventsProvider;

import javax.inject.Provider;

public final class EventsModule_ProvideEventsProviderFactory implements Provider<EventsProvider> {
    private final AppModule module;

    public EventsModule_ProvideEventsProviderFactory(AppModule module) {
        this.module = module;
    }

    public static EventsModule_ProvideEventsProviderFactory create(AppModule module) {
        return new EventsModule_ProvideEventsProviderFactory(module);
    }

    @Override
    public EventsProvider get() {
        return module.provideEventsProvider();
    }
}
