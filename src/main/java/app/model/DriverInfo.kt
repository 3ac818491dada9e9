package app.model

import com.google.gson.annotations.SerializedName as c_2

data class DriverInfo(@c_2("MooveDriverId") private val mooveDriverId: String,
                 @c_2("Name") private val name: String,
                 @c_2("Rating") private val rating: Int,
                 @c_2("RatingCount") private val ratingCount: Int,) {

    /**
     * Hand-written toString prints the private fields under the label DriverInfoModel, not the
     * class name.
     */
    override fun toString() =
        "DriverInfoModel(mooveDriverId=$mooveDriverId, name=$name, rating=$rating, ratingCount=$ratingCount)"
}

/**
 * The Driver has no default, so it must always be supplied.
 */
data class DriverInfoWrapper(
    @c_2("Driver") val driverInfo: DriverInfo
)
