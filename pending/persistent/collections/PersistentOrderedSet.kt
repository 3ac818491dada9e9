/*
 * An immutable set that keeps insertion order. Each element keys a node in hashMap, and
 * firstElement and lastElement mark the two ends of the chain that those nodes form. add and
 * remove never reassign fields: they return this when nothing changes, or a new
 * PersistentOrderedSet built from the updated map and ends, and iteration starts at firstElement.
 */
package persistent.collections

import j0.h_2
import l0.d_2
import persistent.collections.a_2
import n0.c_2

class PersistentOrderedSet<E>(
    private val firstElement: Any?,
    private val lastElement: Any?,
    private val hashMap: d_2<E, a_2>
) : AbstractSet<E>(), h_2<E> {

    companion object {
        /**
         * One shared empty set, returned by empty() for every element type through an unchecked
         * cast, which holds because it stores no elements.
         */
        private val EMPTY = PersistentOrderedSet<Any?>(c_2.a, c_2.a, d_2.d.a())

        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): h_2<E> = EMPTY as h_2<E>
    }

    override val size: Int
        get() = hashMap.size

    override fun add(element: E): h_2<E> {
        // A duplicate leaves the set as it is, so the element keeps the position of its first
        // insertion.
        if (hashMap.containsKey(element)) return this

        // The first element added becomes both ends of the chain.
        return if (isEmpty()) {
            PersistentOrderedSet(
                element, element,
                hashMap.r(element, a_2())
            )
        } else {
            // Link the current last element to the new one, which becomes the last.
            val lastElement = this.lastElement as E
            val last = hashMap[lastElement]!!
            val map = hashMap
                    .r(lastElement, last.e(element))
                    .r(element, a_2(lastElement))
            PersistentOrderedSet(firstElement, element, map)
        }
    }

    override fun contains(element: E): Boolean {
        return hashMap.containsKey(element)
    }

    override fun iterator(): Iterator<E> {
        return PersistentOrderedSetIterator(firstElement, hashMap)
    }

    override fun remove(element: E): h_2<E> {
        val nodeToRemove = hashMap[element] ?: return this

        var map = hashMap.s(element)

        // Link the neighbours of the removed element to each other.
        if (nodeToRemove.b()) {
            val previousElement = nodeToRemove.d() as E
            val previousNode = map[previousElement]!!
            map = map.r(previousElement, previousNode.e(nodeToRemove.c()))
        }

        if (nodeToRemove.a()) {
            val nextElement = nodeToRemove.c() as E
            val nextNode = map[nextElement]!!
            map = map.r(nextElement, nextNode.f(nodeToRemove.d()))
        }

        val first = if (!nodeToRemove.b()) nodeToRemove.c() else firstElement
        val last = if (!nodeToRemove.a()) nodeToRemove.d() else lastElement

        return PersistentOrderedSet(first, last, map)
    }
}
