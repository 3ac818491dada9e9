/*
 * A provider for TrackingExecutor through AppModule.provideTrackingExecutor, which constructs a
 * new executor on every call. This provider keeps no instance, so two get() calls yield two
 * separate executors.
 */
package app.di.modules;

import app.tracking.TrackingExecutor;

import javax.inject.Provider;

public final class TrackingModule_ProvideTrackingExecutorFactory implements Provider<TrackingExecutor> {
    private final AppModule module;

    public TrackingModule_ProvideTrackingExecutorFactory(AppModule module) {
        this.module = module;
    }

    public static TrackingModule_ProvideTrackingExecutorFactory create(AppModule module) {
        return new TrackingModule_ProvideTrackingExecutorFactory(module);
    }

    @Override
    public TrackingExecutor get() {
        return module.provideTrackingExecutor();
    }
}
