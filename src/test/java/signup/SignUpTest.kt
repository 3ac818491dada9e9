package signup

import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.storage.PreferenceStore
import app.taxi.model.ApiError
import app.taxi.model.UserProfileStore
import backend.Account
import backend.Backend
import dk.dorvevo.app.DorvevoApplication
import dk.dorvevo.app.ui.signup.SignUpInfoListener
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sms.validation.SmsValidationPresenter
import sms.validation.SmsValidationView

/**
 * Log in, create an account and reset a forgotten password through the sign-up presenters, the
 * repository and the booking API's stand-in; the SMS code is the one the stand-in logged.
 */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    companion object {
        private lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun start() {
            backend = Backend().start()
        }

        @AfterClass
        @JvmStatic
        fun stop() = backend.stop()
    }

    private val context = RuntimeEnvironment.getApplication()
    private val repository get() = DorvevoApplication.from(context).getOrCreateComponent().repository
    private val phone = "+4520304050"
    private val newPhone = "+4521222324"

    /** The sign-up host and the code screen as the presenters see them. */
    class Screen : SignUpInfoListener, SmsValidationView {
        var fullUser: Boolean? = null
        var failure: ApiError? = null
        var shownError: ApiError? = null
        var done = false
        var finished = false
        var codeAccepted = false
        override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
        override fun onLoadingChanged(isLoading: Boolean) { fullUser = isLoading }
        override fun onContinue(errorMsg: ApiError?) { failure = errorMsg }
        override fun onImageSelected(uri: Uri?) {}
        override fun onBackPressed2() {}
        override fun showPreviousScreen(screen: String) {}
        override fun onSkip() { done = true }
        override fun onConsentChanged(isChecked: Boolean) {}
        override fun onFinish() { finished = true }
        override fun getPhoneNumber() = ""
        override fun showDialog() { shownError = failure }
        override fun onDismiss() {}
        override fun setError(error: ApiError?) { failure = error }
        override fun showReadMore() {}
        override fun startResendTimer() {}
        override fun postResendEvent() { codeAccepted = true }
    }

    private val screen = Screen()
    private val signUp get() = SignUpPresenter(context, PreferenceStore.getInstance(context), repository).apply { attachView(screen) }
    private val sms get() = SmsValidationPresenter(context, repository).apply { attachView(screen) }

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The store's shared instance outlives each test's application; the next one gets its own.
        PreferenceStore::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // A device always has an id; Robolectric's has none until one is set.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        backend.state.accounts[phone] = Account(phone, "secret", "Ann", "Berg", "ann@example.com", "full")
        backend.state.accounts.remove(newPhone)
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun theLookupTellsAnAccountFromAnUnknownNumber() {
        signUp.checkPhoneNumber(phone)
        assertEquals(true, screen.fullUser)

        signUp.checkPhoneNumber(newPhone)
        assertEquals(false, screen.fullUser)
    }

    @Test
    fun logInStoresTheTokenAndTheSyncedProfile() {
        signUp.logIn(phone, "secret", 0)

        assertTrue(screen.failure?.description ?: "", screen.done)
        assertEquals(phone, backend.state.tokens[repository.accessToken])
        assertEquals("Ann", UserProfileStore.getUserProfile(context).firstName)
        assertEquals(phone, repository.phoneNumber)
    }

    @Test
    fun aWrongPasswordLogsNothingIn() {
        signUp.logIn(phone, "wrong", 0)

        assertFalse(screen.done)
        assertEquals("WrongPassword", screen.failure?.code)
        assertEquals("", repository.accessToken)
    }

    @Test
    fun theLoggedCodeActivatesTheNumberAndAWrongOneIsRefused() {
        sms.requestCode(newPhone, "", 0)
        sms.validateCode("", newPhone, "0000".takeIf { it != backend.lastCode(newPhone) } ?: "1111", 0)
        assertFalse(screen.codeAccepted)
        assertEquals("WrongCode", screen.shownError?.code)

        sms.validateCode("", newPhone, backend.lastCode(newPhone)!!, 0)
        assertTrue(screen.codeAccepted)
        assertTrue(signUp.isPhoneRegistered(newPhone))
    }

    @Test
    fun signUpCreatesTheAccountAndLogsIn() {
        sms.requestCode(newPhone, "", 0)
        val code = backend.lastCode(newPhone)!!

        signUp.signUp(newPhone, code, "1234", Pair("Bo", "Dahl"), "bo@example.com", "", "", false, false, true)

        assertTrue(screen.done)
        assertEquals("Bo", backend.state.accounts[newPhone]?.firstName)
        assertEquals(newPhone, backend.state.tokens[repository.accessToken])
    }

    @Test
    fun aForgottenPasswordIsResetWithTheLoggedCode() {
        sms.requestCode(phone, "", 3)
        val code = backend.lastCode(phone)!!
        sms.validateCode("", phone, code, 3)
        assertTrue(screen.codeAccepted)

        signUp.verifyAccount(phone, "new-secret", code)

        assertTrue(screen.finished)
        assertNull(screen.failure)
        assertEquals("new-secret", backend.state.accounts[phone]?.password)
    }
}
