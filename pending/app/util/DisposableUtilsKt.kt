package app.util

import ue.b_2

/**
 * A null disposable is ignored.
 */
fun disposeIfActive(disposable: b_2?) {
    disposable?.let {
        if (!it.c()) {
            it.b()
        }
    }
}
