/*
 * Walks a persistent ordered set by following node links from a start element, yielding exactly
 * map.size elements.
 */
package persistent.collections

import persistent.collections.a_2
import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

open class PersistentOrderedSetIterator<E>(
    private var nextElement: Any?,
    private val map: Map<E, a_2>
) : Iterator<E> {

    private var index: Int = 0

    private fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    /**
     * Iteration ends by count, not by link value: with a map of 3 entries, next() succeeds three
     * times and the fourth call throws NoSuchElementException.
     */
    override fun hasNext(): Boolean {
        return index < map.size
    }

    override fun next(): E {
        ensureHasNext()

        val current = nextElement
        index++
        val node = map[current] ?: throw ConcurrentModificationException(
            "Hash code of an element ($current) has changed after it was added to the persistent set."
        )
        nextElement = node.c()

        return current as E
    }
}
