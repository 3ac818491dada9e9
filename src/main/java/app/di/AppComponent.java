/*
 * Exposes the app-wide objects other graphs depend on: repository, Context, analytics tracker,
 * remote service and preference store. It can also inject the application.
 */
package app.di;

import android.content.Context;

import dk.dorvevo.app.DorvevoApplication;
import dk.dorvevo.app.data.remote.DorvevoService;

import analytics.AnalyticsTracker;
import app.booking2.DataManager;
import app.storage.PreferenceStore;

public interface AppComponent {
    DataManager getRepository();
    Context getContext();
    AnalyticsTracker getHelper();
    void injectApplication(DorvevoApplication dorvevoApplication);
    DorvevoService getRemoteDataSource();
    PreferenceStore getLocalStore();
}
