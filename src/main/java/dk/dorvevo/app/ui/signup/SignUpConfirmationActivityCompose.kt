/*
 * Shows a post-sign-up confirmation screen with an image, a title, a subtitle, an up button and a
 * primary button that leaves the screen. createIntent writes a "HandleNavigation" extra, and
 * onCreate reads it back. That flag decides whether the button opens BookTripActivity before
 * finishing, or only finishes. The system back gesture and the up button both go through
 * navigateOnBackPressed. It uses the navigating field as a two-second armed state, so only a
 * repeated press closes the screen.
 */
package dk.dorvevo.app.ui.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.sheet.BaseActivity
import app.ui.theme.CustomSpacer
import app.ui.theme.NavigateUpButton
import app.ui.theme.PrimaryButton
import app.ui.theme.appTheme
import app.ui.theme.getColors
import app.ui.theme.getDimens
import app.ui.theme.SubHeadline as subHeadline
import app.ui.theme.SubTitleNormal as subTitleNormal
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignUpConfirmationActivityCompose : BaseActivity() {

    /**
     * Set by a first back press and cleared two seconds later; while it is true, the next press
     * finishes the activity.
     */
    private var navigating = false
    /**
     * The click lambda reads this field when tapped, so assigning it from the intent after
     * setContent still takes effect.
     */
    private var handleNavigation = true


    @Composable
    private fun SignupConfirmationContent() {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(color = getColors().content)
        ) { _ ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = getColors().content)
            ) {
                // The on-screen up arrow uses the same two-press check as the system back gesture,
                // so a single tap only shows the toast.
                NavigateUpButton {
                    navigateOnBackPressed()
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(painterResource(id = R.drawable.signup_confirmation_image),
                        contentDescription = "",
                        modifier = Modifier
                            .size(getDimens().imageSizeLarge)
                            .align(Alignment.CenterHorizontally))
                    CustomSpacer(getDimens().spaceTallest)
                    subHeadline(withStringRes = R.string.signup_confirmation_title)
                    subTitleNormal(withStringRes = R.string.signup_confirmation_subtitle)
                }
                // putExtras(intent) copies every extra of this screen's intent, including
                // "HandleNavigation", into the BookTripActivity intent. finish runs either way, so
                // with the flag false the button just closes this screen.
                PrimaryButton(modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = getDimens().paddingLarge,
                        end = getDimens().paddingLarge,
                        bottom = getDimens().paddingMedium
                    ),
                    text = getString(R.string.action_lets_drive),
                    onClick = {
                        if (handleNavigation) startActivity(
                            Intent(this@SignUpConfirmationActivityCompose,
                                BookTripActivity::class.java).putExtras(intent))
                        finish()
                    })
            }
        }
    }

    override fun getAnalyticsScreenName(): String {
        return "Welcome Screen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            appTheme {
                SignupConfirmationContent()
            }
        }
        // A missing extra falls back to true, so an intent built without createIntent behaves like
        // createIntent(context, true).
        handleNavigation = intent.getBooleanExtra("HandleNavigation", true)
        // Registered with this activity as lifecycle owner and enabled from the start, so it takes
        // over back presses instead of the default finish.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateOnBackPressed()
                }
            })
    }

    // A second back press within two seconds of the first one closes the screen.
    fun navigateOnBackPressed() {
        if (navigating) {
            finish()
            return
        }
        // Example: a press at t=0 arms the flag, and a press at t=1.5s finishes. A press at t=2.5s
        // sees false, re-arms and shows the toast again.
        navigating = true
        Toast.makeText(this, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show()
        // The scope is created here rather than taken from the activity, and each arming press
        // launches its own two-second reset.
        CoroutineScope(Dispatchers.Main).launch {
            delay(2000L)
            navigating = false
        }
    }

    companion object {
        /**
         * Builds the intent carrying the flag under the same "HandleNavigation" key that onCreate
         * reads.
         */
        fun createIntent(context: Context, handleNavigation: Boolean): Intent {
            return Intent(context, SignUpConfirmationActivityCompose::class.java).apply {
                putExtra("HandleNavigation", handleNavigation)
            }
        }
    }
}
