/*
 * Logical AND of two Booleans, used as a two-argument combiner.
 */
package app.booking2

internal object AndBooleanCombiner : (Boolean, Boolean) -> Boolean {
    override fun invoke(first: Boolean, second: Boolean) = first && second
}
