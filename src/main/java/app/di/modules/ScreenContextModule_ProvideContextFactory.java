/*
 * Hands out the context held by a ScreenModule. get() and the static getContext both read that
 * module, so screen-scoped code receives the screen's own context, not the application context
 * that ContextModule_ProvideContextFactory supplies.
 */
package app.di.modules;

import android.content.Context;

import javax.inject.Provider;

public final class ScreenContextModule_ProvideContextFactory implements Provider<Context> {
    private final ScreenModule module;

    public ScreenContextModule_ProvideContextFactory(ScreenModule module) {
        this.module = module;
    }

    public static ScreenContextModule_ProvideContextFactory create(ScreenModule module) {
        return new ScreenContextModule_ProvideContextFactory(module);
    }

    public static Context getContext(ScreenModule module) {
        return module.provideContext();
    }

    @Override
    public Context get() {
        return getContext(module);
    }
}
