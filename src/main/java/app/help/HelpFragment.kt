/*
 * Shows a Compose screen with a heading, a description and two buttons for contacting customer
 * service. The e-mail button starts ReadMoreActivity as a support screen, passing its title,
 * description and button labels as intent extras. The call button shows a ReadMoreDialog whose
 * primary label is the support phone number and which is asked to show the dialler. Both actions
 * reuse the message title and secondary-label strings, so changing those resources changes the
 * screen and its follow-ups together.
 */
package app.help

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.R
import app.readmore.ReadMoreDialog
import app.ui.sheet.BaseFragment
import app.ui.theme.CustomSpacer
import app.ui.theme.PrimaryButton
import app.ui.theme.SecondaryButton
import app.ui.theme.SubHeadline
import app.ui.theme.SubTitleNormal
import app.ui.theme.appTheme
import app.ui.theme.getDimens
import dk.dorvevo.app.ui.read_more.ReadMoreActivity
import infobundle.ReadMoreBundle

/**
 * The menu's help row: write to customer service (the support screen, which opens an e-mail) or
 * call it (the read-more dialog, which opens the dialler).
 */
class HelpFragment : BaseFragment() {

    override fun getScreenName(): String = "Help Screen"

    /**
     * The view is a ComposeView built on requireContext(), which throws unless the fragment is
     * attached, as it is while onCreateView runs. The content is described entirely in Compose
     * rather than inflated from a layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                appTheme {
                    // Spacing comes from the theme's dimensions, so it follows appTheme rather
                    // than fixed values.
                    Column(modifier = Modifier.padding(getDimens().normalSpace)) {
                        SubHeadline(withStringRes = R.string.messageTitle)
                        SubTitleNormal(withStringRes = R.string.messageDescription)
                        CustomSpacer(height = getDimens().xxLargeSpace)
                        // The labels are resolved with getString while the content composes.
                        // Clicks go to the private helpers below.
                        PrimaryButton(text = getString(R.string.label_help_email), onClick = { openSupportScreen() })
                        CustomSpacer(height = getDimens().smallSpace)
                        SecondaryButton(text = getString(R.string.label_help_call), onClick = { openCallDialog() })
                    }
                }
            }
        }

    private fun openSupportScreen() {
        // The extras use plain string keys, so any rename has to be mirrored wherever
        // ReadMoreActivity reads them. IsSupportScreen set to true marks this launch as the
        // support variant.
        startActivity(
            Intent(requireContext(), ReadMoreActivity::class.java)
                .putExtra("IsSupportScreen", true)
                .putExtra("Title", getString(R.string.messageTitle))
                .putExtra("Description", getString(R.string.messageDescription))
                .putExtra("PrimaryLabel", getString(R.string.messagePrimaryLabel))
                .putExtra("SecondaryLabel", getString(R.string.messageSecondaryLabel))
        )
    }

    private fun openCallDialog() {
        // The dialog is shown on childFragmentManager under the tag read_more, so it belongs to
        // this fragment. primaryLabel carries the phone number, and isShowDialer asks the dialog
        // to offer the dialler.
        ReadMoreDialog.newInstance(
            ReadMoreBundle(
                title = getString(R.string.label_help_call),
                description = getString(R.string.text_help_call),
                primaryLabel = getString(R.string.support_phone_number),
                secondaryLabel = getString(R.string.messageSecondaryLabel),
                isShowDialer = true
            )
        ).show(childFragmentManager, "read_more")
    }
}
