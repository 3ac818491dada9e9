/*
 * Extension functions over a Node tree. findNode returns the first match in depth-first pre-order.
 * collectMatches gathers NavItems from group children in sorted order and recurses into any child
 * that has none. sortCandidates writes the shared GeoPoint.sortSource before each sort and leaves
 * it set afterwards.
 */
package navtree

import navtree.model.Label
import navtree.model.Node

fun Node.findNode(predicate: (Node) -> Boolean): Node? {
    if (predicate(this)) return this
    for (child in children) {
        // A subtree with no match yields null, so continue moves on to the next sibling; the first
        // match found ends the loop.
        return child.findNode(predicate) ?: continue
    }
    return null
}

fun Node.collectMatches(list: MutableList<NavItem> = mutableListOf()): List<NavItem> {

    if (!this.isGroup) return list

    val candidates = children.filter { it.isGroup }.map { GeoPoint(this, it) }
    val sortedCandidates = sortCandidates(candidates)
    val sortedChildren = sortedCandidates.map { it.child }

    sortedChildren.forEach {
        val item = it.findNavItem()
        if (item != null) list.add(item)
        else it.collectMatches(list)
    }
    return list
}

// Sorts with the stripe strategy first and retries with the location strategy if that comparison fails
private fun sortCandidates(candidates: List<GeoPoint>): List<GeoPoint> {
    return try {
        GeoPoint.sortSource = GeoPoint.Source.Stripe
        candidates.toMutableList().also { it.sort() }
    } catch (ex: IllegalArgumentException) {
        GeoPoint.sortSource = GeoPoint.Source.Location
        candidates.toMutableList().also { it.sort() }
    }
}

fun Node.getLabel(): Label? {
    return (findNodeInfo() ?: findNavItem())?.label ?: defaultLabel
}
