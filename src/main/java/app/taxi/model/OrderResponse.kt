package app.taxi.model

/**
 * The booking API's answer to a created order: the new order's id.
 */
data class OrderResponse(val id: String)
