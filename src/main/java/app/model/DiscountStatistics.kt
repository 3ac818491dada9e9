/*
 * Income totals and a trip count for discount statistics.
 */
package app.model

/**
 * Fields are private, so they show only through toString and equality.
 */
data class DiscountStatistics(
  private var averageIncome: Double = 0.0,
  private var totalIncome: Double = 0.0,
  private var tripsNumber: Int = 0
)
