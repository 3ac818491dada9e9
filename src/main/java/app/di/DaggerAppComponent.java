/*
 * Holds the application-wide object graph built from one AppModule. initialize wires providers in
 * dependency order. The module supplies the Context, the remote services, the events provider and
 * the tracking executor, and storage, the DataManager repository, WorkManager configuration and
 * analytics are built from those. Every provider except the Context is wrapped in DoubleCheck, so
 * each object is created on first request and reused for the life of the component. The getters
 * hand these shared instances to dependent components, and injectApplication gives the application
 * its WorkManager Configuration.
 */
package app.di;

import android.content.Context;

import androidx.work.Configuration;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dk.dorvevo.app.DorvevoApplication;
import dk.dorvevo.app.data.remote.DorvevoService;
import dk.dorvevo.app.data.remote.FrogneService;
import dk.dorvevo.app.data.remote.GoogleService;
import dk.dorvevo.app.data.remote.OldAgePartnerService;
import dk.dorvevo.app.data.remote.StudentPartnerService;
import dk.dorvevo.app.worker.WorkerFactoryModule_ProvideWorkerFactoryInstallerFactory;

import javax.inject.Provider;

import analytics.AnalyticsSetup;
import analytics.AnalyticsSetupFactory;
import analytics.AnalyticsTracker;
import analytics.AnalyticsTrackerFactory;
import analytics.EventsProvider;
import app.booking2.DataManager;
import app.booking2.TaxiRepositoryFactory;
import app.core.ApplicationInjector;
import app.di.modules.ApiServiceModule_ProvideApiServiceFactory;
import app.di.modules.AppModule;
import app.di.modules.ContextModule_ProvideContextFactory;
import app.di.modules.DispatchServiceModule_ProvideDispatchServiceFactory;
import app.di.modules.EventsModule_ProvideEventsProviderFactory;
import app.di.modules.GoogleMapsServiceModule_ProvideGoogleMapsServiceFactory;
import app.di.modules.OldAgePartnerServiceModule_ProvideOldAgePartnerServiceFactory;
import app.di.modules.StudentPartnerServiceModule_ProvideStudentPartnerServiceFactory;
import app.di.modules.TrackingModule_ProvideTrackingExecutorFactory;
import app.di.modules.WorkManagerModule_ProvideWorkManagerConfigurationFactory;
import app.storage.AppDatabaseHelper;
import app.storage.AppDatabaseHelperFactory;
import app.storage.LocalStorageFactory;
import app.storage.PreferenceStore;
import app.storage.PreferenceStoreFactory;
import app.storage.StorageRepository;
import app.tracking.TrackingExecutor;

public final class DaggerAppComponent {

