/*
 * Displays one informational signup step driven by a SignupInfoBundle. newInstance stores the
 * bundle in the fragment arguments, and onCreateView reads it back and hosts a Compose tree that
 * draws its icon, title, description and button labels. Button taps go to a Listener registered
 * through setListener, and the optional up button calls closeScreen. The keyboard is hidden when
 * the fragment is created, and again after a short delay each time it resumes, through
 * onVisibility.
 */
package dk.dorvevo.app.ui.signup

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import app.ui.sheet.BaseFragment
import infobundle.SignupInfoBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.theme.NavigateUpButton
import app.ui.theme.PrimaryButton
import app.ui.theme.SecondaryButton
import app.ui.theme.CustomSpacer
import app.ui.theme.SubHeadline as TitleText
import app.ui.theme.SubTitleNormal as DescriptionText
import app.ui.theme.appTheme
import app.ui.theme.getColors
import app.ui.theme.getDimens
import app.util.hideKeyboard
import dk.dorvevo.app.ui.signup.SignUpInfoListener.VisibilityListener

class SignUpInfoFragmentCompose : BaseFragment(), VisibilityListener{

    /**
     * Reads the field assigned in onCreateView, so it depends on the arguments having been parsed
     * first.
     */
    override fun getScreenName(): String {
        return signupInfoBundle.screenName
    }

    override fun onDismissed() {}
    /**
     * Only the tap path does anything: it waits 100 ms, then hides the keyboard through the
     * activity, and skips that step if the fragment is no longer attached.
     */
    override fun onVisibility(fromTap: Boolean) {
        if(fromTap) {
            CoroutineScope(Dispatchers.IO).launch {
                delay(100)
                activity?.let { act ->
                    act.hideKeyboard()
                }
            }
        }
    }

    // ── Data ───────────────────────────────────────────────────────────────
   private lateinit var signupInfoBundle: SignupInfoBundle

    // ── Listener ──────────────────────────────────────────────────────────────
    interface Listener {
        fun onProceed()
        fun onSkip()
    }
    /**
     * Stays null until setListener is called; taps before that are ignored because both button
     * handlers use a safe call.
     */
    private var listener: Listener? = null

    /**
     * The listener is not stored in the arguments, so each new instance needs its own setListener
     * call.
     */
    fun setListener(listener: Listener) { this.listener = listener }

    // ── Lifecycle ─────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { act ->
            act.hideKeyboard()
        }
        Thread.sleep(500)
    }

    // ── View ──────────────────────────────────────────────────────────────────
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        // When arguments is null the field is left untouched; when the lookup below yields null,
        // the elvis keeps the field's current value instead.
        arguments?.let { bundle ->
            signupInfoBundle = if (Build.VERSION.SDK_INT >= 33) {
                // API 33 and later use the typed lookup; older versions use the untyped call with
                // a safe cast, so a parcelable of another type becomes null and falls through to
                // the elvis.
                bundle.getParcelable("SignupInfoBundle", SignupInfoBundle::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("SignupInfoBundle") as? SignupInfoBundle
            } ?: signupInfoBundle
        }
        // The Compose content reads signupInfoBundle directly, so the bundle must be assigned
        // above before composition runs.
        return ComposeView(requireActivity()).apply {
            setContent {
                appTheme { SignupInfoContent() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // With no argument, fromTap takes the interface default of true, so every resume hides the
        // keyboard after the 100 ms delay.
        onVisibility()
    }

    @Composable
    private fun SignupInfoContent() {
        Scaffold(
            modifier = Modifier.fillMaxSize().background(getColors().bgScreenPrimary)
        ) { _ ->

            Box(
                modifier = Modifier.fillMaxSize().background(getColors().bgScreenPrimary)
            ) {
                // The up button is only composed when the bundle asks for it.
                AnimatedVisibility(visible = signupInfoBundle.showNavigationIcon) {
                    NavigateUpButton { closeScreen() }
                }

                // Both columns share the Box: this one is centered, and the next is pinned to the
                // bottom, so the buttons stay at the bottom edge however long the text is.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Badge icon
                    Icon(
                        painter = painterResource(signupInfoBundle.icon),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        tint = getColors().brandPrimary
                    )

                    CustomSpacer(getDimens().spacingMd)

                    // Title
                    TitleText(signupInfoBundle.title)
                    DescriptionText(signupInfoBundle.description)
                }

                Column(
                    modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter).padding(
                        start = getDimens().spacingSm,
                        end = getDimens().spacingSm,
                        bottom = getDimens().spacingXl
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The proceed button is always shown, with its label taken straight from the
                    // bundle.
                    PrimaryButton(
                        text = signupInfoBundle.primaryLabel,
                        onClick = { listener?.onProceed() }
                    )

                    // The skip button is only shown when a label is provided
                    AnimatedVisibility(visible = signupInfoBundle.secondaryLabel.isNotEmpty()) {
                        // The spacer sits inside the AnimatedVisibility, so it appears and
                        // disappears together with the skip button.
                        Spacer(Modifier.padding(getDimens().spacingXs))
                        SecondaryButton(
                            text = signupInfoBundle.secondaryLabel,
                            onClick = { listener?.onSkip() }
                        )
                    }
                }
            }
        }
    }

    companion object {
            /**
             * Stores the bundle under the same key that onCreateView reads back.
             */
            fun newInstance(signupInfoBundle: SignupInfoBundle): SignUpInfoFragmentCompose {
                val fragment = SignUpInfoFragmentCompose()
                fragment.arguments = Bundle().apply {
                    putParcelable("SignupInfoBundle", signupInfoBundle)
                }
                return fragment
            }

    }
}
