package geocode

import android.os.Parcelable
import booking.model.Address2
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * One prediction of Google's place autocomplete. It has no type and no coordinates until it is
 * geocoded by its place id.
 */
@Parcelize
class Place(
        @SerializedName("place_id") val placeId: String?,
        @SerializedName("description") val prediction: String,
        @SerializedName("terms") val components: List<Term>?
) : Address2() {

    @Parcelize
    class Term(@SerializedName("value") val name: String?) : Parcelable

    fun hasComponents() = !components.isNullOrEmpty()

    override val type: String get() = ""
    override val street: String get() = prediction
    override val houseNo: String? get() = null
    override val houseLetter: String? get() = null
    override val zipCode: String get() = ""
    override val city: String? get() = null
    override val poi: String? get() = null
    override val coordinates: LatLng get() = LatLng(0.0, 0.0)

    override fun formatAddress(includePoi: Boolean) = prediction
}
