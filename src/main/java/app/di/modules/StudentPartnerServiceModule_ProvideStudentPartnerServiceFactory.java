/*
 * A provider for StudentPartnerService. get() forwards to AppModule.provideStudentPartnerService
 * on each call, so every request builds a new service on its own timeout-configured HTTP client
 * builder with Gson conversion and RxJava 2 adapters. The application is not passed to this
 * factory.
 */
package app.di.modules;

import dk.dorvevo.app.data.remote.StudentPartnerService;

import javax.inject.Provider;

public final class StudentPartnerServiceModule_ProvideStudentPartnerServiceFactory implements Provider<StudentPartnerService> {
    private final AppModule module;

    public StudentPartnerServiceModule_ProvideStudentPartnerServiceFactory(AppModule module) {
        this.module = module;
    }

    public static StudentPartnerServiceModule_ProvideStudentPartnerServiceFactory create(AppModule module) {
        return new StudentPartnerServiceModule_ProvideStudentPartnerServiceFactory(module);
    }

    @Override
    public StudentPartnerService get() {
        return module.provideStudentPartnerService();
    }
}
