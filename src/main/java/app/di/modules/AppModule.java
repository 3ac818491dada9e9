/*
 * Builds the application-wide objects that the provider classes in this package hand out: the
 * application as Context, the remote services, the WorkManager configuration, the tracking
 * executor and the events provider. Each service method puts its service together from a new
 * timeout-configured HTTP client builder, Gson conversion and RxJava 2 call adaptation. This class
 * caches nothing, so every provider call runs its method again.
 */
package app.di.modules;

import android.app.Application;
import android.content.Context;

import analytics.EventBus;
import analytics.EventsProvider;
import app.tracking.TrackingExecutor;
import androidx.work.Configuration;
import dk.dorvevo.app.data.remote.DorvevoService;
import dk.dorvevo.app.data.remote.FrogneService;
import dk.dorvevo.app.data.remote.GoogleService;
import dk.dorvevo.app.data.remote.OldAgePartnerService;
import dk.dorvevo.app.data.remote.StudentPartnerService;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import workers.WorkerFactoryInstaller;

import static app.util.NetworkUtilsKt.applyTimeouts;
import static app.util.NetworkUtilsKt.createHttpClient;

/**
 * What the application graph is built from: the application context and the app's services,
 * each on its own HTTP client.
 */
public class AppModule {

    /**
     * The application is handed out as the app-wide Context and passed to the Frogne and Dorvevo
     * service factories.
     */
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    public Context provideContext() {
        return application;
    }

    /**
     * Like provideApiService, and unlike the Google and partner services, this passes the
     * application to its factory along with the client builder and adapters.
     */
    public FrogneService provideDispatchService() {
        return FrogneService.FrogneServiceFactory.INSTANCE.createService(application, httpClient(),
                GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
    }

    public DorvevoService provideApiService() {
        return DorvevoService.DorvevoServiceFactory.INSTANCE.createService(application, httpClient(),
                GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
    }

    /**
     * The WorkerFactoryInstaller becomes the configuration's worker factory, so WorkManager
     * creates workers through it wherever this configuration is installed.
     */
    public Configuration provideWorkManagerConfiguration(WorkerFactoryInstaller workerFactory) {
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }

    /**
     * Gets no application, only a client builder, Gson conversion and RxJava 2 adaptation.
     */
    public GoogleService provideGoogleMapsService() {
        return GoogleService.GoogleServiceFactory.INSTANCE.createService(httpClient(),
                GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
    }

    public OldAgePartnerService provideOldAgePartnerService() {
        return OldAgePartnerService.OldAgePartnerServiceFactory.INSTANCE.createService(httpClient(),
                GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
    }

    public StudentPartnerService provideStudentPartnerService() {
        return StudentPartnerService.StudentPartnerServiceFactory.INSTANCE.createService(httpClient(),
                GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
    }

    /**
     * A new executor is created on every call, so two providers or two get() calls receive
     * separate instances.
     */
    public TrackingExecutor provideTrackingExecutor() {
        return new TrackingExecutor();
    }

    /**
     * Returns the shared EventBus object rather than a new one, so every caller receives the same
     * events provider.
     */
    public EventsProvider provideEventsProvider() {
        return EventBus.INSTANCE;
    }

    /**
     * Passes the result of createHttpClient through applyTimeouts. It is called anew for each
     * service construction, so every service starts from its own timeout-configured builder.
     */
    private OkHttpClient.Builder httpClient() {
        return applyTimeouts(createHttpClient());
    }
}
