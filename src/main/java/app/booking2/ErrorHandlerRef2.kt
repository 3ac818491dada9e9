/*
 * Same forwarding as ErrorHandlerRef: each throwable goes to errorConsumer.
 */
package app.booking2

internal class ErrorHandlerRef2(private val receiver: DorvevoRepository) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) =
        receiver.errorConsumer(p1)
}
