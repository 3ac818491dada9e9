/*
 * Gson holder for a list of LatLng, publicly readable but settable only within the class.
 */
package app.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class Coordinates {
    @SerializedName("coordinates")
    var coordinates: List<LatLng>? = null
        private set
}
