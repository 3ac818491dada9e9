/*
 * Mutable set of map entries whose contains and remove are final and always forward to the
 * subclass hooks matchesEntry and removeMatchingEntry.
 */
package app.collections

abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    abstract fun matchesEntry(e: Map.Entry<K, V>): Boolean

    fun containsEntry(element: E): Boolean {
        return matchesEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeMatchingEntry(element)
    }

    abstract fun removeMatchingEntry(e: Map.Entry<*, *>): Boolean

}
