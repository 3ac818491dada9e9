/*
 * Walks through the profile screens from a signed-in start. menu starts the booking screen and
 * opens the menu sheet, and profile clicks its profile row; both set the lateinit fields that
 * later helpers read. The helpers wait for a fragment in the sheet's container, in an activity, or
 * among a fragment's children, and then cast to it. editor follows the activity that a row click
 * starts. Compose dialogs are driven through their semantics tree. Each test checks the result on
 * the backend account, in the stored profile, in preferences or in the next screen started.
 */
package profile

import android.app.Activity
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.biometric.BiometricDialogFragment
import app.booking.BookTripFragment
import app.booking.MenuFragment
import app.profile.initials.InitialsFragment
import app.res.ViewIds
import app.storage.PreferenceStore
import app.taxi.model.UserProfileStore
import app.ui.binding.ActionDialogBinding
import app.ui.binding.AddressFormBinding
import app.ui.binding.ButtonTextsBinding
import app.ui.binding.FormScrollBinding
import app.ui.binding.FrameLayoutsBinding
import app.ui.binding.FragmentMyProfileBinding
import app.ui.binding.InputFormBinding
import app.ui.binding.PinEntryBinding
import app.ui.binding.ProgressBinding
import app.ui.binding.RowImagesBinding
import app.ui.binding.ScrollFormBinding2
import app.ui.dialog.ActionDialog
import app.ui.screens.DetailFragment
import app.ui.sheet.ActionBottomSheet
import booking.model.TripRoute
import backend.Account
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.biometric.BiometricPolicyActivity
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.edit_profile.EditNameFragment
import dk.dorvevo.app.ui.edit_profile.EditProfileActivity
import dk.dorvevo.app.ui.edit_profile.MyProfileFragment
import dk.dorvevo.app.ui.intro.IntroActivityCompose
import dk.dorvevo.app.ui.marketing_consent.MarketingConsentFragment
import dk.dorvevo.app.ui.marketing_consent.TermsAndConditionsActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLog
import profile.email.ProfileEmailFragment
import profile.password.ProfilePasswordFragment
import sms.validation.SmsValidationFragment
import testing.AppRun
import java.time.Duration
import usertype.UserTypeDialogFragment

