/*
 * A provider of the application context. Both get() and the static getContext read
 * AppModule.provideContext, which returns the Application, so anything injected through this
 * provider receives the application rather than an activity or screen context.
 */
package app.di.modules;

import android.content.Context;

import javax.inject.Provider;

public final class ContextModule_ProvideContextFactory implements Provider<Context> {
    private final AppModule module;

    public ContextModule_ProvideContextFactory(AppModule module) {
        this.module = module;
    }

    public static ContextModule_ProvideContextFactory create(AppModule module) {
        return new ContextModule_ProvideContextFactory(module);
    }

    public static Context getContext(AppModule module) {
        return module.provideContext();
    }

    @Override
    public Context get() {
        return getContext(module);
    }
}
