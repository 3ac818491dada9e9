/*
 * Gson models for a driver's id, name and rating. DriverInfoWrapper matches JSON that nests them
 * under "Driver".
 */
package app.model

import com.google.gson.annotations.SerializedName

data class DriverInfo(@SerializedName("MooveDriverId") private val mooveDriverId: String,
                 @SerializedName("Name") private val name: String,
                 @SerializedName("Rating") private val rating: Int,
                 @SerializedName("RatingCount") private val ratingCount: Int,) {

    /**
     * The output is labelled DriverInfoModel, not with the class name.
     */
    override fun toString() =
        "DriverInfoModel(mooveDriverId=$mooveDriverId, name=$name, rating=$rating, ratingCount=$ratingCount)"
}

data class DriverInfoWrapper(
    @SerializedName("Driver") val driverInfo: DriverInfo
)
