/*
 * Wraps a non-cancelable loading AlertDialog with a transparent, undimmed window and maps the
 * SheetLifecycle calls onto it: showLoading and hideError show it, while hideLoading and showError
 * dismiss it.
 */
package app.ui.screens

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import app.res.R
import app.ui.sheet.SheetLifecycle

import com.google.firebase.crashlytics.FirebaseCrashlytics

class ProgressDialogController(private val context: Context) : SheetLifecycle {

    /**
     * Built on first use, so the layout is inflated only when showDialog or dismissDialog is first
     * called.
     */
    private val dialog by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_loading, null).let { view ->
            AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create()
                .apply {
                    window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                    window?.setDimAmount(0f)
                }
        }
    }

    fun dismissDialog() {
        try {
            dialog.dismiss()
        } catch (ise: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(ise)
        }
    }

    fun showDialog() {
        try {
            dialog.show()
        } catch (e : Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun showLoading() = showDialog()

    override fun hideLoading() = dismissDialog()

    override fun showError() = dismissDialog()

    override fun hideError() = showDialog()

}
