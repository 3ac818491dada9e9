package app.storage;

import android.content.Context;

import nf.a_2;

public final class PreferenceStoreFactory implements a_2 {
    private final a_2<Context> contextProvider;

    public PreferenceStoreFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PreferenceStoreFactory create(a_2<Context> contextProvider) {
        return new PreferenceStoreFactory(contextProvider);
    }

    public static PreferenceStore newInstance(Context context) {
        return new PreferenceStore(context);
    }

    @Override
    public PreferenceStore get() {
        // Builds a new PreferenceStore on every call, separate from the getInstance singleton.
        return PreferenceStoreFactory.newInstance(this.contextProvider.get());
    }
}
