/*
 * An Android intro screen built with Compose that acts as the view for LoginPresenter: it shows a
 * half-height hero image with the logo and description, and two buttons that only forward clicks
 * to the presenter. onCreate injects the presenter, sets the content and then attaches itself as
 * the view. The presenter reports back through showLogin, onLoginSuccess, onBiometricSuccess,
 * showError, showRetry and openDeepLink. A sticky PIN event also leads to onLoginSuccess, and the
 * back gesture needs two presses to close the screen.
 */
package dk.dorvevo.app.ui.intro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import app.taxi.model.ApiError
import app.ui.sheet.BaseActivity

import com.google.accompanist.systemuicontroller.rememberSystemUiController

import app.ui.common.StateInfoDialogCompose as StateInfoDialog

import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.signup.SignUpActivity

import events.PartnerMemberEvent

import javax.inject.Inject

import auth.login.LoginPresenter
import auth.login.LoginView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import res.R

import app.ui.theme.appTheme as AppTheme
import app.ui.theme.BodyText
import app.ui.theme.PrimaryButton
import app.ui.theme.SecondaryButton
import app.ui.theme.getColors as appColors
import app.ui.theme.getDimens as appDimens

import app.util.AppRestarter
import app.util.showApiErrorWithLabels

/**
 * Compose intro screen: a hero image with the logo and intro text, followed by the two entry buttons.
 */
class IntroActivityCompose : BaseActivity(), LoginView {

    /**
     * Set by activityComponent().inject(this) in onCreate. Reading it earlier, such as from a
     * click before injection, throws because the property is lateinit.
     */
    @Inject
    lateinit var presenter: LoginPresenter
    /**
     * The last error passed to showError. showRetry displays it, onRetry reads it again, and the
     * dialog's dismiss lambda sets it back to null.
     */
    private var dialog: ApiError? = null
    /**
     * True only during the two seconds after a first back press. confirmExit sets it and a delayed
     * main-thread task clears it.
     */
    private var backPressed = false
    /**
     * Holds whatever link the presenter last passed to openDeepLink.
     */
    private var uri: Uri? = null

    override fun getScreenName() = "Intro Screen"

    //region view

    override fun showLogin() {
        val signupIntent = SignUpActivity.newIntent(this, 0, true, "")
        // Copies the extras this activity was launched with onto the sign-up intent, so they reach
        // the next screen. finish then drops the intro screen from the back stack.
        signupIntent.putExtras(intent)
        startActivity(signupIntent)
        finish()
    }

    override fun onBiometricSuccess() {
        // Gives the original launching intent back to the presenter once biometrics succeed, so it
        // can act on any link that intent carries.
        presenter.handleDeepLink(intent)
    }

    override fun onLoginSuccess() {
        val intent = Intent(this, BookTripActivity::class.java)
        // The local name intent hides the Activity property, so getIntent() is needed here to copy
        // the launching intent's extras.
        intent.putExtras(getIntent())
        startActivity(intent)
        finish()
    }

    //endregion

    override fun showError(error: ApiError?) {
        // Only stores the error. Nothing is shown until the presenter calls showRetry.
        dialog = error
    }

    override fun openDeepLink(uri: Uri?) {
        this.uri = uri
    }

