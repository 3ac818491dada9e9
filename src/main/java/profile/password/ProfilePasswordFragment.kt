/*
 * Runs a PIN-style password screen whose flow is chosen by the integer passwordType taken from the
 * fragment arguments. The first entry is typed into secondPinField and the confirmation into
 * firstPinField. Entered callbacks, key events and the continue button all lead into submitForm,
 * which checks for at least four characters, may switch to confirm mode, and posts a
 * PartnerMemberEvent on the default EventBus through publishEvent. Type 3 with no stored password
 * instead hands the entry to PasswordPresenter, which answers through the PasswordView methods:
 * onPasswordReset stores the password and redraws, while setError and showRetryError show a
 * dialog. The presenter is attached in onCreateView and destroyed in onDestroyView, together with
 * the binding.
 */
package profile.password

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.res.R
import app.taxi.model.ApiError
import app.ui.binding.PinEntryBinding
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import app.ui.sheet.BaseFragment
import app.util.hide
import app.util.applyUnderlineRes as setUnderline
import app.util.show
import app.util.showApiError
import app.util.showApiError as showApiErrorWithLabels
import app.util.showKeyboard
import dk.dorvevo.app.ui.signup.SignUpActivity
import dk.dorvevo.app.ui.signup.SignUpInfoListener
import events.PartnerMemberEvent
import events.PartnerMemberEvent.PasswordEventType
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.ui.binding.ButtonBinding
import app.ui.binding.ImageBinding
import app.ui.binding.ImageBinding2

class ProfilePasswordFragment : BaseFragment(), PasswordView, SignUpInfoListener.VisibilityListener {

    @Inject
    lateinit var presenter: PasswordPresenter

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window, while showPasswordUi and its delayed focus block check for null instead.
     */
    private var binding: PinEntryBinding? = null
    /**
     * Selects the flow: 1 and 4 need a matching confirmation, 2 and 5 publish a single entry, and
     * 3 sends the entry to the presenter before a new one is typed twice; defaults to 1 when the
     * argument is absent.
     */
    private var passwordType: Int = 1
    /**
     * Read only when showPasswordUi draws type 2, where the value 1 hides firstLabel and uses the
     * reset title.
     */
    private var onBoardingType: Int = 0
    private var phoneNumber: String = ""
    /**
     * Empty until the presenter accepts a password; once set, type 3 asks for a new password plus
     * confirmation and sends both in the change event.
     */
    private var previousPassword: String = ""
    /**
     * Set by setError and cleared when the retry dialog is dismissed; showRetryError does nothing
     * while it is null.
     */
    private var pendingError: ApiError? = null
    /**
     * Lets publishEvent post once; continue clicks, deletions, keys in the confirmation field and
     * onDismissed clear it so a changed entry can be sent again.
     */
    private var eventSent: Boolean = false

    companion object {
        const val PassWordExitType = "PasswordType"
        const val OnBoardingType = "OnBoardingType"
        private const val EXTRA_PHONE_NUMBER = "PhoneNumber"

        /**
         * The values go into arguments, and onViewCreated reads them back with defaults of 1, 0
         * and an empty phone number.
         */
        fun newInstance(passwordType: Int, phoneNumber: String, onboardingType: Int = 0) =
            ProfilePasswordFragment().apply {
                arguments = Bundle().apply {
                    putInt(PassWordExitType, passwordType)
                    putInt(OnBoardingType, onboardingType)
                    putString(EXTRA_PHONE_NUMBER, phoneNumber)
                }
            }
    }

