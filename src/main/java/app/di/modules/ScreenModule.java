package app.di.modules;

import android.content.Context;

/**
 * What a screen's graph is built from: the context of that screen.
 */
public class ScreenModule {

    private final Context context;

    public ScreenModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }
}
