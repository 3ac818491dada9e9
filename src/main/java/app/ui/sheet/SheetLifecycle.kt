package app.ui.sheet

/**
 * Loading and error state callbacks.
 */
interface SheetLifecycle {
    /** Show loading/progress UI. */
    fun showLoading()

    /** Hide loading/progress UI. */
    fun hideLoading()

    /** Show error state. */
    fun showError()

    /** Hide error state. */
    fun hideError()
}
