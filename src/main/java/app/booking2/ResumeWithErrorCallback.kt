/*
 * Ends the wrapped Boolean Single with failure by passing the received throwable to its emitter as
 * an error.
 */
package app.booking2

import io.reactivex.SingleEmitter

internal class ResumeWithErrorCallback(private val emitter: SingleEmitter<Boolean>) :
    (Throwable) -> Unit {
    private fun resumeWithError(e: Throwable) = emitter.onError(e)
    override fun invoke(p1: Throwable) = resumeWithError(p1)
}
