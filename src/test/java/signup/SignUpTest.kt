package signup

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.biometric.BiometricDialogFragment
import app.signup.PhoneFragment
import app.storage.PreferenceStore
import app.taxi.model.UserProfileStore
import app.ui.binding.ActionDialogBinding
import app.ui.binding.AddressFormBinding
import app.ui.binding.FragmentMyProfileBinding
import app.ui.binding.PhoneEntryBinding
import app.ui.binding.PinEntryBinding
import app.ui.binding.WebContentBinding
import app.ui.dialog.ActionDialog
import backend.Account
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.intro.IntroActivityCompose
import dk.dorvevo.app.ui.signup.SignUpActivity
import dk.dorvevo.app.ui.signup.SignUpConfirmationActivityCompose
import dk.dorvevo.app.ui.signup.SignUpInfoFragmentCompose
import garlevik.TermsAndConditionsFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import profile.ProfileNameFragment
import profile.email.ProfileEmailFragment
import profile.password.ProfilePasswordFragment
import sms.validation.SmsValidationFragment
import testing.AppRun
import java.time.Duration

/**
 * Log in, create an account, reset a forgotten password and log in by biometrics, each from the
 * intro through the sign-up screens and the backend stand-in; the SMS code is the one it logged.
 * Robolectric has no Compose input, so a Compose button or field is driven through the semantics
 * action its tap or typing would run (OnClick, SetText).
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest : AppRun() {

    private val phone = "+4520304050"
    private val other = "+4521222324"
    private val prefs get() = PreferenceStore.getInstance(context)

    @Before
    fun signedOut() {
        synchronized(backend.state) {
            backend.state.accounts.remove(phone)
            backend.state.accounts.remove(other)
            backend.state.tokens.values.removeAll { it == phone }
            backend.state.codes.keys.removeAll { it.second == phone }
        }
    }

    private fun account() = Account(phone, "4321", "Ann", "Berg", "ann@example.com", "full").also { backend.state.accounts[phone] = it }

    /** Taps and types [values] into the Compose text fields of [view], one value a field, in their order. */
    private fun type(view: View, vararg values: String) {
        fun field(i: Int) = nodes(view).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[i].config
        values.forEachIndexed { i, value ->
            field(i).getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
            waitFor { true }
            field(i)[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
            waitFor { true }
        }
    }

    private inline fun <reified T : Fragment> shown(activity: FragmentActivity): T {
        var found: T? = null
        waitFor { (activity.supportFragmentManager.fragments.lastOrNull { it is T && it.isResumed } as T?).also { found = it } != null }
        return found ?: error("${T::class.java.simpleName} not shown; shown: ${activity.supportFragmentManager.fragments}")
    }

    private fun dialog(activity: FragmentActivity, tag: String): View {
        var shownDialog: DialogFragment? = null
        waitFor { (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?).also { shownDialog = it }?.dialog != null }
        return shownDialog!!.requireDialog().window!!.decorView
    }

    /** From the intro's log-in button to the sign-up screen, the number entered on the phone screen. */
    private fun enterPhone(): SignUpActivity {
        val intro = start()
        click(intro.window.decorView, intro.getString(R.string.intro_primary_action))
        val signUp = follow(intro) as SignUpActivity
        // The intro finished itself: the system would destroy it, which ends its event subscriptions.
        EventBus.getDefault().unregister(intro)
        val phoneScreen = PhoneEntryBinding.bind(shown<PhoneFragment>(signUp).requireView())
        phoneScreen.phoneInput.setText(phone.removePrefix("+45"))
        phoneScreen.firstSection.button.performClick()
        return signUp
    }

    /** Types the code the backend logged for this number into the code screen. */
    private fun enterCode(signUp: SignUpActivity, wrong: Boolean = false) {
        val screen = shown<SmsValidationFragment>(signUp)
        waitFor { backend.lastCode(phone) != null }
        val code = backend.lastCode(phone)!!.let { if (!wrong) it else if (it == "0000") "1111" else "0000" }
        type(screen.requireView(), *code.map { it.toString() }.toTypedArray())
    }

    private fun enterPin(signUp: SignUpActivity, vararg pins: String) {
        val screen = PinEntryBinding.bind(shown<ProfilePasswordFragment>(signUp).requireView())
        screen.secondPinField.setText(pins[0])
        if (pins.size == 1) return
        // The confirmation field opens once the first entry is taken.
        waitFor { screen.firstPinField.visibility == View.VISIBLE }
        screen.firstPinField.setText(pins[1])
    }

    private fun assertSignedIn(screen: Activity, phoneNo: String = phone) {
        assertEquals(BookTripActivity::class.java, screen.javaClass)
        assertEquals(phoneNo, backend.state.tokens[prefs.getString("AccessToken")])
        assertEquals("Ann", UserProfileStore.getUserProfile(context).firstName)
    }

    @Test
    fun logInOnANewDeviceActivatesItByCodeThenOpensBooking() {
        account()
        val signUp = enterPhone()
        enterCode(signUp)
        enterPin(signUp, "4321")

        assertSignedIn(follow(signUp))
        assertEquals(phone, prefs.getString("PhoneNumber"))
    }

    @Test
    fun aWrongPasswordLogsNothingInAndShowsTheError() {
        account()
        val signUp = enterPhone()
        enterCode(signUp)
        enterPin(signUp, "9999")

        dialog(signUp, "show_dialog")
        assertEquals("", prefs.getString("AccessToken"))
        assertFalse(phone in backend.state.tokens.values)
    }

    @Test
    fun aWrongSmsCodeIsRefusedThenTheRightOneIsTaken() {
        account()
        val signUp = enterPhone()
        enterCode(signUp, wrong = true)

        val error = dialog(signUp, "show_dialog")
        assertFalse(prefs.getString("VerifiedPhones").contains(phone))
        assertTrue(signUp.supportFragmentManager.fragments.none { it is ProfilePasswordFragment })
        // After the error, the code cells are cleared for a second try.
        click(error, signUp.getString(R.string.label_ok))
        enterCode(signUp)
        shown<ProfilePasswordFragment>(signUp)
    }

    /** A new account from the intro up to its e-mail screen: code, password, terms and name. */
    private fun newAccountUpToEMail(): SignUpActivity {
        // This device already answered the notification and location prompts.
        prefs.putBoolean("pref_is_already_requested", true)
        prefs.putBoolean("pref_is_requested", true)
        val signUp = enterPhone()
        click(dialog(signUp, "dialog_fragment"), signUp.getString(R.string.label_create_account))
        enterCode(signUp)
        enterPin(signUp, "1234", "1234")
        WebContentBinding.bind(shown<TermsAndConditionsFragment>(signUp).requireView()).run {
            secondCheckBox.performClick()
            confirmButton.performClick()
        }
        val name = shown<ProfileNameFragment>(signUp).requireView()
        type(name, "Ann", "Berg")
        click(name, signUp.getString(R.string.label_next))
        return signUp
    }

    @Test
    fun createAnAccountFromTheIntro() {
        backend.issueVoucher(phone, "Firma A/S", 30)
        val signUp = newAccountUpToEMail()
        AddressFormBinding.bind(shown<ProfileEmailFragment>(signUp).requireView()).run {
            // An e-mail address another account has is refused on this screen.
            backend.state.accounts[other] = Account(other, "0000", "Bo", "Dahl", "bo@example.com", "full")
            inputField.setText("bo@example.com")
            confirmButton.performClick()
            dialog(signUp, "ErrorDialogFragment")
            assertTrue(shown<ProfileEmailFragment>(signUp).isVisible)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            inputField.setText("ann@example.com")
            confirmButton.performClick()
        }
        click(shown<SignUpInfoFragmentCompose>(signUp).requireView(), signUp.getString(R.string.label_skip_over))

        val confirmation = follow(signUp)
        assertEquals(SignUpConfirmationActivityCompose::class.java, confirmation.javaClass)
        click(confirmation.window.decorView, confirmation.getString(R.string.action_lets_drive))
        assertSignedIn(follow(confirmation))
        // The new profile's vouchers are fetched for the menu's counters.
        assertTrue(waitFor { repository.countActiveDiscounts() == Pair(0, 1) })
        assertEquals("Berg", backend.state.accounts[phone]!!.lastName)
        assertEquals("1234", backend.state.accounts[phone]!!.password)
    }

    @Test
    fun aBusinessEMailAtSignUpIsConfirmedByItsCode() {
        val signUp = newAccountUpToEMail()
        AddressFormBinding.bind(shown<ProfileEmailFragment>(signUp).requireView()).run {
            inputField.setText("berg@firma.example")
            confirmButton.performClick()
        }
        // The business benefits, then the code sent to the e-mail, then the business customer's dialog.
        click(shown<SignUpInfoFragmentCompose>(signUp).requireView(), signUp.getString(R.string.label_next))
        val code = shown<SmsValidationFragment>(signUp).requireView()
        waitFor { backend.lastCode("berg@firma.example") != null }
        type(code, *backend.lastCode("berg@firma.example")!!.map { it.toString() }.toTypedArray())
        val business = dialog(signUp, "dialog_fragment")
        click(business, signUp.getString(R.string.label_next))
        click(shown<SignUpInfoFragmentCompose>(signUp).requireView(), signUp.getString(R.string.label_skip_over))

        assertEquals(SignUpConfirmationActivityCompose::class.java, follow(signUp).javaClass)
        assertEquals("berg@firma.example", backend.state.accounts[phone]!!.email)
    }

    @Test
    fun aForgottenPasswordIsResetByCodeThenTheNewOneLogsIn() {
        account()
        val signUp = enterPhone()
        enterCode(signUp)
        // The password screen's underlined line is the way to a forgotten password.
        PinEntryBinding.bind(shown<ProfilePasswordFragment>(signUp).requireView()).secondLabel.performClick()
        waitFor { backend.state.codes.keys.last().first == "password" }
        enterCode(signUp)
        enterPin(signUp, "5678", "5678")
        waitFor { backend.state.accounts[phone]!!.password == "5678" }
        assertEquals("5678", backend.state.accounts[phone]!!.password)

        // Back on the phone screen; the number is now verified here, so its password comes next.
        PhoneEntryBinding.bind(shown<PhoneFragment>(signUp).requireView()).run {
            phoneInput.setText(phone.removePrefix("+45"))
            firstSection.button.performClick()
        }
        enterPin(signUp, "5678")
        assertSignedIn(follow(signUp))
    }

    private fun fingerprintReady() = Shadow.extract<ShadowBiometricManager>(
        context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).setCanAuthenticate(true)

    /** The intro's log-in button, which opens the biometric prompt. */
    private fun biometricStart(): Activity {
        fingerprintReady()
        val intro = start()
        click(intro.window.decorView, intro.getString(R.string.intro_primary_action))
        assertTrue(waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null })
        return intro
    }

    private inline fun <reified T : DialogFragment> shownIn(fragment: Fragment): T {
        waitFor { fragment.childFragmentManager.fragments.any { it is T && it.view != null } }
        return fragment.childFragmentManager.fragments.first { it is T } as T
    }

    @Test
    fun fingerprintLoginTurnedOnInTheProfileLogsTheSameAccountInAfterALogout() {
        signedIn("26000028")
        fingerprintReady()
        val book = start()
        val profile = openMenu(book, R.id.profile).top()
        val rows = FragmentMyProfileBinding.bind(profile.requireView())
        rows.biometricRow.performClick()
        nodes(shownIn<BiometricDialogFragment>(profile).requireView()).first { it.config.contains(SemanticsProperties.ToggleableState) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertTrue(waitFor { prefs.getBoolean("Biometric_Id", false) })
        rows.logoutRow.performClick()
        ActionDialogBinding.bind(shownIn<ActionDialog>(profile).requireView()).btnDelete.performClick()
        assertEquals(IntroActivityCompose::class.java.name, startedScreen(book)?.component?.className)
        // The booking screen finished itself: the system would destroy it, which ends its event subscriptions.
        // The logout's two events (restart, profile view) had it start the intro twice; the next start opens its own.
        EventBus.getDefault().unregister(book)
        shadowOf(book).clearNextStartedActivities()

        val intro = biometricStart()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertSignedIn(follow(intro), "26000028")
        assertEquals("", prefs.getString("BiometricTokenValue"))
    }

    @Test
    fun aFailedBiometricCheckFallsBackToTheLoginScreen() {
        // A user who turned biometric login on and whose session was kept for it.
        account()
        prefs.putBoolean("Biometric_Id", true)
        prefs.putString("PhoneNumber", phone)
        prefs.putString("BiometricTokenValue", backend.state.newToken(phone))
        val intro = biometricStart()
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled")

        assertEquals(SignUpActivity::class.java, follow(intro).javaClass)
        assertEquals("", prefs.getString("AccessToken"))
    }
}
