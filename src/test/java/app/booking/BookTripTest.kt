package app.booking

import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import app.res.ViewIds
import app.storage.PreferenceStore
import app.taxi.model.Card
import app.taxi.model.UserProfileStore
import backend.Account
import backend.Backend
import booking.model.TripRoute
import dk.dorvevo.app.DorvevoApplication
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Book now from the booking screen: the addresses the search posts are routed and priced at the
 * backend, the summary's slide books the order with those addresses and that price, and the
 * live-trip screen opens for it.
 */
@RunWith(RobolectricTestRunner::class)
class BookTripTest {

    companion object {
        // Started before the application builds its services, so their URLs point at it.
        private val backend: Backend by lazy { Backend().start() }

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend
        }
    }

    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun booksNowAndOpensTheLiveTrip() {
        val context = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        backend.state.accounts["12345678"] = Account("12345678", "pw", "Ann", "Berg", "ann@example.com", "full")
        PreferenceStore.getInstance(context).putString("AccessToken", backend.state.newToken("12345678"))
        DorvevoApplication.from(context).getOrCreateComponent().repository.syncData(false).blockingAwait()
        val profile = UserProfileStore.getUserProfile(context)
        profile.paymentTypes.add(Card.createCash("Kontant"))
        UserProfileStore.saveUserProfile(context, profile)

        val controller = Robolectric.buildActivity(BookTripActivity::class.java).setup()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.fragments.first { it is BookTripFragment } as BookTripFragment
        val pickup = app.taxi.model.Address2("Nyhavn", "1", "", "Nyhavn", "København K", "1051", listOf(55.67970, 12.59030), "recent")
        val destination = app.taxi.model.Address2("Parken", "2", "", "Per Henrik Lings Allé", "København Ø", "2100", listOf(55.70250, 12.57200), "recent")
        EventBus.getDefault().postSticky(TripRoute(pickup, null, destination))
        val price = fragment.requireView().findViewById<TextView>(ViewIds.D4)
        waitFor { fragment.presenter.tripState == 2 && price.text.isNotEmpty() && price.text.toString() != "–" }

        fragment.presenter.goToNextStep(true)
        fragment.onSlide()
        waitFor { fragment.presenter.tripState == 5 }

        val order = backend.state.orders.values.single().fields
        assertEquals("Nyhavn", order["pickupstreet"])
        assertEquals("2100", order["destzipCode"])
        assertEquals(price.text.toString().filter { it.isDigit() }.dropLast(2), order["price"]!!.substringBefore("."))
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(true, "dk.dorvevo.app.ui.monitor_trip.MonitorTripActivity" in opened)
        controller.pause().stop().destroy()
    }
}
