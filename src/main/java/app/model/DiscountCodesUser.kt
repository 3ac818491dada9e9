/*
 * A user's id, name and email, all kept private.
 */
package app.model

/**
 * Private fields show up only through the generated toString and equality.
 */
data class DiscountCodesUser(
  private var id: Int = 0,
  private var firstName: String = "",
  private var lastName: String = "",
  private var email: String = ""
)
