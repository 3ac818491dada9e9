/*
 * Drives the booking screen by clicking its real views, waiting with waitFor until the presenter's
 * tripState or the shown price changes. It then checks the orders the backend recorded for the
 * test's phone number. Each test signs in its own number, so the orders property sees only that
 * test's bookings. The helpers wait for tripState 2 after addresses are submitted, 3 after Next
 * opens the summary, 5 after an immediate booking and 0 after a booking for later.
 */
package app.booking

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.dialog.CommentDialogFragment
import app.dialog.OptionsDialogFragment
import app.res.MapDefaults
import app.res.ViewIds
import app.ui.binding.ItemDetailBinding
import app.ui.binding.PopupButtonBinding
import app.ui.binding.ScrollFormBinding
import app.ui.binding.TwoImageBinding
import app.ui.binding.UnlockScreenBinding
import app.util.DateFormatter
import backend.Geo
import backend.Places
import backend.Card as BackendCard
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import booking.seating.SeatingCapacityDialog
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.custom.SlideToUnlock
import dk.dorvevo.app.ui.monitor_trip.MonitorTripActivity
import dk.dorvevo.app.ui.search_address.SearchAddressFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.AppRun
import java.util.Calendar

/**
 * Booking from the app's start, signed in with a card: the addresses are picked in the search the
 * booking screen opens, routed and priced at the backend, and the summary's slide books them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BookTripTest : AppRun() {

    private lateinit var screen: BookTripActivity
    private lateinit var booking: BookTripFragment
    /**
     * The price is read from the view each time it is used, so it reflects the latest quote.
     */
    private val price get() = booking.requireView().findViewById<TextView>(ViewIds.D4).text.toString()

    private lateinit var phone: String
    /**
     * Orders are filtered by the current phone, which is why a test can expect orders.single().
     */
    private val orders get() = backend.state.orders.values.filter { it.phoneNo == phone }

    /** A user of their own (the stand-in keeps its orders between tests) with a card unless [card] is false, signed in as a login leaves them. */
    private fun openBooking(phoneNo: String, email: String? = null, card: Boolean = true) {
        phone = phoneNo
        // An email, when given, overrides the account's e‑mail, and the card is added to the
        // backend account before the screen starts.
        val account = signedIn(phone).also { account -> email?.let { account.email = it } }
        if (card) account.cards.add(BackendCard(1, "Visa", true, "4571 xxxx xxxx 1234", "12-39", "nets"))
        screen = start() as BookTripActivity
        // The booking fragment is the first BookTripFragment in the activity's fragment manager.
        booking = screen.supportFragmentManager.fragments.first { it is BookTripFragment } as BookTripFragment
    }

    /** Taps the address line, picks each place in its field of the search by typing and tapping the result, and submits. */
    private fun pickAddresses(vararg fields: Pair<Int, String>, note: String? = null) {
        booking.requireView().findViewById<View>(ViewIds.Q5).performClick()
        lateinit var search: SearchAddressFragment
        // lastOrNull takes the search fragment added most recently, so a second search on the same
        // screen works with the one just opened.
        waitFor { screen.supportFragmentManager.fragments.filterIsInstance<SearchAddressFragment>().lastOrNull()?.also { search = it }?.view != null }
        val root = search.requireView()
        for ((field, place) in fields) {
            if (field == R.id.editAddressVia) {
                // The options button's first entry adds the via row.
                root.findViewById<View>(R.id.buttonOptions).performClick()
                waitFor { search.childFragmentManager.fragments.isNotEmpty() }
                search.childFragmentManager.fragments.first().requireView().findViewById<View>(R.id.firstButton).performClick()
            }
            val edit = root.findViewById<EditText>(field)
            // A bare ACTION_UP at the origin is delivered to the field as a tap before the query
            // is typed.
            edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            edit.setText(place)
            val results = root.findViewById<RecyclerView>(R.id.recyclerSearchResults)
            // The first result row must contain the typed place before it is tapped.
            waitFor { results.childCount > 0 && texts(results.getChildAt(0)).contains(place) }
            results.getChildAt(0).performClick()
            // The pick is done once the field's text has changed from the query, such as "Nyhavn",
            // to the picked address.
            waitFor { edit.text.toString() != place }
        }
        if (note != null) {
            // The options button's second entry opens the note for the driver.
            root.findViewById<View>(R.id.buttonOptions).performClick()
            waitFor { search.childFragmentManager.fragments.any { it is OptionsDialogFragment && it.view != null } }
            search.childFragmentManager.fragments.first { it is OptionsDialogFragment }.requireView().findViewById<View>(R.id.secondButton).performClick()
            waitFor { search.childFragmentManager.fragments.any { it is CommentDialogFragment && it.view != null } }
            ScrollFormBinding.bind(search.childFragmentManager.fragments.first { it is CommentDialogFragment }.requireView()).run {
                editText.setText(note)
                submitButton.performClick()
            }
        }
        // The helper returns only once tripState is 2 and the price text has a digit.
        root.findViewById<View>(R.id.buttonSubmit).performClick()
        waitFor { booking.presenter.tripState == 2 && price.any { it.isDigit() } }
    }

    /**
     * Joins the text of every TextView under view, depth first, with single spaces; every other
     * leaf adds an empty string.
     */
    private fun texts(view: View): String =
        if (view is android.view.ViewGroup) (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        else (view as? TextView)?.text?.toString() ?: ""

    /** The view of the dialog the booking screen shows under this tag. */
    private fun shown(tag: String): View {
        // Waits until the fragment under tag exists in the booking fragment's child manager and
        // has a view.
        waitFor { booking.childFragmentManager.findFragmentByTag(tag)?.view != null }
        return booking.childFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /** Taps the pickup time and sets the date, then the hour, in the pickers it opens. */
    private fun pickTime(at: Calendar) {
        // The date picker opens first, and once its OK is tapped the time picker follows. Each
        // picker is found as Robolectric's latest dialog.
        booking.requireView().findViewById<View>(ViewIds.J5).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        waitFor { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
    }

    /** The booking screen's map, with what the app drew on it. */
    private fun map(): GoogleMap {
        // getMapAsync reports the map through a callback, so the helper waits until the callback
        // has run.
        var map: GoogleMap? = null
        (booking.childFragmentManager.findFragmentById(R.id.map_fragment) as SupportMapFragment).getMapAsync { map = it }
        waitFor { map != null }
        return map!!
    }

    /** The next button, then the summary's slide (a gesture: its listener is called as the slide calls it). */
    private fun confirmAndSlide() {
        booking.requireView().findViewById<View>(ViewIds.D).performClick()
        booking.requireView().findViewById<SlideToUnlock>(ViewIds.Z3).onSlideListener!!.onSlide()
    }

    @Test
    fun booksNowAndOpensTheLiveTrip() {
        openBooking("20000001")
        pickAddresses(R.id.editAddressFrom to "Nyhavn", R.id.editAddressTo to "Parken")
        // The first quote is kept to show that the pet add-on changes it.
        val fixed = price
        // Options: the pet add-on is chosen in the options dialog, and the price is quoted again with it.
        booking.requireView().findViewById<View>(ViewIds.o6).performClick()
        val options = shown("BookingOptions")
        options.findViewWithTag<View>("DY").performClick()
        options.findViewById<View>(ViewIds.actionButton).performClick()
        waitFor { price != fixed && price.any { it.isDigit() } }
        // Price type: the fixed price is kept in its dialog.
        booking.requireView().findViewById<View>(ViewIds.D4).performClick()
        val types = shown("PriceTypes")
        types.findViewById<View>(ViewIds.detailDividerOne).performClick()
        types.findViewById<View>(ViewIds.detailActionButton).performClick()
        confirmAndSlide()
        waitFor { booking.presenter.tripState == 5 }

        val order = orders.single().fields
        assertEquals("Nyhavn", order["pickupstreet"])
        assertEquals("2100", order["destzipCode"])
        assertEquals(listOf("DY", "false"), listOf(order["attributes"], order["metered"]))
        // The shown price's digits, without the last two, are compared with the order's whole
        // units. For example, a display of "123,00 kr" gives "12300", then "123", which matches
        // "123.00" cut at the dot.
        assertEquals(price.filter { it.isDigit() }.dropLast(2), order["price"]!!.substringBefore("."))
        // The route's estimate in traffic, in seconds, as the directions answered it.
        assertEquals(Geo.driveSeconds(order["estDistance"]!!.toInt()) * 6 / 5, order["estDuration"]!!.toInt())
        // startedScreen gives the intent the booking activity started, which must open the live
        // trip for the new order.
        val opened = startedScreen(screen)!!
        assertEquals("dk.dorvevo.app.ui.monitor_trip.MonitorTripActivity", opened.component?.className)
        assertEquals(orders.single().id, opened.getStringExtra("tripId"))
    }

    @Test
    fun aBusinessRidesNoteWrittenInTheSearchGoesWithTheBooking() {
        openBooking("20000004", "booker@firma.example")
        pickAddresses(R.id.editAddressFrom to "Nyhavn", R.id.editAddressTo to "Parken", note = "Ring ved porten")
        confirmAndSlide()
        waitFor { booking.presenter.tripState == 5 }

        assertEquals("Ring ved porten", orders.single().fields["comment"])
    }

    @Test
    fun aUserWithNoCardBooksWithCash() {
        openBooking("20000008", card = false)
        pickAddresses(R.id.editAddressFrom to "Nyhavn", R.id.editAddressTo to "Parken")
        confirmAndSlide()
        waitFor { booking.presenter.tripState == 5 }

        // With no card, the product's profile is cash and the order names no payment.
        assertEquals("cash", booking.presenter.product!!.profile)
        assertEquals(null, orders.single().fields["paymentName"])
    }

    @Test
    fun booksABigCarForSixSeats() {
        openBooking("20000009")
        pickAddresses(R.id.editAddressFrom to "Nyhavn", R.id.editAddressTo to "Parken")
        booking.requireView().findViewById<View>(ViewIds.o6).performClick()
        val options = shown("BookingOptions")
        val optionsDialog = booking.childFragmentManager.findFragmentByTag("BookingOptions")!!
        // The big car's slot opens the seat picker; its six seats are confirmed in the big car's dialog.
        TwoImageBinding.bind(PopupButtonBinding.bind(options).firstRow.getChildAt(1)).content.performClick()
        waitFor { optionsDialog.childFragmentManager.fragments.any { it is SeatingCapacityDialog && it.view != null } }
        val seats = optionsDialog.childFragmentManager.fragments.first { it is SeatingCapacityDialog }.requireView()
        seats.findViewById<View>(R.id.optionTwo).performClick()
        seats.findViewById<View>(R.id.continueButton).performClick()
        var bigCar: DialogFragment? = null
        // The big car's dialog is tagged "dialog_fragment" in the options dialog's child manager,
        // and its Dialog must exist before its window can be searched.
        waitFor { (optionsDialog.childFragmentManager.findFragmentByTag("dialog_fragment") as DialogFragment?)?.also { bigCar = it }?.dialog != null }
        // The OK is found by its label inside the dialog's window.
        click(bigCar!!.requireDialog().window!!.decorView, screen.getString(R.string.label_ok))
        options.findViewById<View>(ViewIds.actionButton).performClick()
        waitFor { price.any { it.isDigit() } }
        confirmAndSlide()
        waitFor { booking.presenter.tripState == 5 }

        assertEquals("SV,S6", orders.single().fields["attributes"])
    }

    /** Nyhavn to Parken booked [days] days ahead at [hour]:[minute], by the account [phoneNo]; the time booked. */
    private fun bookForLater(phoneNo: String, days: Int, hour: Int, minute: Int): Calendar {
        openBooking(phoneNo)
        pickAddresses(R.id.editAddressFrom to "Nyhavn", R.id.editAddressTo to "Parken")
        // The time is today plus days, at hour:minute. Seconds and milliseconds stay as they are
        // now.
        val later = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute) }
        pickTime(later)
        // The new time is quoted again before the booking is confirmed.
        waitFor { price.any { it.isDigit() } }
        confirmAndSlide()
        return later
    }

    @Test
    fun booksForLaterThenBooksAgainOnTheSameScreen() {
        val later = bookForLater("20000002", 1, 10, 0)
        // A booking for later leaves the screen at tripState 0 instead of opening the live trip,
        // so it can book again.
        waitFor { orders.size == 1 && booking.presenter.tripState == 0 }

        val scheduled = orders.single().fields
        assertEquals("time", scheduled["timeType"])
        // "yyyy-MM-dd'T'HH:mm" is 16 characters long, so take(16) drops any seconds in the order's
        // time.
        assertEquals(DateFormatter.format(later.time, "yyyy-MM-dd'T'HH:mm"), scheduled["time"]!!.take(16))
        pickAddresses(R.id.editAddressFrom to "Tivoli", R.id.editAddressTo to "Nyhavn")
        confirmAndSlide()
        waitFor { booking.presenter.tripState == 5 }
        // The second booking is read as the last of this phone's orders. It must be immediate and
        // start on Tivoli's street.
        val now = orders.last()
        assertEquals(listOf("immediate", "Vesterbrogade"), listOf(now.fields["timeType"], now.fields["pickupstreet"]))
        assertEquals(now.id, startedScreen(screen)!!.getStringExtra("tripId"))
    }

    @Test
    fun aBookingForLaterShowsItsTimeAndPickupWithAButtonThatFollowsTheTrip() {
        val later = bookForLater("20000005", 2, 9, 30)

        // After a booking for later, the booking fragment shows a dialog tagged
        // BookingOptionsFragment. Its title is the pickup time and the pickup address on two
        // lines.
        val options = ItemDetailBinding.bind(shown("BookingOptionsFragment"))
        waitFor { options.titleText.text.isNotEmpty() }
        assertEquals(DateFormatter.format(later.time, "dd.MM.yyyy, HH:mm") + "\nNyhavn 1, 1051 København K", options.titleText.text.toString())
        options.actionButton.performClick()
        val opened = startedScreen(screen)!!
        assertEquals(listOf(MonitorTripActivity::class.java.name, orders.single().id), listOf(opened.component?.className, opened.getStringExtra("tripId")))
        // Following the trip also finishes the booking screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun routesAndPricesATripWithAViaStopInAllItsLegs() {
        openBooking("20000003")
        pickAddresses(R.id.editAddressFrom to "Nyhavn", R.id.editAddressVia to "Tivoli", R.id.editAddressTo to "Parken")
        confirmAndSlide()
        waitFor { booking.presenter.tripState == 5 }

        val order = orders.single().fields
        assertEquals(listOf("Nyhavn", "Vesterbrogade", "Per Henrik Lings Allé"), listOf(order["pickupstreet"], order["viastreet"], order["deststreet"]))
        val (nyhavn, tivoli, parken) = listOf("Nyhavn", "Tivoli", "Parken").map { name -> Places.all.first { it.name == name }.let { doubleArrayOf(it.lat, it.lng) } }
        // estDistance must equal the two legs summed, Nyhavn to Tivoli plus Tivoli to Parken, not
        // a direct Nyhavn to Parken route.
        assertEquals(Geo.roadMetres(listOf(nyhavn, tivoli)) + Geo.roadMetres(listOf(tivoli, parken)), order["estDistance"]!!.toInt())
        assertEquals(price.filter { it.isDigit() }.dropLast(2), order["price"]!!.substringBefore("."))
    }

    @Test
    fun aUserWithALocationHasItAsPickupAndSeesTheCarsNearItOnTheMap() {
        // The device location is set before the screen starts, and the pickup field is expected to
        // fill from it.
        locatedAt("Rådhuspladsen")
        openBooking("20000005")
        val pickup = booking.requireView().findViewById<TextView>(ViewIds.b6)
        waitFor { pickup.text.isNotEmpty() }
        assertEquals("Rådhuspladsen 1, 1550 København V", pickup.text.toString())
        // The regular cars within reach, as the NearMe socket names them.
        val cars = backend.state.fleet.filter { it.id in listOf("101", "102", "104") }.map { LatLng(it.lat, it.lng) }
        val map = map()
        // containsAll allows other markers on the map besides these cars. waitFor's result is
        // asserted, so the cars must appear within its wait.
        assertTrue(waitFor { map.markers.map { it.position }.containsAll(cars) })
        save(screen, "booking-1-start")
    }

    @Test
    fun theRouteIsDrawnOnTheMapOnceRouted() {
        openBooking("20000006")
        pickAddresses(R.id.editAddressFrom to "Nyhavn", R.id.editAddressTo to "Parken")

        assertRouteDrawn("Nyhavn", "Parken")
    }

    /** The one route on the map runs from the place [from] to the place [to], to four decimals. */
    private fun assertRouteDrawn(from: String, to: String) {
        // Exactly one polyline may be drawn. Its first and last points are rounded to four
        // decimals, as 55.67972 becomes 55.6797, and must match the two places.
        val line = map().polylines.single().points
        val ends = listOf(from, to).flatMap { name -> Places.all.first { it.name == name }.let { listOf(it.lat, it.lng) } }
        assertEquals(ends, listOf(line.first(), line.last()).flatMap { listOf(it.latitude, it.longitude) }.map { Math.round(it * 1e4) / 1e4 })
    }

    @Test
    fun newAddressesAfterAPriceGetTheirOwnRouteAndPriceOnAMapThatStartsAtTheDefaultPlace() {
        openBooking("20000010")
        // No location fix: the camera goes to the default place, asked for before the map was ready.
        assertEquals(MapDefaults.DEFAULT_LOCATION, map().cameraPosition.target)
        pickAddresses(R.id.editAddressFrom to "Den Lille Havfrue", R.id.editAddressTo to "Islands Brygge")
        val headline = UnlockScreenBinding.bind(booking.requireView()).txtHeadline
        // The first quote and headline are kept so the test can show that the second search
        // changes both.
        val (firstPrice, firstHeadline) = price to headline.text.toString()
        pickAddresses(R.id.editAddressFrom to "Frederiksberg Have", R.id.editAddressTo to "Københavns Lufthavn")
        waitFor { headline.text.isNotEmpty() }

        // The second pair of addresses must bring a new price with a digit and a new, non-empty
        // headline.
        assertTrue(price.any { it.isDigit() } && price != firstPrice && headline.text.isNotEmpty() && headline.text.toString() != firstHeadline)
        assertRouteDrawn("Frederiksberg Have", "Københavns Lufthavn")
    }

    /** The views shown in [view] that draw on their own (the slide as one), with where they are in the window. */
    private fun shownLeaves(view: View): List<Pair<View, Rect>> = when {
        // Views that are hidden, or that have zero width or height, contribute nothing.
        !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
        // Groups are opened, except the slide, which counts as one leaf.
        view is ViewGroup && view !is SlideToUnlock -> (0 until view.childCount).flatMap { shownLeaves(view.getChildAt(it)) }
        else -> IntArray(2).also { view.getLocationInWindow(it) }.let { (x, y) -> listOf(view to Rect(x, y, x + view.width, y + view.height)) }
    }

    @Test
    fun theSummaryShowsTheTripToBookEachButtonWithItsWordAndNothingOverlaps() {
        openBooking("20000007")
        pickAddresses(R.id.editAddressFrom to "Nyhavn", R.id.editAddressTo to "Parken")
        save(screen, "booking-2-quote")
        booking.requireView().findViewById<View>(ViewIds.D).performClick()
        // Next moves the presenter to tripState 3, the summary.
        waitFor { booking.presenter.tripState == 3 }
        save(screen, "booking-3-summary")

        val shown = shownLeaves(booking.requireView().findViewById(R.id.bookingPanel))
        val words = shown.joinToString("|") { (view, _) -> texts(view) }
        // Each expected text must appear among the leaves' texts joined by "|", including the
        // price as quoted.
        listOf("Nyhavn 1, 1051 København K", "Per Henrik Lings Allé 2, 2100 København Ø", "As soon as possible", "Regular car", "Fixed price", price,
            "Visa ···· 1234", "Back", "Book").forEach { assertTrue("$it in $words", it in words) }
        // Every shown button has text, and every other leaf is either not clickable, a TextView,
        // or has a content description.
        assertTrue(shown.all { (view, _) -> if (view is Button) view.text.isNotEmpty() else !view.isClickable || view is TextView || view.contentDescription != null })
        // Each pair of leaves is compared once. Rect.intersects counts only a shared area, so
        // views that touch along an edge, such as x 0 to 100 and x 100 to 200, pass.
        shown.forEachIndexed { i, (a, at) -> shown.drop(i + 1).forEach { (b, bt) -> assertTrue("$a over $b", !Rect.intersects(at, bt)) } }
    }
}