/**
 * The profile, from the start signed in: the booking screen's menu, its profile row, and each
 * editor, dialog and screen the profile opens; each change reaches the backend stand-in and is
 * kept in the stored profile.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest : AppRun() {

    /**
     * Set by menu, or directly in the user-type test; a test must set it before reading it.
     */
    private lateinit var account: Account
    private lateinit var book: BookTripActivity
    private lateinit var sheet: ActionBottomSheet

    /**
     * Read again from the store on every access, so assertions always see the latest saved
     * profile.
     */
    private val stored get() = UserProfileStore.getUserProfile(context)

    /** Signed in (with [email] when given), the booking screen's menu open. */
    private fun menu(email: String? = null): MenuFragment {
        // The e-mail is set on the backend account before the app starts, so the app loads it at
        // sign-in.
        account = signedIn().also { a -> email?.let { a.email = it } }
        book = start() as BookTripActivity
        sheet = openMenu(book)
        // Waits until the sheet's container holds a MenuFragment.
        return top()
    }

    /**
     * Set by profile; the dialog helpers look among its child fragments.
     */
    private lateinit var myProfile: MyProfileFragment

    /** The menu's profile row clicked. */
    private fun profile(email: String? = null): FragmentMyProfileBinding {
        menu(email).requireView().findViewById<View>(R.id.profile).performClick()
        myProfile = top()
        return FragmentMyProfileBinding.bind(myProfile.requireView())
    }

    private inline fun <reified T : Fragment> top(): T {
        // The result of waitFor is ignored, so if the fragment never appears it is the cast below
        // that fails.
        waitFor { sheet.childFragmentManager.findFragmentById(ViewIds.fragmentContainer) is T }
        return sheet.childFragmentManager.findFragmentById(ViewIds.fragmentContainer) as T
    }

    private inline fun <reified T : Fragment> shown(activity: FragmentActivity): T {
        // Waits for a fragment of the type whose view exists, then returns the first of that type.
        waitFor { activity.supportFragmentManager.fragments.any { it is T && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is T } as T
    }

    /**
     * Dialogs are looked for among the given fragment's children; they are matched whether or not
     * their view exists yet.
     */
    private inline fun <reified T : DialogFragment> dialog(fragment: Fragment): T {
        waitFor { fragment.childFragmentManager.fragments.any { it is T } }
        return fragment.childFragmentManager.fragments.first { it is T } as T
    }

    /** The editor EditProfileActivity shows for a row of the profile. */
    private inline fun <reified T : Fragment> editor(row: View): Pair<EditProfileActivity, T> {
        row.performClick()
        // follow returns the activity that the booking screen started because of the click.
        val activity = follow(book) as EditProfileActivity
        return activity to shown(activity)
    }

    /**
     * In an ActionDialog, btnDelete is the confirming button.
     */
    private fun confirm(dialog: ActionDialog) = ActionDialogBinding.bind(dialog.requireView()).btnDelete.performClick()

    /**
     * Passes once any DialogFragment is in the activity's fragment manager, and returns whether
     * one appeared.
     */
    private fun errorShown(activity: FragmentActivity) =
        waitFor { activity.supportFragmentManager.fragments.any { it is DialogFragment } }

    /** A second past the last click, which a button takes again only then. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The class name of the screen that the activity started last, or null when none was started.
     */
    private fun nextScreen(from: Activity): String? = startedScreen(from)?.component?.className

    /**
     * The ComposeView's first child is its root, which exposes the unmerged semantics tree.
     */
    private fun compose(dialog: DialogFragment): SemanticsNode =
        ((dialog.requireView() as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode

    /**
     * A depth-first search that returns the first node, this one included, that passes the check.
     */
    private fun SemanticsNode.find(check: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (check(this)) this else children.firstNotNullOfOrNull { it.find(check) }

    /**
     * Runs the node's click action; the call fails when the node has none.
     */
    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Matches a node whose text list contains exactly the given string.
     */
    private fun text(text: String): (SemanticsNode) -> Boolean =
        { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    @Test
    fun theProfileShowsTheAccountAndSavesANewName() {
        // Clicks the name row, waits for the name editor in the sheet and binds its form.
        val name = FormScrollBinding.bind(profile().nameRow.also { it.performClick() }.let { top<EditNameFragment>() }.requireView())
        // Waits until the form is filled from the account before it is read.
        waitFor { name.secondInput.text.toString() == "Ann" }
        save(sheet.requireDialog().window!!.decorView, "profile-name-form")
        assertEquals("Berg", name.fourthInput.text.toString())
        // The phone field may carry a prefix or spacing, so only its trailing digits are compared.
        assertTrue(name.fifthInput.text.toString().filter { it.isDigit() }.endsWith("12345678"))
        assertEquals("ann12345678@example.com", name.firstInput.text.toString())
        // A private account has no private e-mail row.
        assertFalse(name.sixthLayout.isShown)

        name.secondInput.setText("Bo")
        name.fourthInput.setText("Dahl")
        // Clicking the sheet's title text saves the form.
        ProgressBinding.bind(sheet.requireView()).titleText.performClick()

        assertTrue(waitFor { stored.firstName == "Bo" && stored.lastName == "Dahl" })
        // The new name also reaches the backend account.
        assertEquals("Bo" to "Dahl", account.firstName to account.lastName)
    }

    @Test
    fun aNewEMailIsCheckedThenSaved() {
        profile().nameRow.performClick()
        // The e-mail editor is opened from the name form's first row.
        val (activity, email) = editor<ProfileEmailFragment>(FormScrollBinding.bind(top<EditNameFragment>().requireView()).firstLayout)
        val form = AddressFormBinding.bind(email.requireView())

        form.inputField.setText("ann-at-example")
        // Text without an @ keeps the confirm button disabled.
        assertFalse(form.confirmButton.isEnabled)
        // The app takes this form; the server refuses it.
        form.inputField.setText("ann@example.c")
        form.confirmButton.performClick()
        assertTrue(errorShown(activity))
        // The refused address does not change the account.
        assertEquals("ann12345678@example.com", account.email)

        form.inputField.setText("ann@new.example")
        // Without the wait, this second click would fall inside the throttle interval and be
        // dropped.
        later()
        form.confirmButton.performClick()

        // A saved address closes the editor.
        assertTrue(waitFor { activity.isFinishing })
        assertEquals("ann@new.example" to "ann@new.example", account.email to stored.email)
        // The phone number stays as it was.
        assertEquals("12345678", stored.phoneNo)
    }

    @Test
    fun thePasswordChangesOnlyAfterTheCurrentOneIsChecked() {
        val (activity, screen) = editor<ProfilePasswordFragment>(profile().passwordRow)
        val pin = PinEntryBinding.bind(screen.requireView())
        save(activity, "profile-password")
        // The text is passed as the message, so a failure shows what the label said.
        assertTrue(pin.thirdLabel.text.toString(), "current" in pin.thirdLabel.text)

        pin.secondPinField.setText("9999")
        pin.topSection.button.performClick()
        assertTrue(errorShown(activity))
        // The wrong password leaves the account's password unchanged.
        assertEquals("pw12", account.password)
        // The refused check is reported without the password it was asked with.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").any { "VerifyPassword" in it.msg })
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").none { "9999" in it.msg })

        pin.secondPinField.setText("pw12")
        pin.topSection.button.performClick()
        // A correct current password clears the field for the new password.
        waitFor { pin.secondPinField.text.isNullOrEmpty() }
        pin.secondPinField.setText("5678")
        pin.topSection.button.performClick()
        // The new password goes into the second field first, then into the first field as
        // confirmation.
        pin.firstPinField.setText("5678")
        pin.topSection.button.performClick()

        assertTrue(waitFor { account.password == "5678" })
    }

    @Test
    fun aBusinessAccountSetsItsInitialsAndPrivateEMail() {
        // A company e-mail gives the account the business rows in the name form.
        profile("ann@company.example").nameRow.performClick()
        val form = FormScrollBinding.bind(top<EditNameFragment>().requireView())
        assertTrue(waitFor { form.thirdLayout.isShown })

        val (_, initials) = editor<InitialsFragment>(form.thirdLayout)
        val input = InputFormBinding.bind(initials.requireView())
        input.input.setText("A")
        // One letter keeps save disabled; three letters enable it.
        assertFalse(input.saveButton.isEnabled)
        input.input.setText("ABE")
        input.saveButton.performClick()
        assertTrue(waitFor { stored.initials == "ABE" })
        assertEquals("ABE", account.initials)

        assertTrue(form.sixthLayout.isShown)
        val (_, private) = editor<ProfileEmailFragment>(form.sixthLayout)
        AddressFormBinding.bind(private.requireView()).apply { inputField.setText("ann@home.example"); confirmButton.performClick() }
        assertTrue(waitFor { stored.privateEmail == "ann@home.example" })
        assertEquals("ann@home.example" to "ann@company.example", account.privateEmail to account.email)

        // After a restart, both values are still there.
        start()
        assertEquals("ABE" to "ann@home.example", stored.initials to stored.privateEmail)
    }

    @Test
    fun loggingOutEndsTheSessionAndOpensTheIntro() {
        val rows = profile()
        // The token is read before logout, so the test can check that the backend dropped it.
        val token = PreferenceStore.getInstance(context).getString("AccessToken")
        rows.logoutRow.performClick()
        confirm(dialog(myProfile))

        assertEquals(IntroActivityCompose::class.java.name, nextScreen(book))
        // The backend no longer knows the old token.
        assertFalse(backend.state.tokens.containsKey(token))
        assertEquals("", PreferenceStore.getInstance(context).getString("AccessToken"))
    }

    @Test
    fun theAccountIsDeletedWithItsPasswordAndTheIntroOpens() {
        // With fingerprint login on too, a deletion keeps nothing for it.
        PreferenceStore.getInstance(context).putBoolean("Biometric_Id", true)
        // performClick's Boolean is thrown away, and let returns the profile fragment, whose child
        // is the confirm dialog.
        val profile = profile().deleteRow.performClick().let { myProfile }
        confirm(dialog(profile))
        val activity = follow(book) as EditProfileActivity
        val pin = PinEntryBinding.bind(shown<ProfilePasswordFragment>(activity).requireView())
        pin.secondPinField.setText("9999")
        pin.topSection.button.performClick()
        assertTrue(errorShown(activity))
        // A wrong password leaves the account on the backend.
        assertTrue(backend.state.accounts.containsKey("12345678"))

        pin.secondPinField.setText("pw12")
        pin.topSection.button.performClick()

        assertTrue(waitFor { !backend.state.accounts.containsKey("12345678") })
        assertEquals(IntroActivityCompose::class.java.name, nextScreen(book))
        // The device is left as a logout leaves it: the next start opens the intro.
        assertEquals(listOf("", ""), listOf("AccessToken", "PhoneNumber").map { PreferenceStore.getInstance(context).getString(it) })
        assertEquals(IntroActivityCompose::class.java, start().javaClass)
    }

    @Test
    fun theFingerprintSwitchStoresItsChoiceAfterThePromptAndOpensItsPolicy() {
        // Robolectric's biometric manager reports that it can authenticate, so the switch goes on
        // to the prompt.
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val profile = profile().biometricRow.performClick().let { myProfile }
        val biometric = dialog<BiometricDialogFragment>(profile)
        waitFor { biometric.view != null }
        // The switch and the label are Compose nodes: their click actions are what a tap runs.
        compose(biometric).find { it.config.contains(SemanticsProperties.ToggleableState) }!!.click()
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // The choice is stored only after the prompt succeeds.
        assertTrue(waitFor { PreferenceStore.getInstance(context).getBoolean("Biometric_Id", false) })

        // Clicking the switch's label, found by its string resource, opens the policy screen.
        compose(biometric).find(text(context.getString(R.string.biometricSwitchLabel)))!!.click()
        assertEquals(BiometricPolicyActivity::class.java.name, nextScreen(book))
    }

    @Test
    fun marketingConsentIsSavedAndTheTermsOpen() {
        val profile = profile().marketingRow.performClick().let { myProfile }
        val consent = dialog<MarketingConsentFragment>(profile)
        waitFor { consent.view != null }
        save(consent.requireDialog().window!!.decorView, "marketing-consent")
        val form = ScrollFormBinding2.bind(consent.requireView())
        // The secondary button opens the terms screen.
        form.secondaryButton.performClick()
        val terms = follow(book)
        assertEquals(TermsAndConditionsActivity::class.java, terms.javaClass)
        // The terms screen's end frame closes it.
        FrameLayoutsBinding.bind((terms.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)).endFrame.performClick()
        assertTrue(terms.isFinishing)

        // The box is ticked in code, and the primary button saves the consent.
        form.optionCheckBox.isChecked = true
        form.primaryButton.performClick()
        assertTrue(waitFor { stored.marketingOption == "GRANTED" })
        // The backend account records the same consent.
        assertEquals("GRANTED", account.marketingOption)
    }

    @Test
    fun aBusinessEMailConfirmedByItsCodeMakesABusinessCustomer() {
        menu().requireView().findViewById<View>(R.id.business).performClick()
        // The menu's business row leads to a detail screen, and its button starts the business
        // activity.
        ButtonTextsBinding.bind(top<DetailFragment>().requireView()).button.performClick()
        val business = follow(book) as FragmentActivity
        assertEquals("dk.dorvevo.app.ui.business.BusinessActivity", business.javaClass.name)
        AddressFormBinding.bind(shown<ProfileEmailFragment>(business).requireView()).apply {
            inputField.setText("ann@firma.example"); confirmButton.performClick()
        }
        val sms = shown<SmsValidationFragment>(business)
        // Waits until the backend has issued a code for this e-mail.
        assertTrue(waitFor { backend.lastCode("ann@firma.example") != null })

        // The code cells are Compose text fields: the check they start once filled is called as they call it.
        sms.presenter.validateCode("ann@firma.example", "12345678", "0000", 4)
        // A wrong code shows an error and leaves the account's e-mail unchanged.
        assertTrue(errorShown(business))
        assertEquals("ann12345678@example.com", account.email)

        // The code the backend issued switches the account to the business e-mail.
        sms.presenter.validateCode("ann@firma.example", "12345678", backend.lastCode("ann@firma.example")!!, 4)
        assertTrue(waitFor { business.supportFragmentManager.findFragmentByTag("dialog_fragment") != null })
        assertEquals("ann@firma.example", account.email)
    }

    @Test
    fun anAccountWithBusinessAndPrivateRidesPicksItsUserTypeWhenBooking() {
        account = signedIn().also { it.email = "ann@company.example" }
        book = start() as BookTripActivity
        // Waits for the booking fragment, which listens for the posted route.
        val booking = shown<BookTripFragment>(book)
        // The addresses as the address search posts them.
        EventBus.getDefault().postSticky(TripRoute(
            app.taxi.model.Address2("Nyhavn", "1", "", "Nyhavn", "København K", "1051", listOf(55.67970, 12.59030), "recent"), null,
            app.taxi.model.Address2("Parken", "2", "", "Per Henrik Lings Allé", "København Ø", "2100", listOf(55.70250, 12.57200), "recent")))
        // With a company e-mail, a posted route makes the booking screen ask for the user type.
        val choice = dialog<UserTypeDialogFragment>(booking)
        waitFor { choice.view != null }
        save(choice.requireDialog().window!!.decorView, "user-type")
        // The tapped view's id is topDivider in this binding.
        RowImagesBinding.bind(choice.requireView()).topDivider.performClick()

        // The presenter keeps the chosen product type, 2, and the dialog closes.
        assertEquals(2, booking.presenter.productType)
        assertTrue(waitFor { !choice.isAdded })
    }
}
