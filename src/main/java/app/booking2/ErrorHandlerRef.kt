/*
 * Passes each throwable on to the repository's errorConsumer, without changing it.
 */
package app.booking2

// consumer references
internal class ErrorHandlerRef(private val receiver: DorvevoRepository) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) =
        receiver.errorConsumer(p1)
}
