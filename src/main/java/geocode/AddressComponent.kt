package geocode

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * One part of a geocoded address (Google's address_components): its text and the types it has,
 * e.g. "route" or "postal_code".
 */
@Parcelize
class AddressComponent(
        @SerializedName("long_name") val longName: String?,
        @SerializedName("types") val types: List<String>
) : Parcelable {

    constructor(longName: String?, type: String) : this(longName, listOf(type))
}
