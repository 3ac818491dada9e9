/*
 * A thin wrapper that sends messages and throwables to Timber at debug, info and error level.
 * error and logException do exactly the same thing.
 */
package app.log

import timber.log.Timber

/** The app's log, written through Timber. */
object Logger {

    fun debug(message: String) {
        Timber.d(message)
    }

    fun log(message: String) {
        Timber.i(message)
    }

    fun e(message: String) {
        Timber.e(message)
    }

    fun error(e: Throwable) {
        Timber.e(e)
    }

    fun logException(e: Throwable) {
        Timber.e(e)
    }
}
