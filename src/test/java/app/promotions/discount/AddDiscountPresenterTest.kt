package app.promotions.discount

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import app.taxi.model.UserProfile
import app.taxi.model.UserProfileStore
import backend.Account
import backend.Backend
import dk.dorvevo.app.DorvevoApplication
import events.PartnerMemberEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import app.res.R

@RunWith(RobolectricTestRunner::class)
class AddDiscountPresenterTest {

    companion object {
        private lateinit var backend: Backend

        // Started before the application builds its services, so their URLs point at it.
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = Backend().start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }

    private val phone = "4512345678"
    private val context = RuntimeEnvironment.getApplication() as Context
    private val repository = DorvevoApplication.from(context).getOrCreateComponent().repository
    private val shown = mutableListOf<String>()
    private val account = Account(phone, "secret", "Ane", "Berg", "ane@example.com", "full")

    private val screen = object : AddDiscountView {
        override fun showViewsForDiscountAdded() { shown += "added" }
        override fun showError(description: String) { shown += description }
        override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    @Before
    fun signedInOnWifi() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        synchronized(backend.state) { backend.state.accounts[phone] = account }
        UserProfileStore.saveUserProfile(context, UserProfile("Ane", "Berg", phone))
    }

    @After
    fun clearEvents() = EventBus.getDefault().removeAllStickyEvents()

    private fun submit(code: String) {
        shown.clear()
        AddDiscountPresenter(context, repository).apply { attachView(screen) }.addDiscountCode(code)
        repeat(250) {
            if (shown.isNotEmpty()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aCodeIsAddedForThePhoneNumberAndTheListIsToldToReload() {
        submit("WELCOME10")

        assertEquals(listOf("added"), shown)
        assertTrue("WELCOME10" in account.discounts)
        assertEquals(PartnerMemberEvent.PasswordEventType.EVENT_DISCOUNT_CODE_ADDED,
            EventBus.getDefault().getStickyEvent(PartnerMemberEvent::class.java).eventType)
    }

    @Test
    fun aCodeAddedTwiceIsRefusedAsAlreadyThere() {
        submit("NIGHT15")
        submit("NIGHT15")

        assertEquals(listOf(context.getString(R.string.discount_already_exists_desc)), shown)
        assertEquals(listOf("NIGHT15"), account.discounts)
    }
}
