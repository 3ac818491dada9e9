/*
 * Checks the payment methods from a signed-in start of the whole app. startWithCards gives the
 * account a "Visa" card and a default "Work" card, then starts the booking activity. Its menu
 * sheet leads to the list of methods, each method's screen, the rename form and the add-card
 * window. Changes are checked on both sides: in account.cards on the server and in the app's
 * UserProfileStore profile. The booking screen's price line opens the payment choice for an order,
 * and booking that order lets the server's record show which method paid.
 */
package app.payment

import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.booking.BookTripFragment
import app.payment2.AddPaymentFragment
import app.res.ResourceIdsSetOne
import app.res.ViewIds
import app.taxi.model.Card
import app.taxi.model.UserProfileStore
import app.ui.binding.ActionDialogBinding
import app.ui.binding.ErrorListBinding
import app.ui.binding.FormInputBinding
import app.ui.binding.MessageDialogBinding
import app.ui.binding.PaymentUpdateBinding
import app.ui.binding.ProgressBinding
import app.ui.binding.RecyclerCardBinding
import app.ui.binding.UnlockScreenBinding
import app.ui.binding.WebFrameBinding
import app.ui.dialog.ActionDialog
import app.ui.payment.PaymentSelectionDialog
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.SectionedListAdapter
import backend.Account
import backend.Card as ServerCard
import booking.model.TripRoute
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.add_card.AddCardActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import booking.vouchers.PromotionsAdapter
import booking.vouchers.VouchersFragment
import app.ui.binding.ButtonListBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import java.net.URL

