package app.storage;

import android.content.Context;

import nf.a_2;

public final class AppDatabaseHelperFactory implements a_2 {
    private final a_2<Context> contextProvider;

    public AppDatabaseHelperFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AppDatabaseHelperFactory create(a_2<Context> contextProvider) {
        return new AppDatabaseHelperFactory(contextProvider);
    }

    public static AppDatabaseHelper newInstance(Context context) {
        return new AppDatabaseHelper(context);
    }

    @Override
    public AppDatabaseHelper get() {
        return AppDatabaseHelperFactory.newInstance(this.contextProvider.get());
    }
}
