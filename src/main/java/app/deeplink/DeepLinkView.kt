/*
 * Screen callbacks the deep-link presenter uses for loading, content, errors, the invalid state
 * and opening the resolved Uri.
 */
package app.deeplink

import android.net.Uri
import app.ui.sheet.FragmentHost

interface DeepLinkView : FragmentHost {

    fun hideProgress()

    fun showContent()

    fun showError(title: String, message: String)

    override fun showLoading()

    fun openUri(uri: Uri?)

    fun setActionEnabled(enable: Boolean)

    fun showInvalidState()

}
