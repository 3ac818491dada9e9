/*
 * Shows one profile-editing screen, chosen by a tag in the launching intent, and fills its
 * fragment from the stored user profile. Fragments report back by posting PartnerMemberEvent on
 * the EventBus, and onProfileEvent turns each event type into a presenter call or the next
 * fragment. The presenter answers through the ProfileView callbacks. showError only stores an
 * ApiError, which showWrongPasswordError later displays and clears. The email and emailConfirmed
 * values set by an EVENT_EMAIL event are kept until a later EVENT_BUSINESS_PIN event submits them.
 */
package dk.dorvevo.app.ui.edit_profile

import address.map.AddressMapFragment
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.sheet.BaseActivity
import app.ui.sheet.BaseFragment
import booking.model.Address2
import app.ui.binding.FrameContainerBinding
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import dk.dorvevo.app.ui.signup.SignUpInfoFragmentCompose
import dk.dorvevo.app.ui.signup.SignUpMvpView
import profile.email.ProfileEmailFragment
import events.PartnerMemberEvent
import events.PartnerMemberEvent.PasswordEventType
import infobundle.SignupInfoBundle
import infobundle.StateInfoBundle
import app.profile.initials.InitialsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import app.taxi.model.ApiError
import app.taxi.model.UserProfileStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import profile.password.ProfilePasswordFragment
import app.signup.PhoneFragment
import profile.ProfilePresenter
import profile.ProfileView
import res.R
import sms.validation.SmsValidationFragment
import garlevik.TermsAndConditionsFragment
import app.util.hideKeyboard
import app.util.newErrorDialogData
import app.util.showApiError

class EditProfileActivity : BaseActivity(), ProfileView {
    /**
     * Injected in onCreate by activityComponent().inject before attachView, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ProfilePresenter

    private var _binding: FrameContainerBinding? = null
    /**
     * Valid only from the inflate in onCreate until onDestroy sets _binding to null, and throws
     * NullPointerException outside that window.
     */
    private val binding get() = _binding!!

    /**
     * Set by an EVENT_EMAIL event and read later by EVENT_BUSINESS_PIN and by the text in
     * showEmailNotVerified.
     */
    private var email: String? = null
    private var emailConfirmed = false
    private var pinPending = false

    /**
     * Stored by showError and used by showWrongPasswordError. Cleared by showApiError or when the
     * wrong-password dialog is dismissed.
     */
    private var error: ApiError? = null
    /**
     * Picks the fragment in onCreate, and stays empty when the intent has no extras, so no
     * fragment is shown.
     */
    private var viewTag: String = ""
    /**
     * Left at -1 only when there are no extras. If extras exist without PASSWORD_TYPE, as with
     * createIntent, getInt returns 0.
     */
    private var passwordType: Int = -1

    companion object {
        private const val PARAM_TAG = "view_tag"
        private const val PASSWORD_TYPE = "password_type"
        private const val ADDRESS_TYPE = "address_type"
        private const val SELECTED_ADDRESS = "selected_addresses"

        /**
         * The tag must equal one of the when branches in onCreate, such as
         * "ProfilePasswordFragment", or the activity opens with no fragment.
         */
        fun createIntent(context: Context, tag: String): Intent =
            Intent(context, EditProfileActivity::class.java).putExtra(PARAM_TAG, tag)

        fun createIntentWithPasswordType(context: Context, tag: String, passwordType: Int): Intent =
                Intent(context, EditProfileActivity::class.java).putExtra(PARAM_TAG, tag)
                    .putExtra(PASSWORD_TYPE, passwordType)

        /**
         * onCreate reads the address back with getParcelable, so a null selectedAddress reaches
         * AddressMapFragment as null.
         */
        fun createIntentWithAddress(context: Context, tag: String, addressType: String, selectedAddress: Address2?): Intent =
            Intent(context, EditProfileActivity::class.java).putExtra(PARAM_TAG, tag)
                .putExtra(ADDRESS_TYPE, addressType).putExtra(SELECTED_ADDRESS, selectedAddress)
    }

    // Pads the bottom by the system window inset and passes the result on to the view.
    private fun applyInsets(view: View, insets: WindowInsetsCompat) = (insets.inset(
        0,
        0,
        0,
        insets.systemWindowInsetBottom,
    )).also {
        // The adjusted insets go down to the view's children, and because of also they are also
        // returned from the listener.
        ViewCompat.dispatchApplyWindowInsets(view, it)
    }

