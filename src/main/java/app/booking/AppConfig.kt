package app.booking

object AppConfig {
    var currentValue : String = ""

    /**
     * Compile-time constant, inlined into callers, so changing it requires rebuilding them.
     */
    const val MAX_RETRIES = 8

    /** Vouchers and discount codes are listed (VouchersPresenter). */
    const val PROMOTIONS_ENABLED = true
}
