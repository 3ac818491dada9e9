/*
 * Shows a bottom-anchored dialog whose title, description and button labels come from a
 * ReadMoreBundle passed as a fragment argument. newInstance stores the bundle, and onCreateView
 * reads it back, falling back to readMoreBundleDefault. onCreateView then copies the bundle's
 * texts into Compose states through loadBundleFields before building the Compose content.
 * Depending on the bundle's isSupportScreen and isShowDialer flags, the primary button opens an
 * email chooser for support, dials a phone number, or closes the dialog. Window gravity, size,
 * background and animation are set in onStart, once the dialog window exists.
 */
package app.readmore

import analytics.EventBus
import analytics.contactSupport
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.graphics.drawable.toDrawable
import infobundle.ReadMoreBundle
import infobundle.readMoreBundleDefault
import logging.Logger
import app.taxi.model.UserProfileStore
import res.R
import app.ui.sheet.BaseDialogFragment
import app.ui.theme.PrimaryButton
import app.ui.theme.SecondaryButton
import app.ui.theme.CustomSpacer
import app.ui.theme.InfoDialogLayout
import app.ui.theme.appTheme
import app.ui.theme.getDimens
import app.ui.theme.SubHeadline as subHeadline
import app.ui.theme.SubTitleNormal as subTitleNormal
import app.util.dialPhone
import app.util.getAppVersion
import app.util.getOsVersion

class ReadMoreDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView from the fragment arguments, so the dialog is expected to be
     * created through newInstance, which supplies those arguments before the content reads this
     * field.
     */
    private lateinit var readMoreBundle: ReadMoreBundle
    private var pendingUpdate: Boolean = false

    /**
     * Compose states read by the content; writing them in loadBundleFields recomposes the texts
     * shown.
     */
    private val titleState: MutableState<String> = mutableStateOf("")
    private val headerState: MutableState<String> = mutableStateOf("")
    private val bodyState: MutableState<String> = mutableStateOf("")

    override fun getScreenName(): String = "Read More Screen"

    companion object {

        /**
         * Puts the bundle under the "ReadMoreBundle" key, the same key onCreateView reads, so it
         * comes back with the fragment arguments.
         */
        fun newInstance(readMoreBundle: ReadMoreBundle): ReadMoreDialog {
            return ReadMoreDialog().apply {
                arguments = Bundle().apply { putParcelable("ReadMoreBundle", readMoreBundle) }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sets the window's enter and exit animation style; onStart assigns the same style again.
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // On API 33 and later the typed getParcelable overload is used, and older releases use the
        // untyped one with a safe cast. In both cases a missing or wrong-typed value becomes
        // readMoreBundleDefault.
        arguments?.let { bundle ->
            readMoreBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("ReadMoreBundle", ReadMoreBundle::class.java)
            } else {
                bundle.getParcelable("ReadMoreBundle") as? ReadMoreBundle
            } ?: readMoreBundleDefault
            loadBundleFields()
        }

        // The content reads the states filled just above, so the first composition already shows
        // the bundle's texts.
        return ComposeView(requireActivity()).apply {
            setContent {
                appTheme {
                    readModeDialogContent()
                }
            }
        }
    }

    /**
     * Copies the bundle's texts into the displayed states.
     */
    private fun loadBundleFields() {
        pendingUpdate = false
        titleState.value = readMoreBundle.title
        headerState.value = readMoreBundle.description
        bodyState.value = readMoreBundle.primaryLabel
    }

    @Composable
    private fun readModeDialogContent() {
        // Skipping the layout dismisses the dialog. The secondary button appears only when
        // secondaryLabel is non-empty, so an empty label hides it, and tapping it only dismisses.
        InfoDialogLayout(onSkip = { dismiss() }) {
            CustomSpacer(height = getDimens().smallSpace)
            subHeadline(titleState.value)
            subTitleNormal(headerState.value)
            CustomSpacer(height = getDimens().xxLargeSpace)
            AnimatedVisibility(visible = readMoreBundle.secondaryLabel.isNotEmpty()) {
                Modifier.padding(bottom = getDimens().smallSpace).let {
                    SecondaryButton(modifier = it,
                        text = readMoreBundle.secondaryLabel,
                        onClick = { dismiss() })
                }
            }
            // isSupportScreen takes priority over isShowDialer; with both flags false the button
            // just dismisses the dialog.
            PrimaryButton(modifier = Modifier
                .fillMaxWidth()
                .padding(start = getDimens().normalSpace, end = getDimens().normalSpace), text = bodyState.value, onClick = {
                if (readMoreBundle.isSupportScreen) {
                    sendFeedbackEmail()
                } else {
                    if (readMoreBundle.isShowDialer) {
                        dialPhone(requireContext())
                    } else {
                        dismiss()
                    }

                }
            })

        }

    }

    private fun sendFeedbackEmail() {
        if (readMoreBundle.isSupportScreen) {
            dismiss()
        } else {
            loadBundleFields()
        }

        // Builds an ACTION_SEND intent with the email MIME type, addressed to the support address
        // from string resources.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(getString(R.string.supportEmail)))

        // For a full user, the body is a separator line followed only by the non-empty profile
        // fields and then the app and OS versions. For example, firstName "A" with an empty
        // lastName gives "Name: A". A user who is not full gets no EXTRA_TEXT.
        if (readMoreBundle.isSupportScreen) {
            val userProfile = UserProfileStore.getUserProfile(requireContext())
            if (userProfile.isFullUser()) {
                var emailBodyText = StringBuilder()
                emailBodyText.append("\n\n\n--------------------")

                if (userProfile.firstName.isNotEmpty() || userProfile.lastName.isNotEmpty()) {
                    emailBodyText.append("\nName:")

                    if (userProfile.firstName.isNotEmpty()) {
                        emailBodyText.append(" ${userProfile.firstName}")
                    }

                    if (userProfile.lastName.isNotEmpty()) {
                        emailBodyText.append(" ${userProfile.lastName}")
                    }
                }

                if (userProfile.email.isNotEmpty()) {
                    emailBodyText.append("\nEmail: ${userProfile.email}")
                }

                if (userProfile.phoneNo.isNotEmpty()) {
                    emailBodyText.append("\nPhone: ${userProfile.phoneNo}")
                }

                emailBodyText.append("\nApp Version: ${getAppVersion()}")

                emailBodyText.append("\nOS Version: ${getOsVersion()}")
                intent.putExtra(Intent.EXTRA_TEXT, emailBodyText.toString())
            }
        } else {
            // Outside support screens the body carries only the separator and the app and OS
            // version lines.
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "\n\n\n--------------------" + "\nApp Version: ${getAppVersion()}"
                        + "\nOS Version: ${getOsVersion()}"
            )
        }

        // The success event is published right after the chooser starts. If no activity can take
        // the intent, the ActivityNotFoundException is logged, a failed contactSupport event is
        // published and a short toast is shown.
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."))
            EventBus.publish(contactSupport("success"))
        } catch (ex: android.content.ActivityNotFoundException) {
            Logger.logException(ex)
            EventBus.publish(contactSupport("failed"))
            Toast.makeText(requireContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Applied here because the dialog window exists by onStart: anchored to the bottom, full width
     * with content height, and a transparent background behind the Compose layout.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.attributes.windowAnimations = R.style.DialogAnimation
        }
    }
}