/**
 * The card jobs from the app's start, signed in as a user with two cards, "Visa" and the default
 * "Work": the booking screen's menu sheet, its payment row and the screens it opens.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentCardsTest : AppRun() {

    private lateinit var account: Account
    private lateinit var booking: FragmentActivity

    /**
     * visaExpires changes only the Visa card; Work always keeps "12/30".
     */
    private fun startWithCards(visaExpires: String = "12/30") {
        account = signedIn()
        // The start loads the account's vouchers, and the stand-in keeps those of earlier tests.
        synchronized(backend.state) { backend.state.vouchers.removeIf { it.phoneNo == account.phoneNo } }
        // The cards must be on the account before start, which loads them.
        account.cards += ServerCard(1, "Visa", false, "XXXXXXXXXXXX1111", visaExpires, "visa")
        account.cards += ServerCard(2, "Work", true, "XXXXXXXXXXXX2222", "12/30", "visa")
        booking = start() as FragmentActivity
    }

    /** The booking screen's menu sheet, then its payment row. */
    private fun paymentsFromMenu(): ActionBottomSheet = openMenu(booking, R.id.payment)

    @Suppress("UNCHECKED_CAST")
    private fun ActionBottomSheet.rows(): List<Card> =
        (RecyclerCardBinding.bind(top().requireView()).recyclerView.adapter as SectionedListAdapter<Card>).items

    /** Opens the named method from the list; its screen's views. */
    private fun ActionBottomSheet.open(name: String): PaymentUpdateBinding {
        // Opens the row at the position of the first item with that name.
        RecyclerCardBinding.bind(top().requireView()).recyclerView.click(rows().indexOfFirst { it.name == name })
        waitFor { top() is PaymentUpdateFragment }
        return PaymentUpdateBinding.bind(top().requireView())
    }

    /**
     * Each stored profile method as a name and default-flag pair, read fresh on each access.
     */
    private val profileCards get() = UserProfileStore.getUserProfile(context).paymentTypes.map { it.name to it.isDefault }

    @Test
    fun theMenuListsTheCardsWithThePreferredOneFirstThenCash() {
        startWithCards()

        val sheet = paymentsFromMenu()

        // Work, id 2, is listed before Visa, id 1, because it is the default; cash comes last.
        assertEquals(listOf("Work", "Visa", context.getString(ResourceIdsSetOne.labelPayInCash)), sheet.rows().map { it.name })
        assertEquals(listOf(true, false, false), sheet.rows().map { it.isPreferred })
    }

    @Test
    fun aCardIsSetAsDefaultThenDeletedAndTheCardLeftBecomesTheDefault() {
        startWithCards()
        val sheet = paymentsFromMenu()

        // Setting the default returns the sheet to the list, and the wait below relies on that
        // before Visa is reopened.
        sheet.open("Visa").btnSetDefault.performClick()
        waitFor { sheet.top() is payments.PaymentsFragment }
        // The server moved the default flag: Visa is now true and Work false.
        assertEquals(listOf("Visa" to true, "Work" to false), account.cards.map { it.name to it.default })

        // Deleting asks first; the confirmation is a child of the method's screen.
        sheet.open("Visa").btnDelete.performClick()
        waitFor { sheet.top().childFragmentManager.fragments.any { it is ActionDialog } }
        val confirm = sheet.top().childFragmentManager.fragments.single { it is ActionDialog }
        ActionDialogBinding.bind(confirm.requireView()).btnDelete.performClick()
        waitFor { sheet.top() is payments.PaymentsFragment }

        assertEquals(listOf("Work"), account.cards.map { it.name })
        // The app's profile also holds only Work, now as its default, although Visa was the
        // default when it was deleted.
        assertEquals(listOf("Work" to true), profileCards)
    }

    @Test
    fun anExpiredCardCannotBeSetAsDefault() {
        startWithCards(visaExpires = "01/20")

        // With an expiry in the past, the set-default button is disabled.
        assertFalse(paymentsFromMenu().open("Visa").btnSetDefault.isEnabled)
    }

    @Test
    fun aCardIsRenamedButNotToAnEmptyName() {
        startWithCards()
        val sheet = paymentsFromMenu()
        sheet.open("Visa").layoutPaymentName.performClick()
        waitFor { sheet.top() is PaymentNameFragment }
        val name = FormInputBinding.bind(sheet.top().requireView()).inputField
        // The save action is in the sheet's header, not in the form.
        val save = ProgressBinding.bind(sheet.requireView()).titleText

        name.setText("")
        // An empty name keeps save disabled.
        assertFalse(save.isEnabled)
        name.setText("Holiday")
        save.performClick()
        waitFor { sheet.top() is PaymentUpdateFragment }

        // Renaming keeps the card's place in the server's list.
        assertEquals(listOf("Holiday", "Work"), account.cards.map { it.name })
        // Back on the method's screen, the new name is shown.
        assertEquals("Holiday", PaymentUpdateBinding.bind(sheet.top().requireView()).tvPaymentName.text.toString())
    }

    /** The add button's card window, with the card entered on the provider's page. */
    private fun cardWindow(): Pair<AddCardActivity, String> {
        val sheet = paymentsFromMenu()
        // The list's add button starts AddCardActivity.
        RecyclerCardBinding.bind(sheet.top().requireView()).button.performClick()
        val addCard = follow(booking) as AddCardActivity
        val web: WebView = WebFrameBinding.bind(addCard.page().requireView()).webView
        // The page URL is set asynchronously, and the ticket can be read only once it is set.
        waitFor { shadowOf(web).lastLoadedUrl != null }
        // The window's ticket comes from the loaded URL's query; !! fails when the URL has none.
        val ticket = Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("ticket")!!
        // Robolectric's WebView runs no page: the page's form is sent as the browser would send
        // it, and the WebView is told the accept page finished, as it tells its client.
        URL("${backend.url}/payment/accept?ticket=$ticket&cardno=4571000000009999&exp=11/31").readText()
        return addCard to ticket
    }

    /**
     * The page is whatever fragment sits in the container, so it changes as the flow moves on.
     */
    private fun AddCardActivity.page(): Fragment = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!

    private fun AddCardActivity.acceptPageFinished() {
        val web = WebFrameBinding.bind(page().requireView()).webView
        shadowOf(web).webViewClient.onPageFinished(web, "${backend.url}/payment/accept?ticket=x")
    }

    @Test
    fun aCardPaidInTheCardWindowIsNamedAndAdded() {
        startWithCards()
        val (addCard, ticket) = cardWindow()
        // The ticket is marked paid before the page finishes, so the app finds it paid when it
        // asks.
        backend.markTicketPaid(ticket)

        addCard.acceptPageFinished()
        // A paid ticket leads to the naming form in the same window.
        waitFor { addCard.page() is PaymentNameFragment }
        val form = FormInputBinding.bind(addCard.page().requireView())
        form.inputField.setText("Trips")
        form.actionSubmitBtn.performClick()
        // The third card appears on the server once the named card is saved.
        waitFor { account.cards.size == 3 }

        // The new card is appended last and masked to the number entered on the page, ending in
        // 9999.
        assertEquals("Trips" to "XXXXXXXXXXXX9999", account.cards.last().let { it.name to it.cardNo })
        // The profile updates asynchronously, hence the wait.
        assertTrue(waitFor { "Trips" in UserProfileStore.getUserProfile(context).paymentTypes.map { it.name } })
    }

    @Test
    fun anUnpaidCardWindowEndsInTheErrorAndAddsNoCard() {
        startWithCards()
        val (addCard, _) = cardWindow()

        addCard.acceptPageFinished()
        // The ticket is asked again each second until more than 15 s have passed.
        val failed = { addCard.supportFragmentManager.findFragmentByTag("ErrorDialogFragment") != null }
        // The second wait runs only if the first timed out, so together they cover a longer span
        // than one wait.
        waitFor(failed) || waitFor(failed)

        assertTrue(failed())
        val error = MessageDialogBinding.bind(addCard.supportFragmentManager.findFragmentByTag("ErrorDialogFragment")!!.requireView())
        assertEquals("Card not added", error.txtTitle.text.toString())
        // The window goes back to the add-payment page, and the server still holds only the two
        // starting cards.
        assertTrue(addCard.page() is AddPaymentFragment)
        assertEquals(2, account.cards.size)
    }

    /** The booking screen with a priced route (or none), and the payment choice its price line opens. */
    private fun paymentChoice(priced: Boolean = true): Pair<BookTripFragment, ErrorListBinding> {
        val fragment = booking.supportFragmentManager.fragments.first { it is BookTripFragment } as BookTripFragment
        // With priced false no route is posted, so the booking has no destination.
        if (priced) pricedRoute(fragment)
        UnlockScreenBinding.bind(fragment.requireView()).txtSeekLabel.performClick()
        // The choice dialog is shown under the tag "PaymentSelection", which is how it is found.
        waitFor { fragment.childFragmentManager.findFragmentByTag("PaymentSelection") != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag("PaymentSelection") as PaymentSelectionDialog
        return fragment to ErrorListBinding.bind(dialog.requireView())
    }

    private fun pricedRoute(fragment: BookTripFragment) {
        val pickup = app.taxi.model.Address2("Nyhavn", "1", "", "Nyhavn", "København K", "1051", listOf(55.67970, 12.59030), "recent")
        val destination = app.taxi.model.Address2("Parken", "2", "", "Per Henrik Lings Allé", "København Ø", "2100", listOf(55.70250, 12.57200), "recent")
        // Posted sticky with no middle stop, so the booking screen receives the route even if it
        // subscribes later.
        EventBus.getDefault().postSticky(TripRoute(pickup, null, destination))
        val price = fragment.requireView().findViewById<TextView>(ViewIds.D4)
        // Ready once the presenter's tripState is 2 and the price line shows a value other than
        // empty or "–".
        waitFor { fragment.presenter.tripState == 2 && price.text.isNotEmpty() && price.text.toString() != "–" }
    }

    private val ErrorListBinding.names get() = (recyclerList.adapter as app.ui.payment.PaymentMethodAdapter).getItems().map { it.name }

    @Test
    fun thePaymentChosenForABookingIsTheOneTheOrderIsPaidWith() {
        startWithCards()
        val (fragment, choices) = paymentChoice()
        // Here the cards come in the account's order, Visa before Work, unlike the menu's
        // default-first list.
        assertEquals(listOf("Visa", "Work", context.getString(ResourceIdsSetOne.labelPayInCash)), choices.names)
        // Row 0 is Visa, and actionButton confirms the choice.
        choices.recyclerList.click(0)
        choices.actionButton.performClick()
        // The order count before booking, so the wait can see the new order.
        val booked = backend.state.orders.size
        // The summary's step and the slide to book, as the next button and the slide gesture call them.
        fragment.presenter.goToNextStep(true)
        fragment.onSlide()
        waitFor { backend.state.orders.size > booked }

        // The newest order records the chosen card's name.
        assertEquals("Visa", backend.state.orders.values.last().fields["paymentName"])
    }

    @Test
    fun withNoDestinationACardIsRefusedAndTheRowChosenBeforeItIsConfirmed() {
        startWithCards()
        val (fragment, choices) = paymentChoice(priced = false)
        val cash = context.getString(ResourceIdsSetOne.labelPayInCash)
        // Cash is picked first, then Visa, which the booking refuses when it has no destination.
        choices.recyclerList.click(choices.names.indexOf(cash))
        choices.recyclerList.click(choices.names.indexOf("Visa"))
        choices.actionButton.performClick()

        // After confirming, the price line still shows cash.
        assertEquals(cash, UnlockScreenBinding.bind(fragment.requireView()).txtSeekLabel.text.toString())
    }

    @Test
    fun theActiveVouchersTheMenuListedAreOfferedAsPayments() {
        startWithCards()
        // One voucher valid for 30 days and one already expired, both for this account's phone
        // number.
        val active = backend.issueVoucher(account.phoneNo, "Firma A/S", 30)
        backend.issueVoucher(account.phoneNo, "Firma A/S", -1)
        // Opening the vouchers row loads the account's vouchers into the app before the sheet is
        // closed.
        val sheet = openMenu(booking, R.id.vouchers)
        waitFor { sheet.top() is VouchersFragment && (ButtonListBinding.bind(sheet.top().requireView()).itemList.adapter as PromotionsAdapter).items.size > 2 }
        sheet.dismiss()

        val (_, choices) = paymentChoice()
        // The payment choice names a voucher by its reference, not by its id.
        val voucher = backend.state.vouchers.single { it.id == active }.reference
        // Only the active voucher follows the cards and cash; the expired one is absent.
        assertEquals(listOf("Visa", "Work", context.getString(ResourceIdsSetOne.labelPayInCash), voucher), choices.names)
    }
}
