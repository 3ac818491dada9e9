/*
 * Builds the DataManager repository from eight providers: the context, five remote services and
 * two storage classes. The constructor and the static create only keep the providers; none is
 * called until get, which asks each in turn and passes the results to a new DataManager, so each
 * get call yields a new repository object.
 */
package app.booking2;

import android.content.Context;

import javax.inject.Provider;

import app.storage.PreferenceStore;
import app.storage.StorageRepository;
import dk.dorvevo.app.data.remote.DorvevoService;
import dk.dorvevo.app.data.remote.FrogneService;
import dk.dorvevo.app.data.remote.GoogleService;
import dk.dorvevo.app.data.remote.OldAgePartnerService;
import dk.dorvevo.app.data.remote.StudentPartnerService;

public final class TaxiRepositoryFactory implements Provider<DataManager> {
    private final Provider<Context> contextProvider;
    private final Provider<FrogneService> dispatchServiceProvider;
    private final Provider<DorvevoService> apiServiceProvider;
    private final Provider<GoogleService> googleMapsServiceProvider;
    private final Provider<OldAgePartnerService> oldAgePartnerServiceProvider;
    private final Provider<StudentPartnerService> studentPartnerServiceProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<StorageRepository> storageRepositoryProvider;

    /**
     * Only stores the providers. All eight types differ, so passing them in another order fails to
     * compile rather than mixing up services.
     */
    public TaxiRepositoryFactory(Provider<Context> contextProvider, Provider<FrogneService> dispatchServiceProvider,
            Provider<DorvevoService> apiServiceProvider, Provider<GoogleService> googleMapsServiceProvider,
            Provider<OldAgePartnerService> oldAgePartnerServiceProvider, Provider<StudentPartnerService> studentPartnerServiceProvider,
            Provider<PreferenceStore> preferenceStoreProvider, Provider<StorageRepository> storageRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.dispatchServiceProvider = dispatchServiceProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.googleMapsServiceProvider = googleMapsServiceProvider;
        this.oldAgePartnerServiceProvider = oldAgePartnerServiceProvider;
        this.studentPartnerServiceProvider = studentPartnerServiceProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.storageRepositoryProvider = storageRepositoryProvider;
    }

    /**
     * Same as calling the constructor, offered as a static method for callers that do not use new.
     */
    public static TaxiRepositoryFactory create(Provider<Context> contextProvider, Provider<FrogneService> dispatchServiceProvider,
            Provider<DorvevoService> apiServiceProvider, Provider<GoogleService> googleMapsServiceProvider,
            Provider<OldAgePartnerService> oldAgePartnerServiceProvider, Provider<StudentPartnerService> studentPartnerServiceProvider,
            Provider<PreferenceStore> preferenceStoreProvider, Provider<StorageRepository> storageRepositoryProvider) {
        return new TaxiRepositoryFactory(contextProvider, dispatchServiceProvider, apiServiceProvider, googleMapsServiceProvider,
                oldAgePartnerServiceProvider, studentPartnerServiceProvider, preferenceStoreProvider, storageRepositoryProvider);
    }

    @Override
    public DataManager get() {
        // Argument order follows DataManager's constructor: context, dispatch, API, maps, the two
        // partner services, then preferences and storage; each provider is asked exactly once per
        // call.
        return new DataManager(contextProvider.get(), dispatchServiceProvider.get(), apiServiceProvider.get(),
                googleMapsServiceProvider.get(), oldAgePartnerServiceProvider.get(), studentPartnerServiceProvider.get(),
                preferenceStoreProvider.get(), storageRepositoryProvider.get());
    }
}
