/*
 * Declares the callbacks a signup host implements on top of FragmentHost; resetLoading delegates
 * to hideLoading.
 */
package dk.dorvevo.app.ui.signup

import android.net.Uri
import app.taxi.model.ApiError
import app.ui.sheet.FragmentHost

interface SignUpInfoListener : FragmentHost {
    fun onLoadingChanged(isLoading: Boolean)
    fun onContinue(errorMsg: ApiError?)
    fun onImageSelected(uri: Uri?)
    fun onBackPressed2()
    fun showPreviousScreen(screen: String = "")
    fun onSkip()
    fun onConsentChanged(isChecked: Boolean)

    fun onFinish()

    fun resetLoading() = hideLoading()
    interface VisibilityListener : SignUpMvpView.ClearScreen {
        // Overrides inherit this default of true, so a bare onVisibility() call takes the tap
        // path.
        fun onVisibility(fromTap: Boolean = true)
        override fun onDismissed()
    }
}
