/*
 * Drives the my trips list and the trip detail screen under Robolectric against the in-memory
 * backend, checking both what the screens show and what reaches the backend's state. Each test
 * first signs in, with account() or signedIn(), and then plants orders straight into backend.state
 * with order(); each order's creation time decides the status the backend derives from elapsed
 * stages. openMyTrips() walks from the booking screen's menu to the list and waits for the first
 * page, and open() taps a row and waits until the detail shows that trip. order() overwrites
 * backend.stageMillis, so stageBack() puts it back after each test to the value this instance read
 * when it was built.
 */
package trips

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.booking.BookTripFragment
import app.booking.MenuFragment
import app.res.R
import app.res.ViewIds
import app.taxi.model.Trip
import app.ui.binding.DetailsBinding
import app.ui.binding.OptionsBinding
import app.ui.binding.ScrollFormBinding
import app.ui.binding.TwoTextBinding
import app.ui.sheet.ActionBottomSheet
import backend.Backend
import backend.BookingApi
import backend.Order
import backend.State
import dk.dorvevo.app.ui.trip_detail.CommentDialogFragment
import dk.dorvevo.app.ui.trip_detail.RateDriverDialogFragment
import dk.dorvevo.app.ui.trip_detail.TripDetailActivity
import dk.dorvevo.app.ui.trip_detail.TripDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.AppRun
import java.util.Date

