/*
 * Parcelable latitude/longitude pair whose toString gives "lat,lng", e.g. "1.5,2.0".
 */
package app.map

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GeoPoint(val lat: Double, val lng: Double) : Parcelable {

    override fun toString(): String = "$lat,$lng"

}
