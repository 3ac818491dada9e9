/*
 * Rounds Double and Float values to Int, rejecting NaN, and gives an Int's sign as -1, 0 or 1.
 */
package math

public fun Double.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return when {
        // Values beyond the Int range, infinities included, clamp to the bounds, so 3e9 gives
        // Int.MAX_VALUE.
        this > Int.MAX_VALUE -> Int.MAX_VALUE
        this < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> Math.round(this).toInt()
    }
}

public fun Float.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    return Math.round(this)
}

public fun Int.sign(): Int {
    return if (this < 0) -1 else if (this > 0) 1 else 0
}