  /** Returns a new {@link Builder} for {@link AppComponent}. */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A builder for {@link AppComponent}.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * Sets the module used to build the component.
     *
     * @param appModule the module instance
     * @return this builder
     */
    public Builder setAppModule(AppModule appModule) {
      // Rejects null immediately; build then checks separately that the module was set.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Returns a new {@link AppComponent}.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new AppComponentImpl(appModule);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private Provider<Context> contextProvider;
    private Provider<FrogneService> dispatchServiceProvider;
    private Provider<DorvevoService> apiServiceProvider;
    private Provider<GoogleService> googleMapsServiceProvider;
    private Provider<OldAgePartnerService> oldAgePartnerServiceProvider;
    private Provider<StudentPartnerService> studentPartnerServiceProvider;
    private Provider<PreferenceStore> preferenceStoreProvider;
    private Provider<AppDatabaseHelper> appDatabaseHelperProvider;
    private Provider<StorageRepository> storageRepositoryProvider;
    private Provider<DataManager> taxiRepositoryProvider;
    private Provider<workers.WorkerFactoryInstaller>
        workerFactoryInstallerProvider;
    private Provider<Configuration> workManagerConfigurationProvider;
    private Provider<EventsProvider> eventsProviderProvider;
    private Provider<AnalyticsTracker> analyticsTrackerProvider;
    private Provider<TrackingExecutor> trackingExecutorProvider;
    private Provider<AnalyticsSetup> analyticsSetupProvider;
    private final AppComponentImpl self = this;
    private final AppModule appModule;

    private AppComponentImpl(AppModule appModuleParam) {
      this.appModule = appModuleParam;
      initialize(appModuleParam);
    }

    private void initialize(final AppModule appModuleParam) {
      // This provider is not cached. getContext below bypasses it and reads the module directly.
      this.contextProvider = ContextModule_ProvideContextFactory.create(appModuleParam);
      this.dispatchServiceProvider =
          DoubleCheck.provider(DispatchServiceModule_ProvideDispatchServiceFactory.create(appModuleParam));
      this.apiServiceProvider =
          DoubleCheck.provider(ApiServiceModule_ProvideApiServiceFactory.create(appModuleParam));
      this.googleMapsServiceProvider =
          DoubleCheck.provider(
              GoogleMapsServiceModule_ProvideGoogleMapsServiceFactory.create(appModuleParam));
      this.oldAgePartnerServiceProvider =
          DoubleCheck.provider(
              OldAgePartnerServiceModule_ProvideOldAgePartnerServiceFactory.create(appModuleParam));
      this.studentPartnerServiceProvider =
          DoubleCheck.provider(
              StudentPartnerServiceModule_ProvideStudentPartnerServiceFactory.create(appModuleParam));
      // Each provider field must be assigned before a later create call receives it, because the
      // call gets the field's current value. Moving an assignment below its first use would pass
      // null.
      this.preferenceStoreProvider =
          DoubleCheck.provider(PreferenceStoreFactory.create(contextProvider));
      this.appDatabaseHelperProvider =
          DoubleCheck.provider(AppDatabaseHelperFactory.create(contextProvider));
      this.storageRepositoryProvider =
          DoubleCheck.provider(LocalStorageFactory.create(appDatabaseHelperProvider));
      // The repository depends on the Context, all five remote services, the preference store and
      // local storage. Because it is cached, every getRepository caller, including the activity
      // and screen graphs, shares one instance.
      this.taxiRepositoryProvider =
          DoubleCheck.provider(
              TaxiRepositoryFactory.create(
                  contextProvider,
                  dispatchServiceProvider,
                  apiServiceProvider,
                  googleMapsServiceProvider,
                  oldAgePartnerServiceProvider,
                  studentPartnerServiceProvider,
                  preferenceStoreProvider,
                  storageRepositoryProvider));
      // The chain runs from the repository to the worker factory installer to the WorkManager
      // configuration, which is the object handed to the application in injectApplication.
      this.workerFactoryInstallerProvider =
          DoubleCheck.provider(
              WorkerFactoryModule_ProvideWorkerFactoryInstallerFactory.create(
                  taxiRepositoryProvider));
      this.workManagerConfigurationProvider =
          DoubleCheck.provider(
              WorkManagerModule_ProvideWorkManagerConfigurationFactory.create(
                  appModuleParam, workerFactoryInstallerProvider));
      this.eventsProviderProvider =
          DoubleCheck.provider(EventsModule_ProvideEventsProviderFactory.create(appModuleParam));
      // The analytics tracker and the analytics setup both take the same cached events provider,
      // so they share one EventsProvider instance.
      this.analyticsTrackerProvider =
          DoubleCheck.provider(
              AnalyticsTrackerFactory.create(contextProvider, eventsProviderProvider));
      this.trackingExecutorProvider =
          DoubleCheck.provider(TrackingModule_ProvideTrackingExecutorFactory.create(appModuleParam));
      this.analyticsSetupProvider =
          DoubleCheck.provider(
              AnalyticsSetupFactory.create(
                  contextProvider, trackingExecutorProvider, eventsProviderProvider));
    }

    @Override
    public void injectApplication(DorvevoApplication dorvevoApplication) {
      injectDorvevoApplication(dorvevoApplication);
    }

    @Override
    public DorvevoService getRemoteDataSource() {
      return apiServiceProvider.get();
    }

    @Override
    public DataManager getRepository() {
      return taxiRepositoryProvider.get();
    }

    @Override
    public Context getContext() {
      // Returns the module's Context directly rather than through contextProvider.
      return ContextModule_ProvideContextFactory.getContext(appModule);
    }

    @Override
    public PreferenceStore getLocalStore() {
      return preferenceStoreProvider.get();
    }

    @Override
    public AnalyticsTracker getHelper() {
      return analyticsTrackerProvider.get();
    }

    /**
     * Only the WorkManager configuration is set on the application; all other objects are reached
     * through the getters.
     */
    private DorvevoApplication injectDorvevoApplication(DorvevoApplication instance) {
      ApplicationInjector.injectWorkManagerConfiguration(
          instance, workManagerConfigurationProvider.get());
      return instance;
    }
  }
}
