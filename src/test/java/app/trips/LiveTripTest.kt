package app.trips

import app.newsfeed.InfoPopupDialog
import android.os.Looper
import app.ui.binding.ScreenBinding
import app.ui.binding.ScrollFormBinding
import app.ui.common.StateInfoDialogCompose
import app.ui.dialog.ActionDialog
import app.ui.binding.ActionDialogBinding
import app.util.DateFormatter
import backend.Account
import backend.BookingApi
import backend.Card
import backend.Order
import backend.Places
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.monitor_trip.MonitorTripActivity
import dk.dorvevo.app.ui.monitor_trip.MonitorTripFragment
import dk.dorvevo.app.ui.trip_detail.CommentDialogFragment
import dk.dorvevo.app.ui.trip_detail.TripDetailActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import push.PushPayload
import testing.AppRun
import java.time.Duration
import java.util.Date

/**
 * The live trip from the app's start: an order booked at the backend, its key stored as the
 * booking stores it, so the start opens the live trip, and the backend stand-in advancing it.
 * The map's markers and route wait for the map stand-in; these tests read the bottom sheet.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveTripTest : AppRun() {

    /** An order from [from] to Parken, as Order/Create stores it, and its key as the booking keeps it. */
    private fun booked(account: Account, from: Int = 0, persons: Int = 1, payment: String = "Cash"): Order {
        val p = Places.all[from]
        val to = Places.all.first { it.name == "Parken" }
        val fields = mutableMapOf("pickupstreet" to p.street, "pickuphouseNo" to p.houseNo, "pickupzipCode" to p.zipCode,
            "pickupcity" to p.city, "pickupCoordLat" to "${p.lat}", "pickupCoordLon" to "${p.lng}", "deststreet" to to.street,
            "destCoordLat" to "${to.lat}", "destCoordLon" to "${to.lng}", "numPersons" to "$persons", "paymentName" to payment)
        val order = synchronized(backend.state) {
            Order(backend.state.nextId().toString(), account.phoneNo, fields, System.currentTimeMillis()).also { backend.state.orders[it.id] = it }
        }
        repository.saveTripTime(order.id, DateFormatter.format(Date(), "yyyy-MM-dd'T'HH:mm:ss"))
        return order
    }

    /** The start, which routes to the live trip, and its fragment. */
    private fun liveTrip(): MonitorTripFragment {
        val screen = start()
        assertTrue(screen.javaClass.simpleName, screen is MonitorTripActivity)
        var fragment: MonitorTripFragment? = null
        waitFor { (screen as MonitorTripActivity).supportFragmentManager.fragments.filterIsInstance<MonitorTripFragment>().firstOrNull()?.also { fragment = it } != null }
        return fragment!!
    }

    private val MonitorTripFragment.views get() = ScreenBinding.bind(requireView())

    /** The state the bottom sheet moves to (its first is the waiting sheet's "accepted"). */
    private fun MonitorTripFragment.sheet() = resources.getResourceEntryName(views.motionLayout.endState)

    private fun MonitorTripFragment.opened() = shadowOf(requireActivity()).peekNextStartedActivity()?.component?.className

    private fun status(order: Order) = synchronized(backend.state) { BookingApi(backend).status(order, System.currentTimeMillis()) }

    @Test
    fun aBookedTripIsFollowedFromTheStartToItsEnd() {
        backend.stageMillis = 1000
        val order = booked(signedIn())
        val screen = liveTrip()
        val sheets = linkedSetOf<String>()
        var driver = ""

        waitFor {
            if (screen.view != null) {
                sheets += screen.sheet()
                driver = screen.views.label5.text.toString().ifEmpty { driver }
            }
            screen.opened() != null
        }

        // booked/active: waiting for a car; dispatched: the driver and car on their way; ongoing: the driver's card
        assertEquals(listOf("constraint_accepted", "constraint_driver_en_route", "constraint_driver_details"), sheets.toList())
        assertEquals(order.vehicle!!.driverName, driver)
        assertEquals(TripDetailActivity::class.java.name, screen.opened())
        assertEquals("", repository.tripKeyAndTime.first)
    }

    @Test
    fun theUserCancelsAndTheCancelledDialogLeadsBackToBooking() {
        backend.stageMillis = 1500
        val account = signedIn()
        synchronized(backend.state) { account.cards.add(Card(backend.state.nextId(), "Visa", true, "XXXXXXXXXXXX1234", "12/30", "visa")) }
        val order = booked(account, payment = "Visa")
        val screen = liveTrip()
        assertTrue(waitFor { screen.sheet() == "constraint_driver_en_route" })
        save(screen.requireActivity(), "live-trip")

        screen.views.firstButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = screen.childFragmentManager.fragments.filterIsInstance<ActionDialog>().single()
        ActionDialogBinding.bind(confirm.requireView()).btnDelete.performClick()

        var cancelled: StateInfoDialogCompose? = null
        assertTrue("cancelled dialog", waitFor { (screen.childFragmentManager.findFragmentByTag("dialog_fragment") as? StateInfoDialogCompose)?.also { cancelled = it } != null })
        assertTrue(order.cancelled)
        assertTrue(waitFor { (order.record["CancelledBy"] as? Number)?.toInt() == 2 })
        // The dialog's button is drawn by Compose, which a Robolectric click can't reach: its handler's call.
        cancelled!!.listener!!.onRetry()
        assertEquals(BookTripActivity::class.java.name, screen.opened())
    }

    @Test
    fun noBigCarAcceptsAndTheCountdownCancelsTheLargeTaxi() {
        val order = booked(signedIn(), from = Places.all.indexOfFirst { it.name == "Københavns Lufthavn" }, persons = 6)
        val screen = liveTrip()
        assertTrue("countdown", waitFor { screen.views.label3.text.toString().toIntOrNull() in 50..59 })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

        var noCar: StateInfoDialogCompose? = null
        assertTrue("no-car dialog", waitFor { (screen.parentFragmentManager.findFragmentByTag("dialog_fragment") as? StateInfoDialogCompose)?.also { noCar = it } != null })
        assertTrue(order.cancelled)
        assertTrue(waitFor { (order.record["CancelledBy"] as? Number)?.toInt() == 3 })
        // "Order a taxi" on the no-car dialog (Compose): re-book from the booking screen.
        noCar!!.listener!!.onRetry()
        assertEquals(BookTripActivity::class.java.name, screen.opened())
    }

    @Test
    fun aMessageReachesTheDriver() {
        backend.stageMillis = 1500
        val order = booked(signedIn())
        val screen = liveTrip()
        assertTrue(waitFor { screen.sheet() == "constraint_driver_en_route" })

        screen.views.thirdButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val form = screen.childFragmentManager.findFragmentByTag("dialog") as CommentDialogFragment
        ScrollFormBinding.bind(form.requireView()).apply {
            editText.setText("I am at the door")
            submitButton.performClick()
        }

        assertTrue(waitFor { !form.isAdded })
        assertEquals(listOf("I am at the door"), order.messages)
    }

    @Test
    fun anAcceptedLargeTaxiIsNoLongerMonitoredAndAPushMakesTheScreenRefetch() {
        backend.stageMillis = 1000
        val order = booked(signedIn(), persons = 6)
        val screen = liveTrip()
        assertTrue(waitFor { status(order) == "dispatched" })
        // A frame a second: one would have shown the driver by now, had the socket stayed open.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", screen.views.label5.text.toString())

        // What the messaging service posts for a push of type "10".
        EventBus.getDefault().post(PushPayload("10", order.id))

        assertTrue(waitFor { screen.views.label5.text.toString() == order.vehicle?.driverName })
    }

    @Test
    fun aCancelTheBackendRefusesResumesMonitoringUntilTheTripEnds() {
        backend.stageMillis = 1000
        val order = booked(signedIn())
        val screen = liveTrip()
        assertTrue(waitFor { screen.sheet() == "constraint_driver_details" })

        screen.views.firstButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ActionDialogBinding.bind(screen.childFragmentManager.fragments.filterIsInstance<ActionDialog>().single().requireView()).btnDelete.performClick()

        // Order/Cancel refuses an ongoing order; the socket was closed for the cancel and reconnects.
        waitFor { screen.opened() != null }
        assertEquals(false, order.cancelled)
        assertEquals(TripDetailActivity::class.java.name, screen.opened())
    }

    @Test
    fun anAirportTaxiIsSearchedThroughTheDepotWhoseInfoOpensOnItsButton() {
        booked(signedIn(), from = Places.all.indexOfFirst { it.name == "Københavns Lufthavn" })
        val screen = liveTrip()
        assertTrue(waitFor { screen.views.thirdButton.text == screen.getString(R.string.label_info) })
        screen.views.thirdButton.performClick()
        assertTrue(waitFor { screen.requireActivity().supportFragmentManager.fragments.any { it is InfoPopupDialog } })
    }
}
