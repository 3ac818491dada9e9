/*
 * Disposes an Rx Disposable only when it is non-null and not yet disposed, as a function or an
 * extension.
 */
package app.util

import io.reactivex.disposables.Disposable

fun disposeIfActive(disposable: Disposable?) {
    disposable?.let {
        if (!it.isDisposed) {
            it.dispose()
        }
    }
}

/**
 * The JvmName keeps this apart from the top-level function with the same JVM signature.
 */
@JvmName("disposeIfActiveExtension")
fun Disposable?.disposeIfActive() = disposeIfActive(this)
