/*
 * Nests a DriverRating under the JSON key "DriverRating" for Gson.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class DriverRatingWrapper(@SerializedName("DriverRating") private val driverRating: DriverRating) {

    override fun toString() = "DriverRating(driverRating=$driverRating)"
}
