/*
 * A provider for OldAgePartnerService. get() forwards to AppModule.provideOldAgePartnerService
 * each time, so every request builds a service on its own timeout-configured HTTP client builder
 * with Gson and RxJava 2 adapters. The module's application is not passed to this factory.
 */
package app.di.modules;

import dk.dorvevo.app.data.remote.OldAgePartnerService;

import javax.inject.Provider;

public final class OldAgePartnerServiceModule_ProvideOldAgePartnerServiceFactory implements Provider<OldAgePartnerService> {
    private final AppModule module;

    public OldAgePartnerServiceModule_ProvideOldAgePartnerServiceFactory(AppModule module) {
        this.module = module;
    }

    public static OldAgePartnerServiceModule_ProvideOldAgePartnerServiceFactory create(AppModule module) {
        return new OldAgePartnerServiceModule_ProvideOldAgePartnerServiceFactory(module);
    }

    @Override
    public OldAgePartnerService get() {
        return module.provideOldAgePartnerService();
    }
}
