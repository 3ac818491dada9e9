/*
 * Drives partner registration, vouchers and discount codes from a signed-in start of the whole
 * app. Both fromMenu overloads sign in, start the booking activity and open its menu sheet. They
 * store the account and the activity in fields that later helpers and checks read, and screens
 * inside the sheet are then reached through sheet.top(). register walks a partner's list row and
 * intro into RegisterPartnerActivity and returns its form, whose submit helper reports whether the
 * partner API refused it. Results are checked on the server through account and in the app through
 * the repository's partner info, each after a wait for the async work it depends on.
 */
package app.partner

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.booking.MenuFragment
import app.model.DorvevoDiscount
import app.model.Voucher
import app.model.VoucherStatus
import app.promotions.discount.AddDiscountFragment
import app.res.ViewIds
import app.ui.binding.ActionDialogBinding
import app.ui.binding.ButtonListBinding
import app.ui.binding.DoubleFormBinding
import app.ui.binding.FragmentAddDiscountBinding
import app.ui.binding.FragmentPartnerIntroBinding
import app.ui.binding.FragmentPartnerSelectionBinding
import app.ui.binding.ProgressBinding
import app.ui.dialog.ActionDialog
import app.ui.sheet.ActionBottomSheet
import backend.Account
import booking.vouchers.PromotionsAdapter
import booking.vouchers.VouchersFragment
import dk.dorvevo.app.R
import events.PartnerMemberEvent
import org.greenrobot.eventbus.EventBus
import dk.dorvevo.app.ui.dorvevo_partner.PartnerIntroFragment
import dk.dorvevo.app.ui.dorvevo_partner.PartnerSelectionFragment
import dk.dorvevo.app.ui.dorvevo_partner.RegisterPartnerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import testing.AppRun
import java.time.Duration

