/*
 * Shows the biometric terms in a full-screen Compose column: a headline, the terms rendered as
 * HTML in an embedded WebView, and a button that closes the screen. The fragment is injected in
 * onCreate. onCreateView then returns a ComposeView whose content is wrapped in appTheme, so the
 * theme's dimensions and button styles apply.
 */
package dk.dorvevo.app.ui.biometric

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView

import app.res.ResourceIdsSetOne
import app.ui.sheet.BaseFragment
import app.ui.theme.PrimaryButton
import app.ui.theme.appTheme
import app.ui.theme.getDimens
import app.ui.theme.SubHeadline as subHeadline

class BiometricPolicyFragmentCompose : BaseFragment() {
    companion object {
        fun newInstance(): BiometricPolicyFragmentCompose {
            return BiometricPolicyFragmentCompose()
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(false)
    }

    override fun getScreenName(): String {
        return "Register Partner Screen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ComposeView uses the activity as its context, and its content is set when the view
        // is created.
        return ComposeView(requireActivity()).apply {
            setContent {
                appTheme {
                    BiometricTermsContent()
                }
            }
        }
    }

    @Composable
    fun BiometricTermsContent() {
        // The HTML source comes from a string resource read inside the composable, so it follows
        // the current configuration's locale.
        val quotes = stringResource(ResourceIdsSetOne.onboarding_carousel_info1)
        Column(
            modifier = Modifier.fillMaxSize().padding(
                start = getDimens().screenPaddingHorizontal,
                top = getDimens().screenPaddingTop,
                end = getDimens().screenPaddingHorizontal,
                bottom = getDimens().screenPaddingBottom
            ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The spacer's size comes only from its top padding, which sets the gap above the
            // headline.
            Spacer(
                modifier = Modifier.padding(
                    top = getDimens().titleSpacing
                )
            )
            subHeadline(
                withStringRes = ResourceIdsSetOne.login_imageview_fingerprint
            )

            // Shows the terms text as HTML
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // Because a WebViewClient is set, links tapped in the terms load inside
                        // this WebView rather than being handed to another app.
                        webViewClient = WebViewClient()

                        // A scroll bar size of zero hides the bars, but the text can still scroll.
                        setScrollBarSize(0)

                        // The asset-folder base URL lets relative links or images in the HTML
                        // resolve against the app's assets. The factory runs only when the view is
                        // first created, so a later change to quotes does not reload the page.
                        loadDataWithBaseURL(
                            "file:///android_asset/",
                            quotes,
                            "text/html; charset=utf-8",
                            "UTF-8",
                            null
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth()
                    .weight(1f)
                    .padding(
                        top = getDimens().contentPaddingVertical,
                        bottom = getDimens().contentPaddingVertical
                    ),
            )

            // The WebView above has weight(1f), so it takes all the height left by the spacer, the
            // headline and this button, which keeps the button at the bottom of the padded column.
            PrimaryButton(
                text = stringResource(ResourceIdsSetOne.general_action_button),
                enabled = true,
                onClick = { closeScreen() }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
