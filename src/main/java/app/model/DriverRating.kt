package app.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Star has no range check here. The four Improve flags are independent and may all be true at
 * once.
 */
data class DriverRating(@c_2("Star") private val star: Int,
                   @c_2("ImproveDriving") private val improveDriving: Boolean,
                   @c_2("ImproveCleanliness") private val improveCleanliness: Boolean,
                   @c_2("ImproveAppearance") private val improveAppearance: Boolean,
                   @c_2("ImprovePunctuality") private val improvePunctuality: Boolean,
                   @c_2("Comment") private val comment: String,
                   @c_2("FrogneOrderId") private val frogneOrderId: String,
                   @c_2("DriverName") private val driverName: String,
                   @c_2("MooveDriverId") private val mooveDriverId: String) {

    /**
     * Prints every field, including the free-text comment, under the label DriverRatingModel.
     * Extend this string when fields are added.
     */
    override fun toString() =
        "DriverRatingModel(star=$star, improveDriving=$improveDriving, improveCleanliness=$improveCleanliness, " +
                "improveAppearance=$improveAppearance, improvePunctuality=$improvePunctuality, comment=$comment, " +
                "frogneOrderId=$frogneOrderId, driverName=$driverName, mooveDriverId=$mooveDriverId)"
}