/**
 * My trips and trip detail, from a signed-in start: the booking screen's menu, its my trips row,
 * the pages of trips the booking API's Order/Search gives, a trip's detail and what it does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyTripsTest : AppRun() {

    /**
     * Set by openMyTrips() or by a test's own start(), then read for the booking fragment's badge
     * and the edit flow, so a test must set it before reading it.
     */
    private lateinit var booking: FragmentActivity
    /**
     * Read when the test instance is built, before any order() call overwrites the stage length
     * with ten minutes.
     */
    private val stage = backend.stageMillis

    @After
    fun stageBack() { backend.stageMillis = stage }

    /** An order as the booking makes it, Nyhavn to Parken, begun [stagesAgo] status stages ago (10-minute stages). */
    private fun order(phone: String, stagesAgo: Int, pickupInHours: Int = 0): Order = synchronized(backend.state) {
        // Ten-minute stages turn stagesAgo into a stage count: the backend divides the time since
        // dispatch began by this length, so 5 stages ago is ongoing (stages 4 and 5) and 10 is
        // completed (6 or more), provided the pickup time is not later.
        backend.stageMillis = 600_000
        // With stagesAgo 10 this is now minus 6,000,000 ms, which is 100 minutes; the Long literal
        // keeps the product in Long arithmetic.
        val created = System.currentTimeMillis() - stagesAgo * 600_000L
        // The keys use the pickup and dest prefixes that the backend's address and price code
        // reads. With pickupInHours above 0, the pickup lies that many hours after creation, so
        // dispatch starts 2 stages before it and the order stays booked until then; otherwise the
        // order gets a fixed pickup time.
        val fields = mutableMapOf("pickupstreet" to "Nyhavn", "pickuphouseNo" to "1", "pickupzipCode" to "1051",
            "pickupcity" to "København K", "pickupCoordLat" to "55.67970", "pickupCoordLon" to "12.59030",
            "deststreet" to "Per Henrik Lings Allé", "desthouseNo" to "2", "destzipCode" to "2100", "destcity" to "København Ø",
            "destCoordLat" to "55.70250", "destCoordLon" to "12.57200", "paymentName" to "cash", "price" to "120.0",
            "time" to if (pickupInHours > 0) State.format(Date(created + pickupInHours * 3_600_000L)) else "2026-03-01T08:30:00")
        // The order goes into the map directly, not through Order/Create, so no quote or voucher
        // check runs and the price above is kept as given. Holding the state lock stops this from
        // interleaving with a request that the server thread is handling.
        Order(backend.state.nextId().toString(), phone, fields, created).also { backend.state.orders[it.id] = it }
    }

    /** From the start: the booking screen's menu sheet, then its my trips row. */
    private fun openMyTrips(): MyTripsFragment {
        // Also stores the activity in booking for the later badge and edit checks.
        booking = start() as dk.dorvevo.app.ui.book_trip.BookTripActivity
        val sheet = openMenu(booking)
        // The menu sheet adds its content as a child fragment, so the my trips row can only be
        // found once that child has a view.
        assertTrue(waitFor { sheet.childFragmentManager.fragments.firstOrNull()?.view != null })
        sheet.childFragmentManager.fragments.first().requireView().findViewById<View>(R.id.my_trips).performClick()
        // The list fills from Order/Search asynchronously, and this wait needs a non-empty
        // adapter, so a test must plant at least one order before calling this.
        assertTrue(waitFor { (sheet.childFragmentManager.fragments.lastOrNull() as? MyTripsFragment)?.myTripsAdapter?.trips?.isNotEmpty() == true })
        return sheet.childFragmentManager.fragments.last() as MyTripsFragment
    }

    /** The signed-in account, without the orders earlier tests left at the backend stand-in. */
    private fun account() = signedIn().phoneNo.also { phone -> synchronized(backend.state) { backend.state.orders.values.removeIf { it.phoneNo == phone } } }

    private fun MyTripsFragment.list() = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)

    /** Taps the trip's row; its detail shows in the sheet once reloaded from the backend. */
    private fun MyTripsFragment.open(order: Order): Pair<TripDetailFragment, DetailsBinding> {
        // Header rows carry an empty id, so only the trip's own row can match. Scrolling first
        // matters because RecyclerView creates view holders only for rows near the visible window.
        val position = myTripsAdapter.trips.indexOfFirst { it.id == order.id }
        list().scrollToPosition(position)
        // findViewHolderForAdapterPosition gives null until a layout pass has bound that row, so
        // the click waits for it.
        assertTrue(waitFor { list().findViewHolderForAdapterPosition(position) != null })
        list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        var detail: TripDetailFragment? = null
        // The detail appears in the same fragment manager that holds the list. also() captures it
        // as soon as the last fragment is a TripDetailFragment with a view.
        assertTrue(waitFor { (parentFragmentManager.fragments.last() as? TripDetailFragment)?.also { detail = it }?.view != null })
        val views = DetailsBinding.bind(detail!!.requireView())
        // The list's Order/Search already ran the backend's trip(), which gives a car to
        // dispatched, ongoing and completed orders. So order.vehicle is known here and the driver
        // name is checked as well. For a booked order it is null, and only the id is checked.
        assertTrue(waitFor { views.extraText5.text.toString() == order.id && order.vehicle?.driverName.let { it == null || views.extraText8.text == it } })
        return detail!! to views
    }

    /**
     * The reified T lets the as? check test the dialog's real class at run time. The wait ends
     * only when the detail's newest child fragment is a T with a view, so a dialog of another type
     * keeps it waiting.
     */
    private inline fun <reified T : DialogFragment> shown(detail: TripDetailFragment): T {
        var dialog: T? = null
        assertTrue(waitFor { (detail.childFragmentManager.fragments.lastOrNull() as? T)?.also { dialog = it }?.view != null })
        return dialog!!
    }

    @Test
    fun myTripsListsUpcomingOngoingAndPastTripsInPagesAndCountsTheUpcomingOnTheBookingScreen() {
        val phone = account()
        // Twenty orders ten stages old, all completed, which alone fill a whole page of 20.
        val past = (1..20).map { order(phone, 10) }
        // Booked, because dispatch begins only 2 stages before a pickup 24 hours away.
        val upcoming = order(phone, 0, pickupInHours = 24)
        // Five stages old, so it is ongoing; in all the account has 22 orders, two more than one
        // page.
        val ongoing = order(phone, 5)
        val trips = openMyTrips()
        save(trips.requireView().rootView, "my-trips")
        // Newest first, 20 a page: the first page splits into sections under their headers.
        val sections = trips.myTripsAdapter.trips.take(7)
        // Order/Search returns the account's orders reversed, 20 from the offset. As asserted, the
        // first page holds the ongoing and upcoming orders and past[19] down to past[2], and the
        // screen groups them by section. Four of these seven items have an empty id, but only
        // three are headers.
        assertEquals(listOf("", "", upcoming.id, "", ongoing.id, "", past[19].id), sections.map { it.id })
        assertEquals(listOf(trips.getString(R.string.upcomingTripsHeader), trips.getString(R.string.ongoingTripsHeader),
            trips.getString(R.string.pastTripsHeader)), sections.filter { it.isHeader }.map { it.headerTitle })
        // Scrolling to the end loads the last page from offset 20, and no trip is shown twice.
        trips.list().scrollToPosition(trips.myTripsAdapter.itemCount - 1)
        // Only past[1] and past[0] are left for the request at offset 20, so seeing past[0] means
        // the second page has arrived.
        assertTrue(waitFor { trips.myTripsAdapter.trips.any { it.id == past[0].id } })
        // Comparing whole sorted lists catches a missing trip and a repeated one alike. Empty-id
        // rows are dropped first, so the comparison leaves out the headers.
        assertEquals((past + upcoming + ongoing).map { it.id }.sorted(), trips.myTripsAdapter.trips.map { it.id }.filter { it.isNotEmpty() }.sorted())
        // The upcoming count goes to the booking screen's badge.
        val bookingFragment = booking.supportFragmentManager.fragments.first { it is BookTripFragment }
        // The booked order counts here but the ongoing one does not, although the backend's
        // Order/Upcoming returns orders in either status.
        assertTrue(waitFor { bookingFragment.requireView().findViewById<TextView>(ViewIds.p6).text.toString() == "1" })
    }

    @Test
    fun theMenuCountsTheUpcomingTripsDiscountCodesAndVouchersTheAccountHas() {
        val account = signedIn("22000001").apply { discounts += listOf("WELCOME10", "NIGHT15") }
        // Two booked orders with pickups 24 hours ahead, plus a voucher valid for 30 days from
        // now, so it is still valid when counted.
        repeat(2) { order(account.phoneNo, 0, pickupInHours = 24) }
        backend.issueVoucher(account.phoneNo, "Firma A/S", 30)
        booking = start() as FragmentActivity
        val bookingFragment = booking.supportFragmentManager.fragments.first { it is BookTripFragment }
        // Waiting for the booking screen's count to read 2 means the upcoming orders have loaded
        // before the menu opens.
        assertTrue(waitFor { bookingFragment.requireView().findViewById<TextView>(ViewIds.p6).text.toString() == "2" })
        val menu = openMenu(booking).top().requireView()
        val badges = listOf(R.id.headerText, R.id.labelText, R.id.priceText).map { menu.findViewById<TextView>(it) }
        // By the test's name, these three views carry the counts of upcoming trips, discount codes
        // and vouchers: 2, 2 and 1.
        assertEquals(listOf("2", "2", "1"), badges.map { it.text.toString() })
        // isShown is true only when the badge and each of its parents are visible.
        assertTrue(badges.all { it.isShown })
    }

    @Test
    fun aTripsDetailShowsItsAddressesTimePriceDriverAndCar() {
        val phone = account()
        // Ten stages old with the fixed pickup time, so by the time the list loads, the backend
        // reports it completed and has given it a car.
        val past = order(phone, 10)
        val (_, views) = openMyTrips().open(past)
        save(views.root.rootView, "trip-detail")
        assertTrue(views.titleText.text.contains("Nyhavn"))
        assertTrue(views.subtitleText.text.contains("Per Henrik Lings Allé"))
        assertEquals("1 Mar 2026, 08:30", views.extraText7.text.toString())
        // The planted 120.0 comes back as the trip's total and is shown with two decimals and the
        // currency suffix.
        assertEquals("120.00 kr.", views.extraText2.text.toString())
        // The car is the one the backend's trip() chose: the nearest one in its fleet to the
        // pickup that has all of the order's attributes.
        assertEquals("Taxi " + past.vehicle!!.regNo, views.extraText9.text.toString())
        // An unrated trip shows one row of stars: the rating to give, not the driver's card.
        assertEquals(listOf(true, false), listOf(views.ratingBar1.isShown, views.ratingBar2.isShown))
        // The route on the map shows once the trip is rated; it waits for the maps stand-in.
    }

    @Test
    fun cancellingAnUpcomingTripCancelsItAtTheBackendAndMyTripsShowsItAsPast() {
        val phone = account()
        // The option is set after the order was planted but before the list loads it, so the price
        // lines the backend builds for this trip include its charge.
        val upcoming = order(phone, 0, pickupInHours = 24).apply { fields["attributes"] = "CY" }
        val trips = openMyTrips()
        val (_, views) = trips.open(upcoming)
        // The fare breakdown shows the child seat's charge in its own row.
        val rows = (0 until views.contentLayout2.childCount).map { TwoTextBinding.bind(views.contentLayout2.getChildAt(it)) }
        // The row's amount comes from the backend's optionPrices through its price lines, while
        // the order's stored total stays 120.0.
        assertTrue(rows.any { it.titleText.text == trips.getString(R.string.label_attributes) && it.valueText.text == "50.00 kr." })
        // The backend accepts a cancel unless the order is ongoing or completed, and this one is
        // still booked.
        views.button1.performClick()
        // isResumed confirms that the list is back in front before the test looks for the
        // cancelled status in its reloaded rows.
        val cancelled = waitFor { trips.isResumed && trips.myTripsAdapter.trips.any { it.id == upcoming.id && it.company?.status == "cancelled" } }
        // On failure, the message shows the list's resume state, the order's flag and each row's
        // id with its status.
        assertTrue(trips.isResumed.toString() + upcoming.cancelled + trips.myTripsAdapter.trips.map { it.id + it.company?.status }, cancelled)
        assertTrue(upcoming.cancelled)
        // The record must hold CancelledBy as a number equal to 2; a delta of 0.0 asks for an
        // exact match.
        assertEquals(2.0, (upcoming.record["CancelledBy"] as Number).toDouble(), 0.0)
    }

    @Test
    fun cancellingATripThatHasStartedIsRefusedAndTheTripStays() {
        val phone = account()
        // Created 5 stages ago but with a pickup 24 hours ahead, so the elapsed time counts from 2
        // stages before the pickup and is negative. The order is therefore booked, and
        // cancellable, when shown.
        val upcoming = order(phone, 5, pickupInHours = 24)
        val (detail, views) = openMyTrips().open(upcoming)
        // Changing the pickup to the fixed time makes the elapsed time count from creation again:
        // 5 stages, which the backend reports as ongoing, so Order/Cancel refuses it.
        upcoming.fields["time"] = "2026-03-01T08:30:00" // while the detail shows, the pickup was moved forward and the trip began
        views.button1.performClick()
        // Waiting for button1 to be enabled again lets the refused request finish before the
        // checks below run.
        assertTrue(waitFor { views.button1.isEnabled })
        assertTrue(views.button2.isEnabled)
        assertTrue(detail.isResumed)
        assertTrue(!upcoming.cancelled)
    }

    @Test
    fun editingAnUpcomingTripOpensTheBookingWithIt() {
        val phone = account()
        val upcoming = order(phone, 0, pickupInHours = 24)
        val (_, views) = openMyTrips().open(upcoming)
        // By the test's name, button3 starts editing; the booking screen then takes the trip's
        // addresses into its presenter.
        views.button3.performClick()
        val bookingFragment = booking.supportFragmentManager.fragments.first { it is BookTripFragment } as BookTripFragment
        // Waits on the destination postcode the order was planted with, then checks the pickup
        // street from the same order.
        assertTrue(waitFor { bookingFragment.presenter.tripAddresses?.destination?.zipCode == "2100" })
        assertEquals("Nyhavn", bookingFragment.presenter.tripAddresses?.pickup?.street)
        // The menu sheet, found by its tag, must be gone once the booking screen has taken over
        // the trip.
        assertTrue(waitFor { booking.supportFragmentManager.findFragmentByTag("menu") == null })
    }

    @Test
    fun theDriverGetsAMessageAndTheReceiptIsEmailed() {
        val phone = account()
        val upcoming = order(phone, 0, pickupInHours = 24)
        // The comment keeps its quotes and non-ASCII letters, so the check below shows they reach
        // the receipt unchanged.
        val past = order(phone, 10).apply { fields["comment"] = "Ring på ved \"porten\"" }
        val trips = openMyTrips()
        val (detail, views) = trips.open(upcoming)
        // The message dialog opens as a child of the detail, which is where shown() looks for it.
        views.button2.performClick()
        val form = ScrollFormBinding.bind(shown<CommentDialogFragment>(detail).requireView())
        form.editText.setText("Ringer på ved porten")
        form.submitButton.performClick()
        // Driver/SendMessage appends each message to the order, so an exact one-item list also
        // shows the message was sent once.
        assertTrue(waitFor { upcoming.messages == listOf("Ringer på ved porten") })

        // Waiting for the list's view to exist again lets open() find the next row.
        detail.popBack()
        assertTrue(waitFor { trips.view != null })
        val (_, pastViews) = trips.open(past)
        // The wait ends when the order's record has a ReceiptSentTo entry.
        pastViews.button4.performClick()
        assertTrue(waitFor { past.record["ReceiptSentTo"] != null })
        assertTrue(!pastViews.button4.isEnabled)
        // The receipt's order carries the trip's comment as written.
        assertEquals("Ring på ved \"porten\"", (past.record["OrderModel"] as Map<*, *>)["Comment"])
        // The booking screen is left a message that the receipt went to the account's e-mail.
        assertTrue(waitFor { repository.getPendingMessages().singleOrNull()?.endsWith("ann$phone@example.com") == true })
    }

    @Test
    fun ratingBelowFiveStarsAsksWhatToImproveAndKeepsTheRating() {
        val phone = account()
        val past = order(phone, 10)
        val (detail, views) = openMyTrips().open(past)
        views.ratingBar1.rating = 3f // as a tap on the third star sets it
        // A rating below five opens the improve dialog, and checking checkOne sends
        // improve_driving as true.
        val improve = OptionsBinding.bind(shown<RateDriverDialogFragment>(detail).requireView())
        improve.checkOne.isChecked = true
        improve.submitButton.performClick()
        // Driver/Rate stores the request's fields as they came, so the stars and the option are
        // kept as the strings 3.0 and true.
        assertTrue(waitFor { (past.record["DriverRating"] as? Map<*, *>) != null })
        assertEquals("3.0", past.rating!!["stars"])
        assertEquals("true", past.rating!!["improve_driving"])
    }

    @Test
    fun fiveStarsAreSentAtOnceAndAskForAnAppRating() {
        val phone = account()
        val past = order(phone, 10)
        start()
        // The live trip screen opens this screen for a trip it saw complete; opened here as it does.
        val trip = Backend.gson.fromJson(Backend.gson.toJson(BookingApi(backend).trip(past, System.currentTimeMillis())), Trip::class.java)
        val activity = open(TripDetailActivity::class.java, TripDetailActivity.newIntent(context, trip, true))
        val detail = activity.supportFragmentManager.fragments.first { it is TripDetailFragment } as TripDetailFragment
        // Five stars sends the rating with no improve dialog, and the detail then adds the
        // app-rating prompt under its tag.
        DetailsBinding.bind(detail.requireView()).ratingBar1.rating = 5f
        assertTrue(waitFor { detail.childFragmentManager.findFragmentByTag("high_rating_prompt") != null })
        // The rating bar's float arrives as the string 5.0.
        assertEquals("5.0", past.rating!!["stars"])
        assertNotNull(past.record["DriverRating"])
    }

    @Test
    fun aRatingWithoutStarsIsRefusedAndNotKept() {
        val phone = account()
        val past = order(phone, 10)
        val (detail, views) = openMyTrips().open(past)
        views.ratingBar1.rating = 2f
        // The first dialog is closed without sending, and the wait below confirms the detail has
        // no child fragments before the rating changes again.
        shown<RateDriverDialogFragment>(detail).dismiss()
        assertTrue(waitFor { detail.childFragmentManager.fragments.isEmpty() })
        views.ratingBar1.rating = 0f // the stars taken back, then sent
        // Setting the bar to 0 opens the dialog again. Sending it with no stars gets the backend's
        // InvalidRating refusal, because Driver/Rate needs at least one star.
        OptionsBinding.bind(shown<RateDriverDialogFragment>(detail).requireView()).submitButton.performClick()
        // The refusal is shown in a MessageDialog, and neither the rating nor the record entry is
        // kept.
        assertTrue(waitFor { detail.childFragmentManager.fragments.any { it is app.ui.dialog.MessageDialog } })
        assertNull(past.rating)
        assertNull(past.record["DriverRating"])
    }
}
