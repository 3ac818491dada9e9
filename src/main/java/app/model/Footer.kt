/*
 * Immutable pairing of a footer label with an integer footer type.
 */
package app.model

data class Footer(val footerLabel: String, val footerType: Int)
