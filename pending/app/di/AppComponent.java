package app.di;

import android.content.Context;

import dk.dorvevo.app.DorvevoApplication;
import dk.dorvevo.app.data.remote.ApiService;

import analytics.AnalyticsTracker;
import app.booking2.TaxiRepository;
import app.storage.PreferenceStore;

public interface AppComponent {
    TaxiRepository getRepository();
    Context getContext();
    AnalyticsTracker getHelper();
    void injectApplication(DorvevoApplication dorvevoApplication);
    ApiService getRemoteDataSource();
    PreferenceStore getLocalStore();
}
