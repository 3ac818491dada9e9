package app.bootstrap

import android.app.Application
import timber.log.Timber

/**
 * Start-up set-up that has to run before anything logs: plants the Timber tree the app's
 * loggers write through.
 */
object Bootstrap {

    fun init(application: Application) {
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
    }
}
