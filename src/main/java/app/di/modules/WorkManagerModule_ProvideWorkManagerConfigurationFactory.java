/*
 * A provider of the WorkManager Configuration that combines AppModule with a provider of
 * WorkerFactoryInstaller. The worker factory is fetched only when get() runs, not when this
 * provider is constructed, so the installer does not need to exist until the configuration is
 * first requested.
 */
package app.di.modules;

import androidx.work.Configuration;

import javax.inject.Provider;

import workers.WorkerFactoryInstaller;

public final class WorkManagerModule_ProvideWorkManagerConfigurationFactory implements Provider<Configuration> {
    private final AppModule module;
    private final Provider<WorkerFactoryInstaller> workerFactoryProvider;

    public WorkManagerModule_ProvideWorkManagerConfigurationFactory(AppModule module, Provider<WorkerFactoryInstaller> workerFactoryProvider) {
        this.module = module;
        this.workerFactoryProvider = workerFactoryProvider;
    }

    public static WorkManagerModule_ProvideWorkManagerConfigurationFactory create(AppModule module, Provider<WorkerFactoryInstaller> workerFactoryProvider) {
        return new WorkManagerModule_ProvideWorkManagerConfigurationFactory(module, workerFactoryProvider);
    }

    @Override
    public Configuration get() {
        // Each get() asks the worker-factory provider again and builds a new Configuration around
        // whatever it returns.
        return module.provideWorkManagerConfiguration(workerFactoryProvider.get());
    }
}
