/*
 * A provider for DorvevoService that calls AppModule.provideApiService on every get(). Nothing is
 * cached here, so each request runs the module's service construction again.
 */
package app.di.modules;

import dk.dorvevo.app.data.remote.DorvevoService;

import javax.inject.Provider;

public final class ApiServiceModule_ProvideApiServiceFactory implements Provider<DorvevoService> {
    private final AppModule module;

    public ApiServiceModule_ProvideApiServiceFactory(AppModule module) {
        this.module = module;
    }

    public static ApiServiceModule_ProvideApiServiceFactory create(AppModule module) {
        return new ApiServiceModule_ProvideApiServiceFactory(module);
    }

    @Override
    public DorvevoService get() {
        return module.provideApiService();
    }
}
