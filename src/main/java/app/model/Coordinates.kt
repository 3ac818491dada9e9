package app.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName as c_2

class Coordinates {
    @c_2("coordinates")
    var coordinates: List<LatLng>? = null
        private set
}
