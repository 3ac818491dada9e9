package geocode

import com.google.gson.annotations.SerializedName

/**
 * Google's place autocomplete answer.
 */
class PlacesAutocompleteResponse(
        @SerializedName("predictions") val predictions: List<Place>,
        @SerializedName("status") val status: String
)
