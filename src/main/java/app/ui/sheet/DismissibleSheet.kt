package app.ui.sheet

/**
 * A sheet that pops its top child screen, or closes as a whole.
 */
interface DismissibleSheet {
    /**
     * With force the sheet closes; otherwise it pops its top child and closes on the last one.
     */
    fun closeOrPop(force: Boolean = false)
}