/**
 * Partner programmes, vouchers and discount codes from the app's start, signed in: the booking
 * screen's menu sheet and the screens its partner, voucher and discount rows open.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PartnersAndDiscountsTest : AppRun() {

    /**
     * Both are set only by fromMenu, so they can be read only after it has run.
     */
    private lateinit var account: Account
    private lateinit var booking: FragmentActivity

    /** The booking screen's menu sheet, then its row [id]. */
    private fun fromMenu(id: Int): ActionBottomSheet {
        // This overload leaves row selection to AppRun's openMenu.
        account = signedIn()
        booking = start() as FragmentActivity
        return openMenu(booking, id)
    }

    /** The booking screen's menu sheet, then its row labelled [label]. */
    private fun fromMenu(label: String): ActionBottomSheet {
        account = signedIn()
        booking = start() as FragmentActivity
        val sheet = openMenu(booking)
        // The menu fragment loads after the sheet opens, so its rows are searched only once it is
        // on top.
        waitFor { sheet.top() is MenuFragment }
        save(sheet.requireDialog().window!!.decorView, "menu")
        val rows = sheet.top().requireView().findViewById<ViewGroup>(R.id.bottomLayout)
        // Matches on visible text; single fails unless exactly one touchable row carries the
        // label.
        rows.touchables.single { (it as? TextView)?.text.toString() == label }.performClick()
        // Returns only after the clicked row's screen has replaced the menu.
        waitFor { sheet.top() !is MenuFragment }
        return sheet
    }

    /**
     * Read anew on each access, blocking until the partner info stream gives its first value.
     */
    private val memberId get() = repository.getPartnerInfo().blockingFirst().memberId

    /** The partner at [position] in the list, its intro, and the registration its button opens. */
    private fun register(position: Int): DoubleFormBinding {
        val sheet = fromMenu(R.id.personalization)
        // Waiting for the adapter as well keeps the row click from landing on an empty list.
        waitFor { sheet.top() is PartnerSelectionFragment && FragmentPartnerSelectionBinding.bind(sheet.top().requireView()).recyclerView.adapter != null }
        FragmentPartnerSelectionBinding.bind(sheet.top().requireView()).recyclerView.click(position)
        waitFor { sheet.top() is PartnerIntroFragment }
        FragmentPartnerIntroBinding.bind(sheet.top().requireView()).actionButton.performClick()
        // The intro's button starts a new activity, so the form is found there rather than in the
        // sheet.
        val activity = follow(booking) as RegisterPartnerActivity
        return DoubleFormBinding.bind(activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!.requireView())
    }

    /** Sends the form; true when the partner API refused it with the error dialog. */
    private fun DoubleFormBinding.submit(): Boolean {
        secondButton.performClick()
        val activity = root.context as FragmentActivity
        // A lambda, so each call looks up the error dialog afresh.
        val refused = { activity.supportFragmentManager.findFragmentByTag("show_dialog") != null }
        // The wait ends on either outcome: the refusal dialog or text in labelThree.
        waitFor { refused() || labelThree.text.isNotEmpty() }
        // One second of main-looper time runs any work the answer posted after its first sign.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A refusal dialog is dismissed, so the next submit on the same form cannot report a
        // dialog left over from this one.
        return refused().also { if (it) activity.supportFragmentManager.findFragmentByTag("show_dialog")!!.let { d -> (d as androidx.fragment.app.DialogFragment).dismiss() } }
    }

    @Test
    fun thePartnersAreListedAndEachOpensItsIntro() {
        val sheet = fromMenu(R.id.personalization)
        waitFor { sheet.top() is PartnerSelectionFragment && FragmentPartnerSelectionBinding.bind(sheet.top().requireView()).textTitle.text.isNotEmpty() }
        val list = FragmentPartnerSelectionBinding.bind(sheet.top().requireView())
        save(sheet.requireDialog().window!!.decorView, "partners")
        assertEquals(context.getString(R.string.title_select_partner), list.textTitle.text.toString())
        // Four partners are listed; row 3 is the last, and it is the one whose intro button reads
        // as the add-student-id action.
        assertEquals(4, list.recyclerView.adapter!!.itemCount)

        list.recyclerView.click(3)
        waitFor { sheet.top() is PartnerIntroFragment }

        assertEquals(context.getString(R.string.action_add_studiz_id),
            FragmentPartnerIntroBinding.bind(sheet.top().requireView()).actionButton.text.toString())
    }

    @Test
    fun anUnknownStudentIdIsRefusedAKnownOneRegisteredThenDeleted() {
        val form = register(3)

        // An unknown id brings the refusal dialog and leaves no member id stored; the known id is
        // then stored exactly as typed.
        form.firstInput.setText("S0000000")
        assertTrue(form.submit())
        assertEquals("", memberId)

        form.firstInput.setText("S1234567")
        assertFalse(form.submit())
        assertEquals("S1234567", memberId)

        // firstButton asks for deletion, and the confirmation opens among the container fragment's
        // children.
        form.firstButton.performClick()
        val fragments = (form.root.context as FragmentActivity).supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!.childFragmentManager
        waitFor { fragments.fragments.any { it is ActionDialog } }
        ActionDialogBinding.bind(fragments.fragments.single { it is ActionDialog }.requireView()).btnDelete.performClick()
        // Deletion clears the member id asynchronously, hence the wait before the check.
        waitFor { memberId.isEmpty() }
        assertEquals("", memberId)
    }

    @Test
    fun anOldAgeMemberIsRefusedWithAWrongPostalCode() {
        // Row 1 takes an id and a postal code. The same id is refused with 8000 and accepted with
        // 2100, so only the postal code decides.
        val form = register(1)

        form.firstInput.setText("1234567")
        form.secondInput.setText("8000")
        assertTrue(form.submit())
        assertEquals("", memberId)

        form.secondInput.setText("2100")
        assertFalse(form.submit())
        assertEquals("1234567", memberId)
    }

    @Test
    fun theUsersVouchersAreListedActiveAndExpired() {
        // Issued before sign-in, one with 30 days and one with -1 day; each call returns the
        // voucher's id.
        val active = backend.issueVoucher("12345678", "Firma A/S", 30)
        val expired = backend.issueVoucher("12345678", "Firma A/S", -1)
        val sheet = fromMenu(context.getString(R.string.menu_gift_cards))
        waitFor { sheet.top() is VouchersFragment && rows(sheet).size > 2 }

        // Filtering to the two issued ids keeps other vouchers on the server out of the
        // comparison; the list must put the active one before the expired one.
        val vouchers = rows(sheet).filterIsInstance<Voucher>().filter { it.id == active || it.id == expired }
        assertEquals(listOf(active to VoucherStatus.ACTIVE, expired to VoucherStatus.EXPIRED), vouchers.map { it.id to it.status })
    }

    /**
     * The adapter's current items, which mix Voucher, DorvevoDiscount and other row types.
     */
    private fun rows(sheet: ActionBottomSheet) =
        (ButtonListBinding.bind(sheet.top().requireView()).itemList.adapter as PromotionsAdapter).items

    /** The discount code list, its add button and the code form in the sheet; the sheet's submit action. */
    private fun addCode(code: String): Pair<ActionBottomSheet, View> {
        val sheet = fromMenu(context.getString(R.string.menu_discounts))
        waitFor { sheet.top() is VouchersFragment && rows(sheet).isNotEmpty() }
        ButtonListBinding.bind(sheet.top().requireView()).actionButton.performClick()
        waitFor { sheet.top() is AddDiscountFragment }
        // The submit action sits in the sheet's own header, not in the form, and it is disabled
        // until a code is typed.
        val submit = ProgressBinding.bind(sheet.requireView()).titleText
        assertFalse(submit.isEnabled)
        FragmentAddDiscountBinding.bind(sheet.top().requireView()).inputField.setText(code)
        // Only one submit is sent here; each caller waits for its outcome itself.
        submit.performClick()
        return sheet to submit
    }

    @Test
    fun aDiscountCodeIsAddedAndTheListReloadsWithIt() {
        val (sheet, _) = addCode("WELCOME10")
        // The app has the answer once its success event is out; going back sooner drops the request.
        waitFor { EventBus.getDefault().getStickyEvent(PartnerMemberEvent::class.java) != null }

        // topImage is the header's back action; it returns to the list, which then reloads.
        ProgressBinding.bind(sheet.requireView()).topImage.performClick()
        // The reloaded list must hold a discount row whose code is the one just added.
        assertTrue(waitFor { rows(sheet).any { it is DorvevoDiscount && it.discountCode.attributeCode == "WELCOME10" } })

        // The server stored the code exactly once.
        assertEquals(listOf("WELCOME10"), account.discounts)
    }

    @Test
    fun offlineTheListCannotReloadAfterAnAddedCodeAndItsAddButtonStaysOn() {
        val (sheet, _) = addCode("WELCOME10")
        waitFor { EventBus.getDefault().getStickyEvent(PartnerMemberEvent::class.java) != null }
        // The network goes off only after the add succeeded, so only the reload meets it missing.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        ProgressBinding.bind(sheet.requireView()).topImage.performClick()
        // Leaving the form clears the sticky event, so the wait needs both that and the list on
        // top.
        waitFor { sheet.top() is VouchersFragment && EventBus.getDefault().getStickyEvent(PartnerMemberEvent::class.java) == null }
        // A reload that failed leaves the add button enabled.
        assertTrue(ButtonListBinding.bind(sheet.top().requireView()).actionButton.isEnabled)
    }

    @Test
    fun aCodeAlreadyAddedIsRefused() {
        val (sheet, submit) = addCode("NIGHT15")
        // The first submit, sent by addCode, must land before the same code is sent again.
        waitFor { "NIGHT15" in account.discounts }
        val popup = FragmentAddDiscountBinding.bind(sheet.top().requireView()).discountErrorPopup
        submit.performClick()
        val shown = popup.findViewById<TextView>(ViewIds.M4)
        // The popup's text is filled once the server answers, so it is polled.
        waitFor { shown.text.isNotEmpty() }

        assertEquals(context.getString(app.res.R.string.discount_already_exists_desc), shown.text.toString())
        // The duplicate left the server's list unchanged.
        assertEquals(listOf("NIGHT15"), account.discounts)
    }
}
