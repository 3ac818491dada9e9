/*
 * Registers AppWorkerFactory as a delegate, so WorkManager can build its workers with dataManager.
 */
package workers

import androidx.work.DelegatingWorkerFactory
import app.booking2.DataManager

class WorkerFactoryInstaller(dataManager: DataManager) : DelegatingWorkerFactory() {

    init {
        addFactory(AppWorkerFactory(dataManager))
    }
}
