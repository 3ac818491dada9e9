/*
 * Gson model for one driver rating: a star value, four improvement flags, a comment, an order id,
 * the driver's name and a driver id, each bound to its JSON key through SerializedName.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class DriverRating(@SerializedName("Star") private val star: Int,
                   @SerializedName("ImproveDriving") private val improveDriving: Boolean,
                   @SerializedName("ImproveCleanliness") private val improveCleanliness: Boolean,
                   @SerializedName("ImproveAppearance") private val improveAppearance: Boolean,
                   @SerializedName("ImprovePunctuality") private val improvePunctuality: Boolean,
                   @SerializedName("Comment") private val comment: String,
                   @SerializedName("FrogneOrderId") private val frogneOrderId: String,
                   @SerializedName("DriverName") private val driverName: String,
                   @SerializedName("MooveDriverId") private val mooveDriverId: String) {

    /**
     * Every field is private, so this toString gives their readable form. The output is labelled
     * DriverRatingModel rather than with the class name, and the text is split across concatenated
     * literals.
     */
    override fun toString() =
        "DriverRatingModel(star=$star, improveDriving=$improveDriving, improveCleanliness=$improveCleanliness, " +
                "improveAppearance=$improveAppearance, improvePunctuality=$improvePunctuality, comment=$comment, " +
                "frogneOrderId=$frogneOrderId, driverName=$driverName, mooveDriverId=$mooveDriverId)"
}
