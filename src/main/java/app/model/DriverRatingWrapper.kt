package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps exactly one DriverRating. Its toString relies on DriverRating's own toString.
 */
data class DriverRatingWrapper(@c_2("DriverRating") private val driverRating: DriverRating) {

    override fun toString() = "DriverRating(driverRating=$driverRating)"
}
