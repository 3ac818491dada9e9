/*
 * Hands the context held by an ActivityModule to anything that asks this provider for a Context.
 * Each get() goes back to the module, and the static getContext reaches the same value without
 * building a provider.
 */
package app.di.modules;

import android.content.Context;

import javax.inject.Provider;

public final class ActivityContextModule_ProvideContextFactory implements Provider<Context> {
    private final ActivityModule module;

    public ActivityContextModule_ProvideContextFactory(ActivityModule module) {
        this.module = module;
    }

    public static ActivityContextModule_ProvideContextFactory create(ActivityModule module) {
        return new ActivityContextModule_ProvideContextFactory(module);
    }

    public static Context getContext(ActivityModule module) {
        return module.provideContext();
    }

    @Override
    public Context get() {
        return getContext(module);
    }
}
