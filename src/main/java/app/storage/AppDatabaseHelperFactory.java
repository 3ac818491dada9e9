/*
 * Provider that builds a new AppDatabaseHelper on each get() call, taking the Context from the
 * injected context provider at that moment; newInstance does the same with a Context passed in
 * directly.
 */
package app.storage;

import android.content.Context;

import javax.inject.Provider;

public final class AppDatabaseHelperFactory implements Provider<AppDatabaseHelper> {
    private final Provider<Context> contextProvider;

    public AppDatabaseHelperFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AppDatabaseHelperFactory create(Provider<Context> contextProvider) {
        return new AppDatabaseHelperFactory(contextProvider);
    }

    public static AppDatabaseHelper newInstance(Context context) {
        return new AppDatabaseHelper(context);
    }

    @Override
    public AppDatabaseHelper get() {
        // Nothing is cached, so every call constructs a fresh helper; any sharing has to come from
        // how callers scope this provider.
        return AppDatabaseHelperFactory.newInstance(this.contextProvider.get());
    }
}
