/*
 * Drives the address search as a user would. Each helper starts the app signed in, opens a screen,
 * and then waits for the fragment or row it needs before acting. pick types a query, waits until
 * the first result belongs to that query, taps it, and returns the geocoded text that replaces the
 * query. The tests then check what reaches the booking screen, the backend account, the stored
 * profile and the list of recent addresses.
 */
package dk.dorvevo.app.ui.search_address

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.booking.BookTripFragment
import app.res.ViewIds
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.custom.SlideToUnlock
import app.address.FavoriteAddressesFragment
import app.dialog.OptionsDialogFragment
import app.taxi.model.UserProfileStore
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.BaseListAdapter
import app.ui.sheet.SectionedListAdapter
import backend.Card
import booking.model.Address2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppRun

/**
 * The address jobs from the app's start, signed in, with the backend stand-in's place list
 * answering autocomplete and geocode: the search opened from the booking screen, and the
 * favourite addresses in the menu.
 */
@RunWith(RobolectricTestRunner::class)
class AddressesTest : AppRun() {

    /**
     * A favourite in the map form that the backend account stores, with type home; one test adds
     * it with a different poi.
     */
    private val parken = mapOf("poi" to "", "no" to "2", "letter" to "", "street" to "Per Henrik Lings Allé",
        "city" to "København Ø", "zipCode" to "2100", "coord" to listOf(55.7025, 12.572), "type" to "home", "keywords" to "")

    /**
     * Set by openSearch and openFavouritesSearch; a test must call one of them before it reads
     * this field.
     */
    private lateinit var booking: BookTripActivity

    /**
     * Set only by openSearch.
     */
    private lateinit var trip: View

    /** The booking screen, then the search its address line opens. */
    private fun openSearch(): View {
        booking = start() as BookTripActivity
        // The booking fragment's root view, where the address line and the trip fields are found.
        trip = booking.supportFragmentManager.fragments.first { it is BookTripFragment }.requireView()
        trip.at<View>(ViewIds.b6).performClick()
        // waitFor returns whether the condition became true, so asserting it stops the test when
        // the search never shows.
        assertTrue(waitFor { booking.supportFragmentManager.fragments.any { it is SearchAddressFragment && it.view != null } })
        return booking.supportFragmentManager.fragments.first { it is SearchAddressFragment }.requireView()
    }

    /**
     * The favourite addresses, then the search their add button opens. The booking screen has no
     * control that opens its menu sheet yet, and the menu's news pager does not lay out here: the
     * sheet is shown with the screen the menu's address book row adds.
     */
    private fun openFavouritesSearch(): View {
        booking = start() as BookTripActivity
        // The sheet is given the favourites screen as its content before it is shown.
        val sheet = ActionBottomSheet().also { it.setArguments(FavoriteAddressesFragment()) }
        sheet.show(booking.supportFragmentManager, "menu")
        assertTrue(waitFor { sheet.childFragmentManager.fragments.any { it is FavoriteAddressesFragment && it.view != null } })
        sheet.requireView().at<View>(ViewIds.listButton).performClick()
        assertTrue(waitFor { sheet.childFragmentManager.fragments.any { it is SearchAddressFragment && it.view != null } })
        // The sheet's whole view is returned, so lookups also reach the search that is nested
        // inside it.
        return sheet.requireView()
    }

    /**
     * A generic findViewById, so each call can name the view type it expects.
     */
    private fun <T : View> View.at(id: Int) = findViewById<T>(id)

    /** The first row of [list] once it shows, tapped. */
    private fun tapFirst(list: RecyclerView) {
        // The list must be visible and have at least one row before a tap lands on a real item.
        assertTrue(waitFor { list.visibility == View.VISIBLE && list.childCount > 0 })
        list.getChildAt(0).performClick()
    }

    /** Types [text] into [field], taps the first suggestion and waits until it is geocoded. */
    private fun pick(search: View, field: Int, text: String): String {
        val edit = search.at<EditText>(field)
        edit.setText(text)
        val results = search.at<RecyclerView>(R.id.recyclerSearchResults)
        // Waits until the first result's text starts with the typed query, so results left from an
        // earlier query are not tapped.
        assertTrue(waitFor { (results.adapter as BaseListAdapter<*, *>).items.firstOrNull()?.toString()?.startsWith(text) == true })
        tapFirst(results)
        // The tapped suggestion is geocoded and its full address replaces the query; the test
        // waits for that change and returns the new text.
        assertTrue(waitFor { edit.text.toString() != text })
        return edit.text.toString()
    }

