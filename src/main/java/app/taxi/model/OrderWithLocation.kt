/*
 * Pairs an optional Trip with an optional coordinate array. Equality and hashing compare the array
 * by content, so two instances with equal coordinates in different arrays match.
 */
package app.taxi.model

import com.google.android.gms.maps.model.LatLng
import java.util.Arrays

internal class OrderWithLocation(
    val order: Trip?,
    private val location: DoubleArray? ) {


    val latLng: LatLng? get() {
        // Index 0 is the latitude and index 1 the longitude. A null array gives a null LatLng.
        return location?.let { location ->
            LatLng(location[0], location[1]) } }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is OrderWithLocation) return false

        if (order != other.order) return false

        // the arrays are compared by content
        if (!Arrays.equals(location, other.location)) return false

        return true }

    override fun hashCode(): Int {
        // A null order adds 0, and Arrays.hashCode also returns 0 for a null array, so equal
        // objects hash equally.
        return (order?.hashCode() ?: 0) * 31 + Arrays.hashCode(location) }

    override fun toString(): String {
        return "Order(order=$order, location=${Arrays.toString(location)})" } }
