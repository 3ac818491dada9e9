/*
 * A provider for FrogneService, obtained from AppModule.provideDispatchService on every get().
 * Nothing is held here, so each request builds the service again through the module, with the
 * application and a freshly configured HTTP client builder.
 */
package app.di.modules;

import dk.dorvevo.app.data.remote.FrogneService;

import javax.inject.Provider;

public final class DispatchServiceModule_ProvideDispatchServiceFactory implements Provider<FrogneService> {
    private final AppModule module;

    public DispatchServiceModule_ProvideDispatchServiceFactory(AppModule module) {
        this.module = module;
    }

    public static DispatchServiceModule_ProvideDispatchServiceFactory create(AppModule module) {
        return new DispatchServiceModule_ProvideDispatchServiceFactory(module);
    }

    @Override
    public FrogneService get() {
        return module.provideDispatchService();
    }
}
