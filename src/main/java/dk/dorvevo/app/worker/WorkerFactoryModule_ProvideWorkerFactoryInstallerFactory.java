/*
 * Supplies a WorkerFactoryInstaller on request, built around the DataManager that the given
 * provider returns. Each get() asks the provider again and builds a new installer, so this class
 * keeps no instance of its own.
 */
package dk.dorvevo.app.worker;

import javax.inject.Provider;

import app.booking2.DataManager;
import workers.WorkerFactoryInstaller;

public final class WorkerFactoryModule_ProvideWorkerFactoryInstallerFactory implements Provider<WorkerFactoryInstaller> {
    private final Provider<DataManager> repositoryProvider;

    public WorkerFactoryModule_ProvideWorkerFactoryInstallerFactory(Provider<DataManager> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static WorkerFactoryModule_ProvideWorkerFactoryInstallerFactory create(Provider<DataManager> repositoryProvider) {
        return new WorkerFactoryModule_ProvideWorkerFactoryInstallerFactory(repositoryProvider);
    }

    @Override
    public WorkerFactoryInstaller get() {
        return new WorkerFactoryInstaller(repositoryProvider.get());
    }
}
