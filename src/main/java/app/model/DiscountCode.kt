/*
 * Describes one discount code; only id cannot be reassigned after construction.
 */
package app.model

open class DiscountCode(
  val id: Int,
	var code: String,
	var value: Double,
	var type: DiscountKind,
	var codeName: String = ""
)
