package app.di.modules;

import android.content.Context;

/**
 * What a activity's graph is built from: the context of that activity.
 */
public class ActivityModule {

    private final Context context;

    public ActivityModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }
}
