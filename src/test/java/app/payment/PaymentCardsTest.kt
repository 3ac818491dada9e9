package app.payment

import android.os.Looper
import androidx.fragment.app.Fragment
import app.payment2.PaymentPresenter
import app.payment2.PaymentView
import app.storage.PreferenceStore
import app.taxi.model.ApiError
import app.taxi.model.Card
import app.taxi.model.PaymentWindow
import app.taxi.model.UserProfile
import app.taxi.model.UserProfileStore
import app.ui.payment.PaymentSelectionPresenter
import app.ui.payment.PaymentSelectionView
import backend.Account
import backend.Backend
import backend.Card as ServerCard
import dk.dorvevo.app.DorvevoApplication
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
import org.robolectric.Shadows.shadowOf
import payments.PaymentsPresenter
import java.time.Duration

/**
 * The card jobs through the presenters, the repository and the booking API's stand-in, logged in
 * as a user with two cards, "Visa" and the default "Work".
 */
@RunWith(RobolectricTestRunner::class)
class PaymentCardsTest {

    companion object {
        // Started before the application, whose services take the stand-in's URL when built.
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
    private val account = Account(phone, "secret", "Ann", "Berg", "", "full")

    private val profileCards get() = UserProfileStore.getUserProfile(context).paymentTypes
    private val serverCards get() = account.cards.map { it.name to it.default }

    open class Screen : PaymentUpdateView, PaymentNameView, PaymentView, PaymentSelectionView {
        var shown: List<Card>? = null
        var shownIndex = -2
        var closed = false
        var validated = false
        var failed: ApiError? = null
        override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
        override fun onDismissRequested() { closed = true }
        override fun onCancelRequested() { closed = true }
        override fun showError(apiError: ApiError?) { failed = apiError }
        override fun setMode(mode: Int) {}
        override fun setError(error: ApiError) { failed = error }
        override fun showPendingError() {}
        override fun saveAndClose() { closed = true }
        override fun showPaymentWindow(paymentWindow: PaymentWindow) {}
        override fun showCreditCardFailed(error: ApiError?) { failed = error }
        override fun onCardValidated() { validated = true }
        override fun showError() {}
        override fun showPaymentMethods(paymentMethod: MutableList<Card>, pos: Int) {
            shown = paymentMethod
            shownIndex = pos
        }
    }

    private val screen = Screen()

    @Before
    fun logIn() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        account.cards += ServerCard(1, "Visa", false, "XXXXXXXXXXXX1111", "12/30", "visa")
        account.cards += ServerCard(2, "Work", true, "XXXXXXXXXXXX2222", "12/30", "visa")
        backend.state.accounts[phone] = account
        PreferenceStore.getInstance(context).putString("AccessToken", backend.state.newToken(phone))
        val cards = account.cards.map {
            Card("creditcard", it.id, it.id.toString(), it.name, it.default, it.cardNo, "12-30", "creditcard", it.provider)
        }
        UserProfileStore.saveUserProfile(context, UserProfile("Ann", "Berg", phone, "", "full", cards.toMutableList()))
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun theListPutsThePreferredMethodFirstAndCashLast() {
        PaymentsPresenter(context, repository).apply { attachView(screen) }.loadPaymentMethods()

        assertEquals(listOf("Work", "Visa", "Pay in cash"), screen.shown!!.map { it.name })
        assertEquals(listOf(true, false, false), screen.shown!!.map { it.isPreferred })
    }

    @Test
    fun aCardIsSetAsDefaultOnTheServerAndInTheProfile() {
        PaymentUpdatePresenter(context, repository).apply { attachView(screen) }.setDefaultPayment("creditcard", "Visa")

        assertEquals(listOf("Visa" to true, "Work" to false), serverCards)
        assertEquals(listOf(true, false), profileCards.map { it.isDefault })
        assertTrue(screen.closed)
    }

    @Test
    fun deletingTheDefaultCardMakesTheFirstCardLeftTheDefault() {
        PaymentUpdatePresenter(context, repository).apply { attachView(screen) }.deletePayment("creditcard", "Work")

        assertEquals(listOf("Visa" to false), serverCards)
        assertEquals(listOf("Visa" to true), profileCards.map { it.name to it.isDefault })
        assertTrue(screen.closed)
    }

    @Test
    fun aRenameReachesTheServerUnderTheCardsOldName() {
        PaymentEditPresenter(context, repository).apply { attachView(screen) }.modifyPayment("creditcard", "Visa", "Holiday")

        assertEquals(listOf("Holiday", "Work"), serverCards.map { it.first })
        assertEquals(listOf("Holiday", "Work"), profileCards.map { it.name })
        assertTrue(screen.closed)
    }

    @Test
    fun aPaidTicketIsConfirmedAndTheNamedCardAdded() {
        val ticket = repository.getPhoneInfo(phone).blockingFirst().paymentWindowInfo.ccTicket
        backend.markTicketPaid(ticket)

        PaymentPresenter(context, repository).apply { attachView(screen) }.checkTicket(ticket)
        assertTrue(screen.validated)

        PaymentEditPresenter(context, repository).apply { attachView(screen) }.addCard("Trips", ticket)
        assertEquals(listOf("Visa", "Work", "Trips"), serverCards.map { it.first })
        assertEquals(listOf("Visa", "Work", "Trips"), profileCards.map { it.name })
    }

    @Test
    fun anUnpaidTicketIsAskedAgainUntilTheWaitIsOverThenFails() {
        val ticket = repository.getPhoneInfo(phone).blockingFirst().paymentWindowInfo.ccTicket
        val started = System.currentTimeMillis()

        PaymentPresenter(context, repository).apply { attachView(screen) }.checkTicket(ticket)
        assertNull(screen.failed)
        while (screen.failed == null && System.currentTimeMillis() - started < 30_000) {
            Thread.sleep(250)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

        assertEquals("NotFound", screen.failed?.code)
        assertTrue(System.currentTimeMillis() - started > 15_000)
        assertFalse(screen.validated)
    }

    @Test
    fun withNothingChosenTheBookingsChoiceIsTheDefaultCard() {
        PaymentSelectionPresenter(context, repository).apply { attach(screen) }.loadPaymentMethods(null, 0)

        assertEquals(listOf("Visa", "Work", "Pay in cash"), screen.shown!!.map { it.name })
        assertEquals(1, screen.shownIndex)
    }
}
