/*
 * Forwards any received value to the repository's emptyConsumer.
 */
package app.booking2

internal class EmptyConsumerRef(private val receiver: DorvevoRepository) : (Any) -> Unit {
    override fun invoke(p1: Any) =
        receiver.emptyConsumer(p1)
}
