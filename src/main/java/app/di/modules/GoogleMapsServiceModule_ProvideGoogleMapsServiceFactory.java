/*
 * A provider for GoogleService through AppModule.provideGoogleMapsService. Every get() builds the
 * service anew, from a new timeout-configured HTTP client builder with Gson conversion and RxJava
 * 2 adapters, and without the application that the Frogne and Dorvevo services receive.
 */
package app.di.modules;

import dk.dorvevo.app.data.remote.GoogleService;

import javax.inject.Provider;

public final class GoogleMapsServiceModule_ProvideGoogleMapsServiceFactory implements Provider<GoogleService> {
    private final AppModule module;

    public GoogleMapsServiceModule_ProvideGoogleMapsServiceFactory(AppModule module) {
        this.module = module;
    }

    public static GoogleMapsServiceModule_ProvideGoogleMapsServiceFactory create(AppModule module) {
        return new GoogleMapsServiceModule_ProvideGoogleMapsServiceFactory(module);
    }

    @Override
    public GoogleService get() {
        return module.provideGoogleMapsService();
    }
}
