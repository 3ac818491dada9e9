/*
 * Tests a postcode against rule entries, each a single code or an inclusive low-high range, parsed
 * fresh on every call.
 */
package app.util

/** Postcode lists of the booking rules: single codes ("2100") or ranges ("1000-1499"). */
object LocationUtils {

    fun isZipCodeIn(zipCodes: List<String>, zipCode: Long): Boolean = zipCodes.any { entry ->
        val bounds = entry.split("-").mapNotNull { it.trim().toLongOrNull() }
        when (bounds.size) {
            1 -> bounds[0] == zipCode
            // Inclusive; a reversed range like "1499-1000" matches nothing.
            2 -> zipCode in bounds[0]..bounds[1]
            else -> false
        }
    }

    fun containsZipCode(zipCodes: List<String>, zipCode: Long): Boolean = isZipCodeIn(zipCodes, zipCode)
}