    /**
     * Pairs the password type with the phone number from the stored profile.
     */
    private fun createPasswordFragment(int: Int): ProfilePasswordFragment {
        val phone = UserProfileStore.getUserProfile(this).phoneNo
        return ProfilePasswordFragment.newInstance(int, phone)
    }

    /**
     * Needs the binding inflated, and onCreate calls it only after a fragment has been shown.
     */
    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.container) { view: View, insets: WindowInsetsCompat ->
            applyInsets(view, insets)
        }
    }

    override fun hideEmailPrompt() {
        hideLoading()
        finish()
    }

    override fun getScreenName(): String?
        = "Edit Profile Screen"

    /**
     * Showing a DialogFragment after the state is saved throws IllegalStateException, which is
     * only logged. The stored error is cleared either way, and a null apiError shows nothing.
     */
    override fun showApiError(apiError: ApiError?) {
        try{
            apiError?.run {
                newErrorDialogData(title, message)
                    .show(supportFragmentManager, null)
            }
        } catch(ex: IllegalStateException) {
            Timber.e(ex)
        }
        error = null
    }

    override fun showError(apiError: ApiError?) {
        error = apiError
    }

    /**
     * Does nothing unless showError stored an error first. It blanks the description before
     * showing it. Retry assumes the fragment in fragmentContainer implements
     * SignUpMvpView.ClearScreen, or the cast throws.
     */
    override fun showWrongPasswordError() {
        error?.run {
            description = ""
            this@EditProfileActivity.showApiError(error!!, object : StateInfoDialog.Listener {
                override fun onRetry() {
                    val f = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SignUpMvpView.ClearScreen
                    f.onDismissed()
                }
                override fun onClose() { }
            }, object : StateInfoDialog.DismissListener {
                override fun onDismissed(dismissed: Boolean) {
                    // Clearing the error on dismiss means a second wrong-password call with no new
                    // showError shows nothing.
                    this@EditProfileActivity.error = null
                }
            })
        }
    }

    override fun onPasswordChanged() {
        // The event is posted sticky so that subscribers which register later still get it.
        EventBus.getDefault().postSticky(PartnerMemberEvent("", PasswordEventType.EVENT_ACCOUNT_DELETED))
        finish()
    }

    override fun onUpdateSucceeded() {}

    /**
     * Pops all but the first back-stack entry; for example, a count of 3 gives two pops. With 0 or
     * 1 entries it finishes with the custom animation, and super is never called.
     */
    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        if (count > 1) {
            for (i in 1 until count) {
                supportFragmentManager.popBackStack()
            }
        } else {
            finish()
            overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBaseViews()
        activityComponent().inject(this)

        _binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        presenter.attachView(this)

        var fragment: BaseFragment? = null
        intent.extras?.let {
            // When extras exist, PARAM_TAG must be present or the !! throws.
            viewTag = it.getString(PARAM_TAG)!!
            passwordType = it.getInt(PASSWORD_TYPE)
        }
        // A tag with no matching branch leaves fragment null, so nothing is shown and no insets
        // listener is set.
        when (viewTag) {
            "ProfilePasswordFragment" -> {
                fragment = createPasswordFragment(passwordType)
            }
            "PrivacyPolicyFragment" -> {
                fragment = TermsAndConditionsFragment.newInstance(false, false)
            }
            "AddressMapFragment" -> {
                // This branch needs ADDRESS_TYPE; a missing value throws.
                val mAddressType = intent.extras!!.getString(ADDRESS_TYPE)!!
                var selectedAddresses: Address2? = null
                intent.extras?.apply {
                    // API 33 and later use the typed getParcelable. Older versions use the untyped
                    // call with a safe cast, so an extra of another type yields null.
                    selectedAddresses = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        getParcelable(SELECTED_ADDRESS, Address2::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        getParcelable<Parcelable>(SELECTED_ADDRESS) as? Address2
                    }
                }
                fragment = AddressMapFragment.newInstance(mAddressType, selectedAddresses)
            }
            "InitialsFragment" -> {
                fragment = InitialsFragment.newInstance(UserProfileStore.getUserProfile(this).initials)
            }
            "TAG_PRIVATE_EMAIL" -> {
                // Unlike the ProfileEmailFragment branch, this one passes the private email, a
                // title and one more true flag.
                fragment = ProfileEmailFragment.newInstance(UserProfileStore.getUserProfile(this).privateEmail, UserProfileStore.getUserProfile(this).phoneNo, getString(R.string.title_private_email), true, true)
            }
            "ProfilePhoneFragment" -> {
                fragment = PhoneFragment.newInstance(UserProfileStore.getUserProfile(this).phoneNo, true)
            }
            "ProfileEmailFragment" -> {
                fragment = ProfileEmailFragment.newInstance(UserProfileStore.getUserProfile(this).email, UserProfileStore.getUserProfile(this).phoneNo, "", true)
            }
        }
        fragment?.let {
            show(it)
            setupInsets()
        }
    }

    override fun onDestroy() {
        // Drops the binding so the view tree is not held after destruction.
        _binding = null
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because fragments are shown and the presenter is called from
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEvent(event: PartnerMemberEvent) {
        // Reset on every event and set again only for EVENT_PIN.
        pinPending = false
        when (event.type) {
            PasswordEventType.EVENT_BUSINESS_PIN -> {
                // Submits the values saved by the earlier EVENT_EMAIL, or an empty string if none
                // arrived. onBackPressed then returns to the first screen or finishes.
                presenter.updateEmail(email ?: "", emailConfirmed)
                onBackPressed()
            }

            // event.text is passed on to SMS validation.
            PasswordEventType.EVENT_PHONE ->
                show(
                    SmsValidationFragment.newInstance(event.text, 1),
                    "SmsValidationFragment")

            PasswordEventType.EVENT_PIN -> {
                pinPending = true
                // event.value goes through toString, so a null value is sent as "null".
                presenter.updatePhone(event.text, event.value.toString())
            }
            PasswordEventType.EVENT_EMAIL -> {
                email = event.text
                // event.value must be a Boolean or the cast throws. A confirmed email opens the
                // business skip screen first; otherwise the email is replaced at once with false.
                emailConfirmed = event.value as Boolean
                if (emailConfirmed) showBusinessSkipScreen(email ?: "")
                else presenter.replaceEmail(email ?: "", false)
            }
            PasswordEventType.EVENT_DELETE_ACCOUNT ->
                presenter.reauthenticate(event.text)

            PasswordEventType.EVENT_CHANGE_PASSWORD ->
                presenter.updatePassword(event.text, event.value as String)

            else -> {}
        }
    }

    /**
     * Both the OK button and dismissal go back. isCancelable is false, so the dialog cannot be
     * cancelled by back press or an outside touch.
     */
    override fun showEmailNotVerified() {
        hideKeyboard()
        val description = getString(R.string.text_business_customer_description).format(email)
        val info = StateInfoBundle(
            R.drawable.ic_business_customer,
            getString(R.string.text_business_customer_title),
            description = description,
            primaryLabel = getString(R.string.label_ok))

        val dialog = StateInfoDialog.create(info)
        dialog.listener = object : StateInfoDialog.Listener {
            override fun onRetry() = onBackPressed()
            override fun onClose() {}
        }
        dialog.dismissListener = object : StateInfoDialog.DismissListener {
            override fun onDismissed(dismissed: Boolean) = onBackPressed()
        }
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "dialog_fragment")
    }

    /**
     * Proceed goes back and then opens SMS validation with the stored phone number and this email.
     * Skip goes back and calls replaceEmail(email, true).
     */
    fun showBusinessSkipScreen(email: String) {
        val subTitle = getString(R.string.text_business_benefits_description).format(email)
        val image = R.drawable.ic_business_benefits
        val title = getString(R.string.label_business_pirority_benefits)
        val hint = getString(R.string.label_next)
        val cta = getString(R.string.label_skip_over)
        val cb = false
        val info = SignupInfoBundle(image, title, subTitle, hint, cta, cb, "Business Skip Screen")

        val f = SignUpInfoFragmentCompose.newInstance(info)
        f.setListener(object : SignUpInfoFragmentCompose.Listener {
            override fun onProceed() {
                onBackPressed()
                val f = SmsValidationFragment
                    .newInstance(UserProfileStore.getUserProfile(this@EditProfileActivity).phoneNo, email, 4, true)
                show(f, "SmsValidationFragment")
            }
            override fun onSkip() {
                onBackPressed()
                presenter.replaceEmail(email, true)
            }
        })
        hideKeyboard()
        // Waits 500 ms on the main dispatcher after hiding the keyboard, then shows the screen.
        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            show(f, "SignUpInfoFragment")
        }
    }
}
