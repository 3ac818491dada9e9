/*
 * Progress bar driven by the sheet lifecycle callbacks, mapping loading and error states onto its
 * own visibility.
 */
package dk.dorvevo.app.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import app.ui.sheet.SheetLifecycle

class ProgressBarImpl(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs), SheetLifecycle {
    override fun showLoading() {
        // Showing loading goes through hideError, which makes the bar visible.
        hideError()
    }

    override fun hideLoading() {
        showError()
    }

    override fun showError() {
        visibility = GONE
    }

    override fun hideError() {
        visibility = VISIBLE
    }
}
