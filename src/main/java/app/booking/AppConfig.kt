package app.booking

object AppConfig {
    var currentValue : String = ""

    /**
     * Compile-time constant, inlined into callers, so changing it requires rebuilding them.
     */
    const val MAX_RETRIES = 8
}
