package dk.dorvevo.app.ui.search_address

import android.content.Context
import android.os.Looper
import androidx.fragment.app.Fragment
import backend.Backend
import booking.model.Address2
import booking.model.TripRoute
import dk.dorvevo.app.DorvevoApplication
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressSearchPresenterTest {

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
    private val context = RuntimeEnvironment.getApplication() as Context
    private val repository = DorvevoApplication.from(context).getOrCreateComponent().repository
    private var listed = emptyList<Address2>()
    private var selected: Address2? = null

    private val view = object : SearchAddressView {
        override fun showSavedAddresses(savedAddresses: List<Address2>) {}
        override fun showSuggestions(savedAddresses: List<Address2>) { listed = savedAddresses }
        override fun showSearchResults(filteredAddresses: List<Address2>) {}
        override fun showCurrentLocationViews(forceUpdate: Boolean) {}
        override fun setSearchQuery(query: String) {}
        override fun selectedAddress(address: Address2?, showAddressOnMap: Boolean) { selected = address }
        override fun showSubmitButton(show: Boolean) {}
        override fun showAddressHistory(addresses: List<Address2>) { listed = addresses }
        override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    private val presenter = AddressSearchPresenter(context, repository).also { it.attachView(view) }

    @Before
    fun runInline() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aTypedPlaceIsSuggestedAndPickingItGivesItsStreetAddress() {
        presenter.search("Nyhavn", true)
        idle()
        val place = listed.single()
        assertTrue(place.toString(), place.toString().startsWith("Nyhavn"))

        presenter.onPredictionSelected(place, "to")
        idle()
        assertEquals("Nyhavn 1, 1051 København K", selected.toString())
    }

    @Test
    fun anEmptyQueryListsTheAddressHistoryUnderItsHeading() {
        val booked = app.taxi.model.Address2("", "16", "", "Bernstorffsgade", "København V", "1577", listOf(55.6727, 12.5646), "")
        repository.finishPendingTrip(TripRoute(booked))

        presenter.search("", true)
        idle()
        assertEquals(listOf("heading", "recent"), listed.map { it.type })
        assertEquals(booked.toString(), listed[1].toString())
    }
}
