package app.trips

import android.content.Context
import android.os.Looper
import android.view.View
import app.map.MarkerInfo
import app.taxi.model.Driver
import app.taxi.model.Trip
import app.taxi.model.Vehicle
import backend.Backend
import backend.Order
import base.ScreenComponent
import directions.Route
import dk.dorvevo.app.DorvevoApplication
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tripmonitor.TripMonitorView

@RunWith(RobolectricTestRunner::class)
class TripMonitorPresenterTest {

    companion object {
        // Started before the app builds its services, so their base URLs point at it.
        private lateinit var backend: Backend

        @JvmStatic @BeforeClass
        fun start() { backend = Backend().start() }

        @JvmStatic @AfterClass
        fun stop() = backend.stop()
    }

    private val context = RuntimeEnvironment.getApplication() as Context
    private val repository = DorvevoApplication.from(context).getOrCreateComponent().repository
    private val calls = java.util.Collections.synchronizedList(mutableListOf<String>())

    private val view = object : TripMonitorView {
        override fun showError() { calls += "showError" }
        override fun showLoading() { calls += "showLoading" }
        override fun hideLoading() { calls += "hideLoading" }
        override fun showTripRoute(from: MarkerInfo, to: MarkerInfo, dropoffInfo: MarkerInfo?, routeInfo: Route?, status: String?) { calls += "showTripRoute $status" }
        override fun showRouteDuration(polyline: MarkerInfo, distance: String, duration: String) { calls += "showRouteDuration" }
        override fun showEta(duration: String, distance: String) { calls += "showEta" }
        override fun showCountdown(time: Int) { calls += "showCountdown" }
        override fun showWaitingStatus() { calls += "showWaitingStatus" }
        override fun showSearchingState(cphDepotActive: Boolean) { calls += "showSearchingState" }
        override fun showDriverAssigned(driverInfo: Driver, vehicleInfo: Vehicle) { calls += "showDriverAssigned" }
        override fun showDriverEnRoute(driverInfo: Driver, vehicleInfo: Vehicle) { calls += "showDriverEnRoute" }
        override fun showOngoingStatus() {}
        override fun showDriverArrived() {}
        override fun showMapView() {}
        override fun showCancelPrompt(newBooking: Boolean) { calls += "showCancelPrompt" }
        override fun showBookingConfirmed() { calls += "showBookingConfirmed" }
        override fun openTripDetailsAfterCancel() { calls += "openTripDetailsAfterCancel" }
        override fun openTripDetail(trip: Trip) { calls += "openTripDetail" }
        override fun onDriverMessageSent() { calls += "onDriverMessageSent" }
        override fun goToBookTrip() { calls += "goToBookTrip" }
        override fun onBackClicked(view: View) {}
        override fun onCphDepotClicked() {}
        override fun getScreenComponent(): ScreenComponent? = null
    }

    private fun order(): Order {
        val fields = mutableMapOf("pickupCoordLat" to "55.67270", "pickupCoordLon" to "12.56460",
            "destCoordLat" to "55.67970", "destCoordLon" to "12.59030", "estDistance" to "2500")
        return Order("4711", "+4512345678", fields, System.currentTimeMillis()).also { backend.state.orders[it.id] = it }
    }

    private fun waitFor(what: String) {
        val end = System.currentTimeMillis() + 20_000
        while (what !in calls && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue("$what in $calls", what in calls)
    }

    @Test
    fun theSocketMovesTheScreenFromBookedToCompleted() {
        backend.state.stageMillis = 1500
        order()
        val presenter = TripMonitorPresenter(context, repository)
        presenter.attachView(view)

        presenter.getTripDetail("4711")
        presenter.monitorTrip("4711")

        waitFor("showWaitingStatus")
        waitFor("showDriverEnRoute")
        waitFor("showTripRoute dispatched")
        waitFor("showDriverAssigned")
        waitFor("openTripDetail")
        presenter.cancelMonitor()
    }

    @Test
    fun aCancelReachesTheBookingApi() {
        backend.state.stageMillis = 60_000
        val order = order()
        val presenter = TripMonitorPresenter(context, repository)
        presenter.attachView(view)
        presenter.getTripDetail("4711")
        presenter.monitorTrip("4711")
        waitFor("showWaitingStatus")

        presenter.requestCancel("4711", 2)

        waitFor("goToBookTrip")
        assertTrue(order.cancelled)
    }

    @Test
    fun aMessageReachesTheDriver() {
        val order = order()
        val presenter = TripMonitorPresenter(context, repository)
        presenter.attachView(view)

        presenter.sendDriverMessage("4711", "I am at the door")

        waitFor("onDriverMessageSent")
        assertEquals(listOf("I am at the door"), order.messages)
    }
}