    @Test
    fun aSearchedPickupAViaFromTheOptionsSheetAndTheHomeFavouriteReachTheBookingScreen() {
        // signedIn returns the backend account, and the favourite is added to it before the app
        // starts.
        signedIn().addresses += parken
        val search = openSearch()
        val listed = search.at<RecyclerView>(R.id.recyclerSavedAddresses)
        assertTrue(waitFor { listed.childCount == 1 })
        // The saved-address list has exactly the one favourite, of type home.
        assertEquals(listOf("home"), (listed.adapter as SectionedListAdapter<*>).items.map { (it as Address2).type })

        assertEquals("Nyhavn 1, 1051 København K", pick(search, R.id.editAddressFrom, "Nyhavn"))
        // The options sheet's first button adds the via stop.
        search.at<View>(R.id.buttonOptions).performClick()
        val searchScreen = booking.supportFragmentManager.fragments.first { it is SearchAddressFragment }
        assertTrue(waitFor { searchScreen.childFragmentManager.fragments.any { it is OptionsDialogFragment && it.view != null } })
        // The options dialog is a child of the search fragment, not of the activity.
        searchScreen.childFragmentManager.fragments.first { it is OptionsDialogFragment }.requireView().at<View>(ViewIds.firstButton).performClick()
        assertTrue(waitFor { search.at<View>(R.id.editAddressVia).isShown })
        assertEquals("Tivoli, Vesterbrogade 3, 1630 København V", pick(search, R.id.editAddressVia, "Tivoli"))
        // Moves on from the via field so that the next tap on the saved row fills the destination,
        // as the next assertion checks.
        search.at<TextView>(R.id.editAddressVia).onEditorAction(EditorInfo.IME_ACTION_NEXT)
        tapFirst(listed)
        assertEquals("Per Henrik Lings Allé 2, 2100 København Ø", search.at<EditText>(R.id.editAddressTo).text.toString())
        search.at<View>(R.id.buttonSubmit).performClick()

        // Submitting returns to the booking screen; the wait ends only once the trip view is
        // attached again and shows the pickup.
        assertTrue(waitFor { trip.isAttachedToWindow && trip.at<TextView>(ViewIds.b6).text.toString() == "Nyhavn 1, 1051 København K" })
        // The via stop and the destination are shown in one text view, one per line.
        assertEquals("Tivoli, Vesterbrogade 3, 1630 København V\nPer Henrik Lings Allé 2, 2100 København Ø", trip.at<TextView>(ViewIds.Q5).text.toString())
    }

    @Test
    fun aBookedTripsAddressesAreListedAsRecentInTheNextSearch() {
        // This account also gets a card before the app starts.
        signedIn("22000002").apply { addresses += parken; cards += Card(1, "Visa", true, "4571 xxxx xxxx 1234", "12-39", "nets") }
        val first = openSearch()
        pick(first, R.id.editAddressFrom, "Københavns Hovedbanegård")
        // A touch-up on the destination field puts the search on that field before it is picked.
        first.at<View>(R.id.editAddressTo).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        pick(first, R.id.editAddressTo, "Rådhuspladsen")
        first.at<View>(R.id.buttonSubmit).performClick()
        // Waits until the booking screen's D4 text contains a digit before the booking continues.
        assertTrue(waitFor { trip.isAttachedToWindow && trip.at<TextView>(ViewIds.D4).text.any { it.isDigit() } })
        val screen = booking.supportFragmentManager.fragments.first { it is BookTripFragment } as BookTripFragment
        trip.at<View>(ViewIds.D).performClick()
        // The slide listener is called directly in place of a drag gesture.
        trip.at<SlideToUnlock>(ViewIds.Z3).onSlideListener!!.onSlide()
        // Waits for the presenter's tripState to reach 5.
        assertTrue(waitFor { screen.presenter.tripState == 5 })

        // Back from the live trip, the booking screen's address line opens the search again.
        trip.at<View>(ViewIds.b6).performClick()
        assertTrue(waitFor { booking.supportFragmentManager.fragments.any { it is SearchAddressFragment && it.view != null } })
        val listed = booking.supportFragmentManager.fragments.first { it is SearchAddressFragment }.requireView().at<RecyclerView>(R.id.recyclerSavedAddresses)
        // Favourites first, then the history from the local database under its heading.
        assertTrue(waitFor { listed.childCount == 4 })
        val items = (listed.adapter as SectionedListAdapter<*>).items.map { it as Address2 }
        // The list holds one favourite, one heading and two recent entries, in that order.
        assertEquals(listOf("home", "heading", "recent", "recent"), items.map { it.type })
        // drop(2) skips the favourite and the heading; the order of the recent entries is not
        // checked.
        assertEquals(setOf("Bernstorffsgade", "Rådhuspladsen"), items.drop(2).map { it.street }.toSet())
    }

