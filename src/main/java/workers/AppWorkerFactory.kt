/*
 * Builds the WorkManager workers that need DataManager by matching the requested class name
 * against the two known worker classes and passing dataManager to the matching constructor.
 */
package workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.booking2.DataManager
import dk.dorvevo.app.data.workers.SyncOrderWorker
import dk.dorvevo.app.data.workers.TripStatusWorker

class AppWorkerFactory(private val dataManager: DataManager) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        // Returning null for any other name lets the delegating factory try its next factory, or
        // lets WorkManager fall back to its default creation.
        return when (workerClassName) {
            TripStatusWorker::class.java.name ->
                TripStatusWorker(appContext, workerParameters, dataManager)
            SyncOrderWorker::class.java.name ->
                SyncOrderWorker(appContext, workerParameters, dataManager)
            else ->
                null
        }
    }
}