    override fun showRetry() {
        // A local copy is needed because Kotlin cannot smart-cast the mutable property dialog to
        // non-null.
        val errorDialog = dialog
        if (errorDialog != null) {
            // The trailing lambda clears dialog when the dialog is dismissed, so a later showRetry
            // with no new showError shows nothing.
            showApiErrorWithLabels(
                this@IntroActivityCompose,
                errorDialog,
                getString(R.string.label_ok),
                "",
                object : StateInfoDialog.Listener {
                    override fun onRetry() {
                        // Reads the field again instead of using errorDialog. If dialog has
                        // already been cleared, retry does nothing.
                        val e = dialog
                        if (e != null) {
                            val errorId = e.code
                            // An outdated app version cannot continue from here.
                            if (errorId == "AppVersion") {
                                // Only the code AppVersion leads to a restart. With any other
                                // error code, retry leaves the screen as it is.
                                AppRestarter.restart(this@IntroActivityCompose)
                                finish()
                            }
                        }
                    }

                    override fun onClose() {
                    }
                }) { dialog = null }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupActivity()
        activityComponent().inject(this)
        setContent {
            AppTheme {
                IntroScreen()
            }
        }
        // The view is attached only after injection and setContent. Any callback the presenter
        // makes right away therefore finds the presenter set and the content in place.
        presenter.attachView(this)

        // The system back gesture goes through the double-press exit check.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                confirmExit()
            }
        })
    }

    /**
     * The first back press shows a hint; a second press within two seconds closes the screen.
     */
    private fun confirmExit() {
        // A second press that arrives while the flag is still set closes the screen immediately.
        if (backPressed) {
            finish()
            return
        }
        backPressed = true
        Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show()
        // Example: a press at 0 s sets the flag and a press at 1.5 s finishes the activity. If the
        // second press comes at 2.5 s, the reset has already run, so the hint toast shows again.
        // The reset is posted to the main looper, the same thread as the back callback.
        Handler(Looper.getMainLooper()).postDelayed({ backPressed = false }, 2000)
    }

    /**
     * Because the subscription is sticky, an event posted before this subscriber registers is
     * still delivered, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onProfileEvent(eventType: PartnerMemberEvent) {
        // The sticky event is removed first, so the same event is not delivered again to later
        // registrations.
        EventBus.getDefault().removeStickyEvent(eventType)
        // Only EVENT_PIN continues to the booking screen. Events of any other type are removed and
        // otherwise ignored.
        if (eventType.eventType == PartnerMemberEvent.PasswordEventType.EVENT_PIN) {
            onLoginSuccess()
        }
    }

    //region composables

    @Composable
    private fun IntroScreen() {
        rememberSystemUiController().setStatusBarColor(Color.Transparent)
        Surface {
            // SpaceBetween keeps the welcome content at the top and pushes the buttons to the
            // bottom edge.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .fillMaxSize()
                    .background(appColors().background),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                WelcomeContent()
                NavigationControls()
            }
        }
    }

    @Composable
    private fun NavigationControls() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = appDimens().horizontalPadding,
                    end = appDimens().horizontalPadding,
                    bottom = appDimens().bottomPadding,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PrimaryButton(
                text = stringResource(R.string.intro_primary_action),
                onClick = { presenter.onPrimaryActionClicked() },
            )
            // Padding on an empty Spacer adds space on every side, so the gap between the buttons
            // is twice buttonSpacing.
            Spacer(modifier = Modifier.padding(appDimens().buttonSpacing))
            SecondaryButton(
                text = stringResource(R.string.intro_secondary_action),
                onClick = { presenter.onSecondaryActionClicked() },
            )
        }
    }

    @Composable
    private fun WelcomeContent() {
        Column {
            // Takes half of the available height. The overlay gradient stays transparent down to
            // 80% and reaches the opaque background at 100%, so in a 400dp box the fade covers its
            // last 80dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f),
            ) {
                // Crop fills the whole box and cuts off whatever overflows, so the box size alone
                // sets the image height.
                Image(
                    painter = painterResource(R.drawable.intro_image),
                    contentDescription = "",
                    modifier = Modifier
                        .matchParentSize()
                        .fillMaxHeight(),
                    contentScale = ContentScale.Crop,
                )
                // Fades the lower edge of the image into the screen background.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                0.8f to Color.Transparent,
                                1.0f to appColors().background.copy(alpha = 1.0f),
                            )
                        ),
                )
            }
            Column {
                // The logo has a fixed width and is centred. Fit scales it without distortion.
                Image(
                    painter = painterResource(R.drawable.intro_logo),
                    contentDescription = "",
                    modifier = Modifier
                        .width(appDimens().logoWidth)
                        .align(Alignment.CenterHorizontally),
                    contentScale = ContentScale.Fit,
                )
                BodyText(R.string.intro_description)
            }
        }
    }

    //endregion
}
