/*
 * Stores a ride rating as a float score, four yes/no checks and free-text comments, as a plain
 * value class without parcel support. Only the score is required; RatingInfo(4f) has all checks
 * false and empty comments.
 */
package app.taxi.model

class RatingInfo(

        var rating: Float,

        val checkDriving: Boolean = false,

        val checkConditions: Boolean = false,

        val checkCleanliness: Boolean = false,

        val checkDriver: Boolean = false,

        val comments: String = ""
) {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is RatingInfo -> false
        // Float.compareTo treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // matches Float.hashCode below.
        rating.compareTo(other.rating) != 0 -> false
        checkDriving != other.checkDriving -> false
        checkConditions != other.checkConditions -> false
        checkCleanliness != other.checkCleanliness -> false
        checkDriver != other.checkDriver -> false
        comments != other.comments -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = rating.hashCode()
        result = 31 * result + (if (checkDriving) 1 else 0)
        result = 31 * result + (if (checkConditions) 1 else 0)
        result = 31 * result + (if (checkCleanliness) 1 else 0)
        result = 31 * result + (if (checkDriver) 1 else 0)
        result = 31 * result + comments.hashCode()
        return result
    }

    override fun toString(): String {
        return "RatingInfo(rating=$rating, checkDriving=$checkDriving, checkConditions=$checkConditions, " +
                "checkCleanliness=$checkCleanliness, checkDriver=$checkDriver, comments=$comments)"
    }
}
