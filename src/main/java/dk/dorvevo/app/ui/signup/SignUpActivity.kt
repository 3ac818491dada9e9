/*
 * Runs a multi-step, phone-number-based onboarding inside one fragment container. It starts on a
 * phone-entry screen, then receives each step's input as a PartnerMemberEvent on the main thread
 * and keeps it in fields. It then swaps in the next fragment or calls SignUpPresenter for checks,
 * login, verification and sign-up. Results come back through the SignUpMvpView overrides, which
 * set isExistingUser and choose the next screen. Values gathered across steps are sent together
 * only in submitTicket, so they must be set before it runs. The routing also depends on the
 * onboardingType and handleNavigation intent extras.
 */
package dk.dorvevo.app.ui.signup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.ui.sheet.BaseActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.binding.FrameContainerBinding
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import profile.email.ProfileEmailFragment
import events.PartnerMemberEvent
import infobundle.SignupInfoBundle
import infobundle.StateInfoBundle
import app.taxi.model.ApiError
import profile.password.ProfilePasswordFragment as PasswordFragment
import app.payment2.AddPaymentFragment
import permission.PermissionsFragment
import app.signup.PhoneFragment
import profile.ProfileNameFragment
import res.R
import signup.SignUpPresenter
import sms.validation.SmsValidationFragment
import garlevik.TermsAndConditionsFragment
import app.util.AppRestarter
import app.util.replaceFragment
import app.util.LocationHelper
import app.util.NotificationHelper
import app.util.hideKeyboard
import app.util.showApiError
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.intro.IntroActivityCompose
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignUpActivity : BaseActivity(), SignUpMvpView {

    /**
     * Injected by activityComponent().inject in onCreate and attached there. Any use before
     * injection throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: SignUpPresenter

    private var _binding: FrameContainerBinding? = null
    /**
     * Throws NullPointerException if read before onCreate inflates the layout; nothing here sets
     * _binding back to null.
     */
    private val binding get() = _binding!!

    /**
     * Read once from the intent. Only 0 and 1 get their own branches: 0 leads to the password and
     * terms steps for new users, and 1 signs up right after the PIN.
     */
    private var onboardingType: Int = 0
    /**
     * When false, the exit paths finish without starting the intro or booking screen, and the
     * value is passed on to the confirmation screen.
     */
    private var handleNavigation: Boolean = true

    /**
     * Set by onLoadingChanged and onConsentChanged. It chooses login over the new-account flow and
     * gates SMS validation and password reset.
     */
    private var isExistingUser: Boolean = false
    private var isVerified: Boolean = false
    private var phoneNumber: String = ""
    private var regCode: String = ""
    /**
     * Comes from EVENT_RESET_PIN. showPasswordReset needs it non-empty, EVENT_RESET_PASSWORD sends
     * it to verifyAccount, and onFinish clears it.
     */
    private var resetPin: String = ""

    private var password: String = ""
    private var fullName: Pair<String, String> = Pair("", "")
    private var email: String = ""
    private var isBusiness = false
    /**
     * Cleared on every email entry so a pin from an earlier business attempt is not sent with a
     * later non-business sign-up.
     */
    private var businessPin: String = ""

    private var newsletterOptIn: Boolean = false
    private var marketingOptIn: Boolean = false

    private var ticket: String = ""

    /**
     * Set by onContinue or clearApiError, shown by onBackPressed2, and cleared when that error
     * dialog is dismissed.
     */
    private var apiError: ApiError? = null
    private var pendingUri: Uri? = null

    override fun onDestroy() {
        // Detaches before super.onDestroy so presenter callbacks stop reaching this view while it
        // is torn down.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseActivity()
        activityComponent().inject(this)
        _binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Attached after setContentView, so view callbacks that swap fragments have a container to
        // use.
        presenter.attachView(this)

        // These keys must match the ones written in newIntent. Missing extras default to type 0
        // and to handling navigation.
        onboardingType = intent.getIntExtra("OnboardingType", 0)
        handleNavigation = intent.getBooleanExtra("HandleNavigation", true)
        applyWindowInsetsForComposeContent()

        // A missing phone extra opens the phone screen with an empty prefill.
        val phoneNumber = intent.getStringExtra("PhoneNumber")
        val fragment = PhoneFragment.newInstance(phoneNumber ?: "")
        replaceFragment(fragment, "ProfilePhoneFragment")
    }

    private fun applyWindowInsetsForComposeContent() {
        // For example, insets of top 24, left 0, right 0, bottom 48 become 0, 0, 0, 48. The
        // container then pads only above the navigation bar or keyboard, and the returned insets
        // are what its children see.
        ViewCompat.setOnApplyWindowInsetsListener(binding.container) { view, insets ->
            // Keep only the bottom inset
            val newInsets = insets.replaceSystemWindowInsets(0, 0, 0, insets.systemWindowInsetBottom)
            ViewCompat.onApplyWindowInsets(view, newInsets)
            newInsets
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED")
    fun onProfileEvent(event: PartnerMemberEvent) {
        // Each event type routes to one step handler. Any type not listed is ignored.
        when (event.type) {
            PartnerMemberEvent.PasswordEventType.EVENT_PHONE -> {
                onPhoneEntered(event.text)
            }
            PartnerMemberEvent.PasswordEventType.EVENT_PIN -> {
                onPinEntered(event.text)
            }
            PartnerMemberEvent.PasswordEventType.EVENT_RESET_PIN -> {
                resetPin = event.text
                showPasswordReset()
            }
            PartnerMemberEvent.PasswordEventType.EVENT_BUSINESS_PIN -> {
                businessPin = event.text
                showBusinessDialog()
            }
            PartnerMemberEvent.PasswordEventType.EVENT_RESET_PASSWORD -> {
                // Uses the phone stored at EVENT_PHONE and the pin stored at EVENT_RESET_PIN. If
                // no reset pin arrived first, an empty string is sent.
                presenter.verifyAccount(phoneNumber, event.text, resetPin)
            }
            PartnerMemberEvent.PasswordEventType.EVENT_PASSWORD -> {
                onPasswordEntered(event.text)
            }
            PartnerMemberEvent.PasswordEventType.EVENT_NAME -> {
                // Unchecked cast: value must be a Pair, and the element types are not checked
                // here.
                val name = event.value as Pair<String, String>
                onNameEntered(name)
            }
            PartnerMemberEvent.PasswordEventType.EVENT_EMAIL -> {
                // value must be a Boolean, or this cast throws ClassCastException.
                val isBusiness = event.value as Boolean
                onEmailEntered(event.text, isBusiness)
            }
            PartnerMemberEvent.PasswordEventType.EVENT_CREDIT_CARD -> {
                // The event text becomes the ticket, and sign-up is submitted with everything
                // collected so far.
                submitTicket(event.text)
            }
            PartnerMemberEvent.PasswordEventType.EVENT_BIOMETRIC -> {
                // Hands the launching intent to the presenter along with the onboarding type.
                presenter.handleDeepLinkResult(intent, onboardingType)
            }
            else -> {

            }
        }
    }

    fun onPhoneEntered(phoneNumber: String) {
        this.phoneNumber = phoneNumber
        presenter.checkPhoneNumber(phoneNumber)
    }

    fun onPinEntered(regCode: String) {
        this.regCode = regCode
        // Example: type 0 and a new user gives screen type 1, and an existing user of any type
        // gives 2. Type 1 with a new user signs up at once with only phone and code. Any other
        // type with a new user does nothing.
        if (onboardingType == 0 || isExistingUser) {
            val screenType = if (isExistingUser) 2 else 1
            val fragment = PasswordFragment.newInstance(screenType, phoneNumber, onboardingType)
            showFragment(fragment, "ProfilePasswordFragment")
        } else if (onboardingType == 1) {
            presenter.signUp(phoneNumber, regCode, "", Pair("", ""), "", "", "", false, false, false)
        }
    }

    /**
     * Stores both opt-ins for the final signUp call, then moves to the name step.
     */
    fun onOptInChosen(marketingOptIn: Boolean, newsletterOptIn: Boolean) {
        this.marketingOptIn = marketingOptIn
        this.newsletterOptIn = newsletterOptIn
        val fragment = ProfileNameFragment()
        showFragment(fragment, "ProfileNameFragment")
    }

    fun onPasswordEntered(password: String) {
        this.password = password
        hideKeyboard()
        // An existing user logs in at once. A new user goes on to terms and conditions, shown 100
        // ms after the keyboard is hidden, from a coroutine scope created here rather than one
        // bound to the activity.
        if (isExistingUser) {
            presenter.logIn(phoneNumber, password, onboardingType)
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                delay(100L)
                val fragment = TermsAndConditionsFragment()
                showFragment(fragment, "PrivacyPolicyFragment")
            }
        }
    }

    fun onNameEntered(name: Pair<String, String>) {
        // Kept until submitTicket, as first and second parts of the name in the order the event
        // supplied them.
        fullName = name
        val fragment = ProfileEmailFragment.newInstance("", phoneNumber, "")
        showFragment(fragment, "ProfileEmailFragment")
    }

    fun onEmailEntered(email: String, isBusiness: Boolean) {
        this.email = email
        this.isBusiness = isBusiness
        businessPin = ""
        // Business users see the business benefits screen first. Everyone else goes straight to
        // the payment skip screen.
        if (isBusiness) {
            showBusinessSkipScreen(email)
        } else {
            showCreditCardSkipScreen()
        }
    }

    /**
     * Stores whatever is passed, so passing null clears the pending error.
     */
    fun clearApiError(apiError: ApiError?) {
        this.apiError = apiError
    }

    fun submitTicket(ticket: String) {
        this.ticket = ticket
        hideKeyboard()
        // All fields go to the presenter in one call. Skipping the card step arrives here with an
        // empty ticket.
        presenter.signUp(phoneNumber, regCode, password, fullName, email, businessPin, this.ticket, isBusiness, marketingOptIn, newsletterOptIn)
    }

    fun showSmsValidation() {
        // Only existing users get SMS validation (mode 3). For others this does nothing.
        if (isExistingUser) {
            val fragment = SmsValidationFragment.newInstance(phoneNumber, 3)
            showFragment(fragment, "SmsValidationFragment")
        }
    }

    fun showBusinessDialog() {
        // The resource string must hold a format slot for the email, which is filled from the
        // stored address.
        val message = String.format(getString(R.string.text_business_customer_description), email)
        val info = StateInfoBundle(
            iconResId = R.drawable.business_icon,
            title = getString(R.string.text_business_customer_title),
            description = message,
            primaryLabel = getString(R.string.label_next)
        )
        val dialog = StateInfoDialog.create(info)
        // Next leads to the payment skip screen and close does nothing. Because the dialog is not
        // cancelable, the user must press a button to leave it.
        dialog.listener = object : StateInfoDialog.Listener {
            override fun onRetry() {
                showCreditCardSkipScreen()
            }

            override fun onClose() {

            }
        }
        dialog.setCancelable(false)
        hideKeyboard()
        dialog.show(supportFragmentManager, "dialog_fragment")
    }

    fun showBusinessSkipScreen(businessEmail: String) {
        hideKeyboard()
        val message = String.format(getString(R.string.text_business_benefits_description), businessEmail)
        val info = SignupInfoBundle(
            icon = R.drawable.benefits_icon,
            title = getString(R.string.label_business_pirority_benefits),
            description = message,
            primaryLabel = getString(R.string.label_next),
            secondaryLabel = getString(R.string.label_skip_over),
            showNavigationIcon = false,
            screenName = "Business Skip Screen"
        )
        val fragment = SignUpInfoFragmentCompose.newInstance(info)
        // Proceeding starts SMS validation for the business email (mode 4). Skipping goes to the
        // payment skip screen, leaving businessPin empty.
        fragment.setListener(object : SignUpInfoFragmentCompose.Listener {
            override fun onProceed() {
                val fragment = SmsValidationFragment.newInstance(phoneNumber, businessEmail, 4, false)
                showFragment(fragment, "SmsValidationFragment")
            }

            override fun onSkip() {
                showCreditCardSkipScreen()
            }
        })
        // Shown 100 ms after the keyboard is hidden, like the terms screen.
        CoroutineScope(Dispatchers.Main).launch {
            delay(100L)
            showFragment(fragment, "SignUpInfoFragment")
        }
    }

    fun showCreditCardSkipScreen() {
        hideKeyboard()
        val info = SignupInfoBundle(
            icon = R.drawable.payment_icon,
            title = getString(R.string.add_payment_method),
            description = getString(R.string.text_add_payment_method_description),
            primaryLabel = getString(R.string.label_next),
            secondaryLabel = getString(R.string.label_skip_over),
            showNavigationIcon = false,
            screenName = "Payment Skip Screen"
        )
        val fragment = SignUpInfoFragmentCompose.newInstance(info)
        fragment.setListener(object : SignUpInfoFragmentCompose.Listener {
            // Proceeding opens card entry. The EVENT_CREDIT_CARD handler then passes its text to
            // submitTicket.
            override fun onProceed() {
                val fragment = AddPaymentFragment.newInstance(phoneNumber)
                showFragment(fragment, "CreditCardFragment")
            }

            override fun onSkip() {
                // Skipping the card still completes sign-up, with an empty ticket.
                submitTicket("")
            }
        })
        CoroutineScope(Dispatchers.Main).launch {
            delay(100L)
            showFragment(fragment, "SignUpInfoFragment")
        }
    }

    fun handleErrorCode(errorCode: String) {
        // Only "WrongPassword" has a follow-up. Every other code is ignored.
        when (errorCode) {
            "WrongPassword" -> {
                showSmsValidation()
            }
        }
    }

    fun showPasswordReset() {
        // A reset password screen (type 4) needs both an existing user and a reset pin received
        // earlier.
        if (isExistingUser && resetPin.isNotEmpty()) {
            showFragment(PasswordFragment.newInstance(4, getPhoneNumber()), "ProfilePasswordFragment")
        }
    }

    fun showFragment(fragment: Fragment, tag: String) {
        // Every in-flow screen change goes through here, tagged so showPreviousScreen can pop back
        // by name.
        replaceFragment(fragment, tag)
    }

    fun showUserNotRecognized() {
        val info = StateInfoBundle(
            title = getString(R.string.error_user_not_recognized),
            description = getString(R.string.error_user_not_recognized_description),
            primaryLabel = getString(R.string.label_create_account),
            secondaryLabel = getString(R.string.label_login)
        )
        val dialog = StateInfoDialog.create(info)
        // The primary button starts SMS validation in mode 0 for the stored number. Closing leaves
        // the user on the current screen.
        dialog.listener = object : StateInfoDialog.Listener {
            override fun onRetry() {
                val fragment = SmsValidationFragment.newInstance(phoneNumber, 0)
                showFragment(fragment, "SmsValidationFragment")
            }

            override fun onClose() {

            }
        }
        dialog.setCancelable(false)
        hideKeyboard()
        dialog.show(supportFragmentManager, "dialog_fragment")
    }

    override fun showPreviousScreen(screenName: String) {
        try {
            // With one back-stack entry left, leaving means finishing the activity, and when
            // handleNavigation is set the intro opens with the same extras.
            if (supportFragmentManager.backStackEntryCount == 1) {
                if (handleNavigation) {
                    startActivity(Intent(this, IntroActivityCompose::class.java).putExtras(intent))
                    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)
                }
                finish()
            } else if (screenName.isNotEmpty()) {
                // A flag of 0 pops down to the named entry but keeps it on screen. If no entry has
                // that name, nothing is popped.
                supportFragmentManager.popBackStackImmediate(screenName, 0)
            } else if (!supportFragmentManager.popBackStackImmediate("ProfileEmailFragment", 0)) {
                super.onBackPressed()
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from a fragment transaction is reported to Crashlytics
            // instead of crashing.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun startConfirmation() {
        // The original extras go along, so the confirmation screen sees the same phone and type
        // values.
        startActivity(SignUpConfirmationActivityCompose.createIntent(this, handleNavigation).putExtras(intent))
        finish()
    }

    override fun onLoadingChanged(show: Boolean) {
        // The flag doubles as the existing-user marker. False with type 0 shows the not-recognized
        // dialog. Any other case opens the password screen (type 2) if the presenter knows the
        // number, and SMS validation (mode 0) if not.
        isExistingUser = show
        if (!show && onboardingType == 0) {
            showUserNotRecognized()
        } else {
            if (presenter.isPhoneRegistered(phoneNumber)) {
                showFragment(PasswordFragment.newInstance(2, getPhoneNumber()), "ProfilePasswordFragment")
            } else {
                showFragment(SmsValidationFragment.newInstance(getPhoneNumber(), 0), "SmsValidationFragment")
            }
        }
    }

    override fun onConsentChanged(verify: Boolean) {
        // Marks the user as existing whatever verify is.
        isVerified = verify
        isExistingUser = true
    }

    override fun onImageSelected(uri: Uri?) {
        pendingUri = uri
    }

    override fun onContinue(apiError: ApiError?) {
        this.apiError = apiError
    }

    override fun onSkip() {
        // Example: a new type-0 user on API 33 whose notification prompt was already asked but
        // location was not gets the location screen. Below API 33 the notification check counts as
        // done.
        if (isExistingUser) {
            if (handleNavigation) {
                startActivity(Intent(this, BookTripActivity::class.java).putExtras(intent))
            }
            finish()
        } else if (onboardingType == 0) {
            val isPermissionRequested = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                NotificationHelper(this).getAlreadyRequested()
            } else true

            if (!isPermissionRequested) {
                showFragment(PermissionsFragment.newInstance("notifications"), "PermissionsScreen")
            } else {
                val isLocationRequested = LocationHelper(this).permissionRequested
                if (!isLocationRequested) {
                    showFragment(PermissionsFragment.newInstance("location"), "PermissionsScreen")
                } else {
                    startConfirmation()
                }
            }
        } else {
            // New users of any type other than 0 just leave the activity.
            finish()
        }
    }

    override fun onFinish() {
        // Clearing the pin stops a later showPasswordReset from reopening the reset screen.
        resetPin = ""
        showPreviousScreen("ProfilePhoneFragment")
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        (fragment as SignUpMvpView.ClearScreen).onDismissed()
    }

    override fun onBackPressed() {
        // Back presses go through showPreviousScreen instead of the default handler, which runs
        // only from there.
        showPreviousScreen()
    }

    // Shows the pending API error, if any
    override fun onBackPressed2() {
        apiError?.let {
            showApiError(it, object : StateInfoDialog.Listener {
                override fun onRetry() {
                    // An "AppVersion" error restarts the app and closes this screen. Any other
                    // retry asks the current fragment to clear itself, with the same ClearScreen
                    // cast rule as onFinish.
                    if ("AppVersion" == apiError?.code) {
                        AppRestarter.restart(this@SignUpActivity)
                        finish()
                    } else {
                        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
                        (fragment as SignUpMvpView.ClearScreen).onDismissed()
                    }
                }

                override fun onClose() {
                    // Closing passes the error code to handleErrorCode, so "WrongPassword" can
                    // lead to SMS validation.
                    apiError?.let { handleErrorCode(apiError!!.code) }
                }
            }, object : StateInfoDialog.DismissListener {
                override fun onDismissed(success: Boolean) {
                    // Any dismissal, whether or not it succeeded, drops the stored error so it is
                    // not shown again.
                    clearApiError(null)
                }
            })
        }
    }

    fun getPhoneNumber(): String {
        return phoneNumber
    }

    fun getApiError(): ApiError? {
        return apiError
    }

    /**
     * A fixed name is reported for every step of this activity.
     */
    override fun getScreenName() : String? {
        return "Onboarding Screen"
    }

    companion object {

        /**
         * Writes the three extras that onCreate reads, under the same keys.
         */
        fun newIntent(context: Context, onboardingType: Int, handleNavigation: Boolean, phoneNumber: String): Intent {
            val intent = Intent(context, SignUpActivity::class.java)
            intent.putExtra("OnboardingType", onboardingType)
            intent.putExtra("HandleNavigation", handleNavigation)
            intent.putExtra("PhoneNumber", phoneNumber)
            return intent
        }
    }
}