    private val requireBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PinEntryBinding.inflate(inflater, container, false)
        // Paired with presenter.onDestroy in onDestroyView, which passes any pending verification
        // to disposeIfActive before the binding is dropped.
        presenter.attach(this)
        return requireBinding.root
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            passwordType = it.getInt(PassWordExitType, 1)
            onBoardingType = it.getInt(OnBoardingType, 0)
            phoneNumber = it.getString(EXTRA_PHONE_NUMBER, "")
        }

        // Types 3 and 5 offer a close button instead of resend; INVISIBLE keeps the hidden
        // button's space in the layout.
        when (passwordType) {
            3, 5 -> {
                requireBinding.bottomSection.closeButton.show()
                requireBinding.middleSection.resendButton.visibility = View.INVISIBLE
            }
            else -> {
                requireBinding.bottomSection.closeButton.visibility = View.INVISIBLE
                requireBinding.middleSection.resendButton.show()
            }
        }

        val btn = requireBinding.topSection.continueButton
        // The description is chosen once from the initial enabled state; later isEnabled changes
        // leave it as set here.
        btn.contentDescription = if (!btn.isEnabled) getString(R.string.continue_button_disable_text)
        else getString(R.string.continue_button_enable_text)
        showPasswordUi(passwordType)
        bindListeners()
    }

    // ── Binding listeners ─────────────────────────────────────────────────────

    private fun bindListeners() = requireBinding.run {
        // Both fields' entered listeners end in submitForm, which decides from the field contents
        // which step comes next.
        secondPinField.setOnPinEnteredListener { onPinEntered(it) }
        secondPinField.setOnEditorActionListener { tv, a, e -> onEditorAction(tv, a, e) }
        secondPinField.setOnKeyListener { v, k, e -> onPinKey(v, k, e) }

        firstPinField.setOnPinEnteredListener { onConfirmPinEntered(it) }
        firstPinField.setOnEditorActionListener { tv, a, e -> onConfirmEditorAction(tv, a, e) }
        firstPinField.setOnKeyListener { v, k, e -> onConfirmKey(v, k, e) }

        secondLabel.setOnClickListener { onBackClick(it) }
        middleSection.resendButton.setOnClickListener { onResendClick(it) }
        bottomSection.closeButton.setOnClickListener { onCloseClick(it) }
        topSection.continueButton.setOnClickListener { onContinueClick(it) }
    }

    private fun onPinEntered(text: CharSequence?) = submitForm()
    private fun onContinueClick(@Suppress("UNUSED_PARAMETER") v: View) {
        eventSent = false
        submitForm()
    }

    /**
     * Returning true consumes every IME action, so the keyboard action key gets no default
     * handling such as moving focus.
     */
    private fun onEditorAction(v: TextView, a: Int, e: KeyEvent?) = true

    /**
     * A delete disables continue and re-arms publishing; returning false still lets the field
     * apply the key.
     */
    private fun onPinKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            requireBinding.topSection.continueButton.isEnabled = false
            eventSent = false
        }
        return false
    }

    private fun onConfirmPinEntered(text: CharSequence?) = submitForm()
    private fun onConfirmEditorAction(v: TextView, a: Int, e: KeyEvent?) = true

    /**
     * Deleting in an already empty confirmation field goes back to the first entry, and a released
     * back key navigates back. Every other key event, including deletes with text left, disables
     * continue and re-arms publishing.
     */
    private fun onConfirmKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            val text = requireBinding.firstPinField.text
            if (text.isNullOrEmpty()){
                setConfirmMode(false)
                return false
            }
        }
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack()
            return true
        }
        requireBinding.topSection.continueButton.isEnabled = false
        eventSent = false
        return false
    }

    /**
     * secondLabel is only shown for type 2, and it returns to SMS validation only when the host is
     * SignUpActivity.
     */
    private fun onBackClick(@Suppress("UNUSED_PARAMETER") v: View) =
        (activity as? SignUpActivity)?.showSmsValidation()

    private fun onResendClick(@Suppress("UNUSED_PARAMETER") v: View) = navigateBack()
    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") v: View) = activity?.onBackPressed()

    // ── PasswordView ──────────────────────────────────────────────────────────

    override fun setError(error: ApiError) {
        pendingError = error
    }

    /**
     * The entry must be read before showPasswordUi clears the fields; for type 3 the redraw then
     * asks for the new password with firstLabel visible.
     */
    override fun onPasswordReset() {
        previousPassword = requireBinding.secondPinField.text.toString()
        showPasswordUi(passwordType)
    }

    override fun showRetryError() {
        val error = pendingError ?: return
        activity?.showApiErrorWithLabels(
            error,
            getString(R.string.label_try_again),
            "",
            listener = object : StateInfoDialog.Listener {
                // Retry redraws the form through onDismissed, and the dismiss listener clears
                // pendingError so the same error is not shown again.
                override fun onRetry() = onDismissed()
                override fun onClose() = Unit
            },
            dismissListener = object : StateInfoDialog.DismissListener {
                override fun onDismissed(isClosed: Boolean) {
                    pendingError = null
                }
            },
        )
    }

    // ── VisibilityListener ────────────────────────────────────────────────────

    override fun onVisibility(isVisible: Boolean) = Unit

    // ── Screen callbacks ──────────────────────────────────────────────────────

    override fun onDismissed() {
        // Also the retry action of both error dialogs: re-arms publishing and redraws the current
        // type with empty fields.
        eventSent = false
        showPasswordUi(passwordType)
    }

    override fun onBackPressed(fromKey: Boolean) {
        // While the confirmation field is visible, back returns to the first entry instead of
        // leaving the screen.
        if (requireBinding.firstPinField.visibility == View.VISIBLE) {
            setConfirmMode(false)
        } else {
            activity?.onBackPressed()
        }
    }

    override fun getScreenName() = "Password Screen"

    // ── Form logic ────────────────────────────────────────────────────────────

    fun submitForm() {
        // The empty flags are taken from the raw text because toString on null text gives the
        // four-character string "null", which would pass the length checks.
        val pin1 = requireBinding.secondPinField.text.toString()
        val pin1Empty = requireBinding.secondPinField.text.isNullOrEmpty()
        val pin2 = requireBinding.firstPinField.text.toString()
        val pin2Empty = requireBinding.firstPinField.text.isNullOrEmpty()

        // Example for type 1: entering 1234 with the confirmation empty calls
        // setConfirmMode(true); entering 1234 again posts EVENT_PASSWORD with 1234, while 1235
        // opens the mismatch dialog.
        when (passwordType) {
            1, 4,
                -> checkTwoPins(
                pin1Empty, pin1,
                pin2Empty, pin2,
            )
            // Types 5 and 2 publish the first entry once it has at least 4 characters.
            5 -> if (!pin1Empty && pin1.length >= 4)
                // Entries shorter than four characters are ignored here without moving focus or
                // showing the keyboard.
                publishEvent(PartnerMemberEvent(pin1, PasswordEventType.EVENT_DELETE_ACCOUNT))

            2 -> if (!pin1Empty && pin1.length >= 4) publishEvent(PartnerMemberEvent(pin1, PasswordEventType.EVENT_PASSWORD))

            // After onPasswordReset fills previousPassword, the same field takes the new password,
            // then the confirmation follows, and the event carries both the new and the previous
            // password.
            3 -> {
                if (pin1Empty || pin1.length < 4) {
                    requireBinding.secondPinField.requestFocus()
                    return
                }
                // Without a previous password the entered one is checked first
                if (previousPassword.isEmpty()) presenter.savePassword(pin1)
                else {
                    if (pin2Empty || pin2.length < 4){
                        setConfirmMode(true)
                        return
                    }
                    if (pin1 != pin2) {
                        showMismatchError()
                    } else {
                        publishEvent(PartnerMemberEvent(pin1, previousPassword, PasswordEventType.EVENT_CHANGE_PASSWORD))
                    }
                }
            }
        }
    }

    /**
     * Unlike type 3, a short first entry also reopens the keyboard. Continue is enabled just
     * before a matching pair is published, with type 4 choosing the reset event and other types
     * the plain password event.
     */
    private fun checkTwoPins(
        pin1Empty: Boolean,
        pin1: String,
        pin2Empty: Boolean,
        pin2: String,
    ) {
        if (pin1Empty || pin1.length < 4) {
            requireBinding.secondPinField.requestFocus()
            activity?.let { showKeyboard(it, requireBinding.secondPinField) }
            return
        }
        if (pin2Empty || pin2.length < 4) {
            setConfirmMode(true)
            return
        }
        if (pin1 != pin2) {
            showMismatchError()
        } else {
            val type = if (passwordType == 4) {
                PasswordEventType.EVENT_RESET_PASSWORD
            } else PasswordEventType.EVENT_PASSWORD
            requireBinding.topSection.continueButton.isEnabled = true
            publishEvent(PartnerMemberEvent(pin2, type))
        }
    }

    /**
     * Retry goes through onDismissed, clearing both fields so the user starts over from the first
     * entry.
     */
    fun showMismatchError() {
        val error = ApiError(
            title = getString(R.string.password_mismatch_title),
            description = getString(R.string.password_mismatch_message),
        )
        (activity as FragmentActivity).showApiError(error, object : StateInfoDialog.Listener {
            override fun onRetry() = onDismissed()
            override fun onClose() = Unit
        })
    }

    // ── UI helpers ────────────────────────────────────────────────────────────

    fun publishEvent(event: PartnerMemberEvent) {
        // Later calls are dropped until eventSent is cleared by one of the input handlers or
        // onDismissed.
        if (!eventSent) {
            eventSent = true
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Entering confirm mode shows firstPinField and keeps continue disabled. Leaving it clears the
     * confirmation text and enables continue, so a half-typed confirmation is never kept.
     */
    fun setConfirmMode(isConfirm: Boolean) = requireBinding.run {
        if (isConfirm) {
            firstLabel.visibility = View.GONE
            secondPinField.hide(false)
            firstPinField.show()
            thirdLabel.text = getString(R.string.password_confirm_title)
            firstPinField.requestFocus()
            topSection.continueButton.isEnabled = false
        } else {
            firstPinField.text?.clear()
            firstPinField.hide(false)
            secondPinField.show()
            thirdLabel.text = getString(R.string.password_third_title_first)
            secondPinField.requestFocus()
            topSection.continueButton.isEnabled = true
        }
    }

    fun showPasswordUi(type: Int) {
        // Stored before the null check, so a redraw without a view still records the type for
        // onDismissed and onPasswordReset.
        passwordType = type
        val b = binding ?: return
        b.run {
            secondPinField.text?.clear()
            firstPinField.text?.clear()
            firstPinField.hide(false)
            secondPinField.show()
            secondLabel.hide(false)

            when (type) {
                1 -> {
                    firstLabel.visibility = View.VISIBLE
                    thirdLabel.text = getString(R.string.password_third_title_first)
                }
                2 -> {
                    if (onBoardingType == 1) {
                        firstLabel.visibility = View.GONE
                        thirdLabel.text = getString(R.string.password_third_title_third_reset)
                    } else {
                        firstLabel.visibility = View.VISIBLE
                        thirdLabel.text = getString(R.string.password_third_title_first)
                    }
                    secondLabel.setUnderline(requireContext(), R.string.password_second_title)
                    secondLabel.show()
                }
                3 -> {
                    if (previousPassword.isEmpty()) {
                        thirdLabel.text = getString(R.string.password_third_title_third)
                        firstLabel.visibility = View.GONE
                    } else {
                        thirdLabel.text = getString(R.string.password_third_title_first)
                        firstLabel.visibility = View.VISIBLE
                    }
                }
                4 -> {
                    firstLabel.visibility = View.VISIBLE
                    thirdLabel.text = getString(R.string.password_third_title_first)
                }
                5 -> {
                    thirdLabel.text = getString(R.string.password_third_title_third)
                    firstLabel.visibility = View.GONE
                }
            }

            // Focus the PIN field and open the keyboard after a short delay
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                binding?.run {
                    secondPinField.requestFocus()
                    activity?.let { showKeyboard(it, secondPinField) }
                }
            }
        }
    }
}

/**
 * These private extensions give the generic button and image views of the bindings the role names
 * used on this screen.
 */
private val ButtonBinding.continueButton get() = button

private val ImageBinding.resendButton get() = image

private val ImageBinding2.closeButton get() = image