    @Test
    fun aSearchThatMatchesNothingSaysSo() {
        signedIn()
        val search = openSearch()
        search.at<EditText>(R.id.editAddressFrom).setText("Xyzzyvej 99")
        // A query with no match shows the no-results layout and hides the results list.
        assertTrue(waitFor { search.at<View>(R.id.layoutNoResults).isShown })
        assertFalse(search.at<View>(R.id.recyclerSearchResults).isShown)
    }

    @Test
    fun swappingWithAnEmptyDestinationMovesThePickupThereAndLeavesNothingToSubmit() {
        signedIn()
        val search = openSearch()
        val pickup = pick(search, R.id.editAddressFrom, "Nyhavn")
        // The destination is still empty when the swap is pressed.
        search.at<View>(R.id.buttonSwap).performClick()

        assertEquals("", search.at<EditText>(R.id.editAddressFrom).text.toString())
        assertEquals(pickup, search.at<EditText>(R.id.editAddressTo).text.toString())
        // With no pickup left, the submit button is hidden.
        assertFalse(search.at<View>(R.id.buttonSubmit).isShown)
    }

    @Test
    fun aFavouriteAddedThroughTheSearchIsStoredAndASwipeDeletesIt() {
        val account = signedIn()
        val sheet = openFavouritesSearch()
        assertEquals("Tivoli, Vesterbrogade 3, 1630 København V", pick(sheet, R.id.editAddressSearch, "Tivoli"))
        // The address picked through the favourites search is saved to the backend account as
        // alt1.
        assertTrue(waitFor { account.addresses.any { it["type"] == "alt1" && it["street"] == "Vesterbrogade" } })
        val rows = sheet.at<RecyclerView>(ViewIds.recyclerView)
        // Waits until the sheet's list shows three rows.
        assertTrue(waitFor { rows.isShown && rows.childCount == 3 })
        // The locally stored profile holds only the new address.
        assertEquals("alt1", UserProfileStore.getUserProfile(context).addresses.single().type)

        // The third row's delete control removes the address both from the backend and from the
        // list.
        rows.getChildAt(2).at<View>(ViewIds.swipeDelete).performClick()
        assertTrue(waitFor { account.addresses.isEmpty() && rows.childCount == 2 })
        assertTrue(UserProfileStore.getUserProfile(context).addresses.isEmpty())
    }

    @Test
    fun anAddressAlreadyAmongTheFavouritesIsRefused() {
        // Adding the pair to the map gives a new map in which poi is replaced by Parken.
        val account = signedIn().apply { addresses += parken + ("poi" to "Parken") }
        val sheet = openFavouritesSearch()
        pick(sheet, R.id.editAddressSearch, "Parken")

        // The refusal is shown as a dialog with this tag in the activity's fragment manager.
        assertTrue(waitFor { booking.supportFragmentManager.findFragmentByTag("ErrorDialogFragment") != null })
        // The account still holds only the home favourite.
        assertEquals(listOf("home"), account.addresses.map { it["type"] })
    }

    @Test
    fun theCurrentLocationRowPutsTheAddressWhereTheDeviceIsAsPickup() {
        signedIn()
        locatedAt("Rådhuspladsen")
        val search = openSearch()
        val from = search.at<EditText>(R.id.editAddressFrom)
        // A touch-up on the pickup field before the pick.
        from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        pick(search, R.id.editAddressFrom, "Nyhavn")
        // Touching the pickup field again after a pick shows the current-location row.
        from.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertTrue(waitFor { search.at<View>(R.id.layoutCurrentLocation).isShown })
        search.at<View>(R.id.buttonCurrentLocation).performClick()

        // The row fills the pickup with the address set by locatedAt, not with the Nyhavn pick.
        assertEquals("Rådhuspladsen 1, 1550 København V", from.text.toString())
    }
}
