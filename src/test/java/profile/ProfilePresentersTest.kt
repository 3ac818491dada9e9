package profile

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.os.Looper
import app.booking2.DataManager
import app.di.DaggerAppComponent
import app.di.modules.AppModule
import app.profile.initials.InitialsPresenter
import app.profile.initials.InitialsView
import app.storage.PreferenceStore
import app.taxi.model.ApiError
import app.taxi.model.UserProfile
import app.taxi.model.UserProfileStore
import backend.Account
import backend.Backend
import events.PartnerMemberEvent
import events.PartnerMemberEvent.PasswordEventType
import org.greenrobot.eventbus.EventBus
import dk.dorvevo.app.DorvevoApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import profile.email.EmailPresenter
import profile.email.EmailView
import profile.password.PasswordPresenter
import profile.password.PasswordView

@RunWith(RobolectricTestRunner::class)
@Config(application = DorvevoApplication::class)
class ProfilePresentersTest {

    private val phone = "+4512345678"
    private val backend = Backend().start()
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var repository: DataManager
    private lateinit var account: Account

    @Before
    fun signIn() {
        // The device: online over Wi-Fi, with an Android id (both unset under Robolectric).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        account = Account(phone, "1234", "Anna", "Berg", "anna@example.dk", "full")
        backend.state.accounts[phone] = account
        val token = backend.state.newToken(phone)
        PreferenceStore.getInstance(app).putString("AccessToken", token)
        UserProfileStore.saveUserProfile(app, UserProfile("Anna", "Berg", phone, "anna@example.dk", "full"))
        repository = DaggerAppComponent.builder().setAppModule(AppModule(app)).build().repository
        repository.saveAccessToken(token)
    }

    @After
    fun stop() = backend.stop()

    private fun waitFor(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no result")
    }

    private class PasswordScreen : PasswordView {
        var shown: ApiError? = null
        var retryShown = false
        var accepted = false
        override fun setError(error: ApiError) { shown = error }
        override fun onPasswordReset() { accepted = true }
        override fun showRetryError() { retryShown = true }
        override fun addFragment(fragment: androidx.fragment.app.Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    @Test
    fun changingThePasswordChecksTheCurrentOneFirst() {
        val wrong = PasswordScreen()
        PasswordPresenter(app, repository).apply { attachView(wrong) }.savePassword("9999")
        waitFor { wrong.retryShown }
        assertEquals("WrongPassword", wrong.shown?.code)
        assertFalse(wrong.accepted)

        val right = PasswordScreen()
        PasswordPresenter(app, repository).apply { attachView(right) }.savePassword("1234")
        waitFor { right.accepted }
        assertTrue(backend.state.accounts.containsKey(phone))
    }

    private class ProfileScreen : ProfileView {
        var done = false
        var error: ApiError? = null
        var wrongPassword = false
        var deleted = false
        var loggedOut = false
        override fun showApiError(error: ApiError?) { this.error = error; done = true }
        override fun hideEmailPrompt() { done = true }
        override fun showError(error: ApiError?) {}
        override fun showWrongPasswordError() { wrongPassword = true }
        override fun onPasswordChanged() { deleted = true }
        override fun onUpdateSucceeded() { loggedOut = true }
        override fun showEmailNotVerified() {}
        override fun addFragment(fragment: androidx.fragment.app.Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    @Test
    fun aNewNameReachesBothApisAndIsStored() {
        val screen = ProfileScreen()
        ProfilePresenter(app, repository).apply { attachView(screen) }.updateName(Pair("Bo", "Dahl"))
        waitFor { screen.done }

        assertEquals(null, screen.error)
        assertEquals("Bo" to "Dahl", account.firstName to account.lastName)
        val stored = PreferenceStore.getInstance(app).getObject("UserProfile", UserProfile::class.java)
        assertEquals("Bo" to "Dahl", stored.firstName to stored.lastName)
    }

    @Test
    fun loggingOutEndsTheSessionOnTheServerAndOnTheDevice() {
        val screen = ProfileScreen()
        ProfilePresenter(app, repository).apply { attachView(screen) }.saveProfile()
        waitFor { screen.loggedOut }

        assertFalse(backend.state.tokens.containsValue(phone))
        assertEquals("", repository.accessToken)
        assertEquals("", UserProfileStore.getUserProfile(app).phoneNo)
        assertEquals(PasswordEventType.EVENT_LOGGED_OUT, EventBus.getDefault().getStickyEvent(PartnerMemberEvent::class.java)?.type)
    }

    @Test
    fun theAccountIsDeletedOnlyWithItsPassword() {
        val screen = ProfileScreen()
        val presenter = ProfilePresenter(app, repository).apply { attachView(screen) }
        presenter.reauthenticate("9999")
        waitFor { screen.wrongPassword }
        assertFalse(screen.deleted)
        assertTrue(backend.state.accounts.containsKey(phone))

        presenter.reauthenticate("1234")
        waitFor { screen.deleted }
        assertFalse(backend.state.accounts.containsKey(phone))
        assertEquals(PasswordEventType.EVENT_ACCOUNT_DELETED, EventBus.getDefault().getStickyEvent(PartnerMemberEvent::class.java)?.type)
    }

    private class InitialsScreen : InitialsView {
        var closed = false
        override fun setErrorDialog(errorDialog: ApiError?) {}
        override fun showApiErrorDialog() {}
        override fun dismissScreen() { closed = true }
        override fun addFragment(fragment: androidx.fragment.app.Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    @Test
    fun newInitialsReachTheServerAndAreStored() {
        val screen = InitialsScreen()
        InitialsPresenter(app, repository).apply { attachView(screen) }.updateInitials("ABE")
        waitFor { screen.closed }

        assertEquals("ABE", account.initials)
        assertEquals("", account.privateEmail)
        assertEquals("ABE", PreferenceStore.getInstance(app).getObject("UserProfile", UserProfile::class.java).initials)
    }

    private class EmailScreen : EmailView {
        var error: ApiError? = null
        var errorShown = false
        var posted = false
        var privateEmail: String? = null
        override fun showPrivateEmailSuccess(privateEmail: String) { this.privateEmail = privateEmail }
        override fun showErrorDialog(error: ApiError?) { this.error = error }
        override fun showApiErrorDialog() { errorShown = true }
        override fun setDomainExist(isDomainExist: Boolean) {}
        override fun setNormalTextColor() {}
        override fun postEmailEvent() { posted = true }
        override fun addFragment(fragment: androidx.fragment.app.Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    @Test
    fun anInvalidEmailShowsTheServersError() {
        val screen = EmailScreen()
        EmailPresenter(app, repository).apply { attachView(screen) }.submitEmail("anna-at-example", phone)
        waitFor { screen.errorShown }

        assertEquals("WrongEmail", screen.error?.code)
        assertFalse(screen.posted)
    }

    @Test
    fun thePrivateEmailIsSavedAndKeptWithTheProfile() {
        val screen = EmailScreen()
        EmailPresenter(app, repository).apply { attachView(screen) }.submitPrivateEmail("anna@home.dk")
        waitFor { screen.privateEmail != null }

        assertEquals("anna@home.dk", account.privateEmail)
        assertEquals("anna@example.dk", account.email)
        assertEquals("anna@home.dk", PreferenceStore.getInstance(app).getObject("UserProfile", UserProfile::class.java).privateEmail)
    }
}
