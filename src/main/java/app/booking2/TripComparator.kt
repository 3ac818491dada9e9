/*
 * Sorts discount codes by percentage, highest first, because discount2 is passed to compareValues
 * before discount.
 */
package app.booking2

import app.model.DorvevoDiscountCode
import java.util.Comparator

// Class for sorting
class TripComparator<T> : Comparator<DorvevoDiscountCode> {
    override fun compare(discount: DorvevoDiscountCode, discount2: DorvevoDiscountCode) =
        compareValues(discount2.percentage, discount.percentage)
}
