/*
 * Shows a bottom-anchored dialog built with Compose that displays the icon, titles, description
 * and buttons described by a StateInfoBundle. The bundle travels through the fragment arguments
 * set by create, is read back in onCreateView, and is then rendered by StateInfoDialogContent.
 * Button taps call the optional Listener, and every dismissal ends in onDismiss, which tells the
 * DismissListener whether the skip action closed the dialog.
 */
package app.ui.common

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.vectorResource
import androidx.fragment.app.DialogFragment
import app.R
import app.ui.theme.CustomSpacer
import app.ui.theme.InfoDialogLayout
import app.ui.theme.PrimaryButton
import app.ui.theme.SecondaryButton
import app.ui.theme.appTheme
import app.ui.theme.ColorSpanSubHeadline as colorSpanSubHeadline
import app.ui.theme.getColors
import app.ui.theme.getDimens
import app.ui.theme.SubHeadline as subHeadline
import app.ui.theme.SubTitleNormal as subTitleNormal
import infobundle.StateInfoBundle
import infobundle.stateInfoBundleDefault

class StateInfoDialogCompose() : DialogFragment() {

    interface Listener {
        fun onRetry()
        fun onClose()
    }

    fun interface DismissListener {
        fun onDismissed(wasConfirmed: Boolean)
    }

    /**
     * The listener fields are plain properties, not saved state, so callers must set them again on
     * each new instance.
     */
    var listener: Listener? = null
    var dismissListener: DismissListener? = null
    private lateinit var stateInfoBundle: StateInfoBundle
    var dismissOnAction: Boolean = true

    companion object {
        private const val STATE_INFO_BUNDLE: String = "StateInfoBundle"

        /**
         * Puts the bundle in the arguments so that onCreateView can read it, and so the system
         * restores it with the fragment.
         */
        fun create(stateInfoBundle: StateInfoBundle): StateInfoDialogCompose {
            val dialog = StateInfoDialogCompose()
            val args = Bundle().apply {
                putParcelable(STATE_INFO_BUNDLE, stateInfoBundle)
            }
            dialog.arguments = args
            return dialog
        }
    }

    private var wasConfirmed = false // Set once the layout's skip action has closed the dialog.

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated from saved state is closed at once, because its listeners were not
        // carried over and would be null.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The animation style is set here and again in onStart, once for the new window and again
        // after the window is shown.
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation

        // Handle back press on dialog only
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dialog.dismiss()
                true
            } else {
                false
            }
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            window.attributes.windowAnimations = R.style.DialogAnimation
        }
    }

    @Composable
    private fun StateInfoDialogContent() {
        // stateInfoBundle must already be assigned in onCreateView. If the arguments are null, the
        // lateinit property stays unset and reading it here throws.
        InfoDialogLayout(onSkip = {
            wasConfirmed = true
            dismiss()
        }) {
            Icon(ImageVector.vectorResource(stateInfoBundle.iconResId), "",
                tint = getColors().iconTint)
            CustomSpacer(getDimens().iconSpacing) // Spacer below the icon
            // Either title can be shown: each one appears only when its text is non-empty.
            AnimatedVisibility(visible = stateInfoBundle.title.isNotEmpty()) {
                subHeadline(stateInfoBundle.title)
            }
            AnimatedVisibility(visible = stateInfoBundle.spannableTitle.isNotEmpty()) {
                colorSpanSubHeadline(stateInfoBundle.spannableTitle)
            }
            subTitleNormal(stateInfoBundle.description)
            // The secondary button shows only when it has a label. Whether it also closes the
            // dialog depends on dismissOnAction.
            AnimatedVisibility(visible = stateInfoBundle.secondaryLabel.isNotEmpty()) {
                CustomSpacer(getDimens().secondaryButtonSpacing)
                SecondaryButton(
                    text = stateInfoBundle.secondaryLabel,
                    onClick = {
                        listener?.onClose()
                        if (dismissOnAction) {
                            dismiss()
                        }
                    }
                )
            }
            CustomSpacer(getDimens().buttonSpacing)
            // Primary button
            PrimaryButton(
                androidx.compose.ui.Modifier.padding(
                    start = getDimens().horizontalPadding,
                    end = getDimens().horizontalPadding
                ),
                text = stateInfoBundle.primaryLabel.ifEmpty { getString(R.string.label_try_again) },
                onClick = {
                    listener?.onRetry()
                    dismiss()
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.let {
            // API 33 and later use the typed getParcelable. Older versions cast the untyped
            // result, and a null or wrong type becomes null. Both branches then fall back to
            // stateInfoBundleDefault.
            stateInfoBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(STATE_INFO_BUNDLE, StateInfoBundle::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(STATE_INFO_BUNDLE) as? StateInfoBundle
            } ?: stateInfoBundleDefault
        }

        val context = requireActivity()
        val view = ComposeView(context).apply {
            setContent {
                appTheme {
                    StateInfoDialogContent()
                }
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // wasConfirmed is true only after the layout's skip action. The back key and both buttons
        // report false.
        dismissListener?.onDismissed(wasConfirmed)
    }
}
