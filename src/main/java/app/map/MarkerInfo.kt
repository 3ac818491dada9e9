package app.map

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

data class MarkerInfo(
        var latLng: LatLng,
        val iconBitmap: Bitmap)
{

    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var direction: Float = 0f

    /** The same point, icon and options under the names the live trip screen reads them by. */
    val position: LatLng get() = latLng

    val icon: Bitmap get() = iconBitmap

    val markerOptions: MarkerOptions get() = toMarkerOptions()

    /**
     * Exact coordinate comparison; any tiny difference counts as a change.
     */
    fun hasLocationChanged(latLng: LatLng): Boolean =
            this.latLng.latitude != latLng.latitude || this.latLng.longitude != latLng.longitude

    fun toMarkerOptions(): MarkerOptions =
            MarkerOptions()
                    .position(latLng)
                    .rotation(direction)
                    .anchor(0.5f, 0.5f) // move marker to centre
                    .icon(BitmapDescriptorFactory.fromBitmap(iconBitmap))

}
