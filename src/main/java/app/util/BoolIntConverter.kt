/*
 * Converts between Boolean and Int; only the Int 1 reads as true.
 */
package app.util

fun intToBool(value: Int): Boolean {
    return value == 1
}

fun boolToInt(value: Boolean): Int {
    return if (value) 1 else 0
}
