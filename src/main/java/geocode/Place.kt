package geocode

import android.os.Parcelable
import booking.model.Address2
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as c_2

/**
 * One prediction of Google's place autocomplete. It has no type and no coordinates until it is
 * geocoded by its place id.
 */
@Parcelize
class Place(
        @c_2("place_id") val placeId: String?,
        @c_2("description") val prediction: String,
        @c_2("terms") val components: List<Term>?
) : Address2() {

    @Parcelize
    class Term(@c_2("value") val name: String?) : Parcelable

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
