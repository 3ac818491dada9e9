/*
 * Provider that builds a PreferenceStore from the Context supplied by the injected context
 * provider; newInstance does the same with a Context passed in directly.
 */
package app.storage;

import android.content.Context;

import javax.inject.Provider;

public final class PreferenceStoreFactory implements Provider<PreferenceStore> {
    private final Provider<Context> contextProvider;

    public PreferenceStoreFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PreferenceStoreFactory create(Provider<Context> contextProvider) {
        return new PreferenceStoreFactory(contextProvider);
    }

    public static PreferenceStore newInstance(Context context) {
        return new PreferenceStore(context);
    }

    @Override
    public PreferenceStore get() {
        // Unlike PreferenceStore.getInstance, this constructs a new store on every call.
        return PreferenceStoreFactory.newInstance(this.contextProvider.get());
    }
}
