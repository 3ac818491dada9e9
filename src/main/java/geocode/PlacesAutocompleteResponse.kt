package geocode

import com.google.gson.annotations.SerializedName as c_2

/**
 * Google's place autocomplete answer.
 */
class PlacesAutocompleteResponse(
        @c_2("predictions") val predictions: List<Place>,
        @c_2("status") val status: String
)
