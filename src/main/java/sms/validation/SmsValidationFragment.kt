/*
 * Runs the screen where the user types an SMS or email verification code, drawn with Compose
 * inside a ComposeView. onViewCreated reads the arguments, builds the header, asks the presenter
 * for a code once and starts a 30-second resend timer. The code-entry callbacks update the code,
 * trigger presenter.validateCode once per entry attempt and drive the sending flag. The primary
 * button posts a PartnerMemberEvent on EventBus. Presenter errors are stored through setError and
 * displayed by showDialog; dismissing that dialog resets the entry state and restarts the timer.
 */
package sms.validation

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.readmore.ReadMoreDialog
import app.res.R
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import app.ui.sheet.BaseFragment
import app.ui.theme.NavigateUpButton as BackButton
import app.ui.theme.PrimaryButton
import app.ui.theme.SecondaryButton
import app.ui.theme.SmsValidationCodeView
import app.ui.theme.appTheme
import app.ui.theme.ClickSpanSubTitle as colorSpanHeadline
import app.ui.theme.getColors
import app.ui.theme.getDimens
import app.ui.theme.SubHeadline as subHeadline
import app.util.showApiError
import app.util.showKeyboard
import dk.dorvevo.app.ui.signup.SignUpActivity
import dk.dorvevo.app.ui.signup.SignUpInfoListener as SignUpFlow
import infobundle.ReadMoreBundle
import events.PartnerMemberEvent
import app.taxi.model.ApiError
import org.greenrobot.eventbus.EventBus
import app.util.formatPhoneNumber
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Number of characters that counts as a complete code; when the input length equals it, the
 * sending flag turns on.
 */
private const val CODE_LENGTH = 4

class SmsValidationFragment :
    BaseFragment(),
    SmsValidationView,
    SignUpFlow.VisibilityListener {

    @Inject
    lateinit var presenter: SmsValidationPresenter

    /**
     * Read from the arguments. The values 3 and 4 choose their own header, read-more and event
     * branches, 1 changes only the event, and any other value takes the default branch.
     */
    private var validationType = 0
    /**
     * Holds the last error passed to setError. showDialog does nothing while it is null, and it is
     * cleared when the dialog is dismissed.
     */
    private var dialog: ApiError? = null
    /**
     * Created on the first startResendTimer call and reused afterwards; cancelled in
     * onDestroyView.
     */
    private var resendTimer: CountDownTimer? = null

    private var phoneNo = ""
    private var email = ""

    /**
     * Gates validation. It becomes true when the first change callback sends the code to
     * presenter.validateCode. It goes back to false when the code shrinks below CODE_LENGTH or the
     * error dialog is dismissed. onViewCreated requests a code only while it is false.
     */
    private var codeRequested = false
    /**
     * Recomputed on every read from getPhoneNumber, so it follows phoneNo or the activity's
     * number.
     */
    private val formattedPhone: String
        get() {
            return formatPhoneNumber(
                context,
                getPhoneNumber()
            )
        }
    private var code = ""
    /**
     * Title and subtitle, filled by buildHeaderText in onViewCreated. It is a plain field, not
     * Compose state, so assigning it does not by itself trigger recomposition.
     */
    private var headerText = Pair("", "")
    /**
     * Compose state behind the three Boolean properties below; writes through those properties
     * recompose showSmsContent.
     */
    private val visibleState = mutableStateOf(false)
    private val sendingState = mutableStateOf(false)
    private val resendEnabledState = mutableStateOf(false)
    private var sending: Boolean
        get() = sendingState.value
        set(value) {
            sendingState.value = value
        }
    private var visible: Boolean
        get() = visibleState.value
        set(value) {
            visibleState.value = value
        }
    private var resendEnabled: Boolean
        get() = resendEnabledState.value
        set(value) {
            resendEnabledState.value = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated uses the presenter.
        getComponent().inject(this)
    }

    override fun getScreenName(): String {
        return "SMS Validation Screen"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireActivity())
        composeView.setContent {
            appTheme {
                showSmsContent()
            }
        }
        return composeView
    }

    override fun onDestroyView() {
        // Detaching the presenter and cancelling the timer stops later callbacks and onFinish from
        // touching this view after it is destroyed.
        presenter.detachView()
        if (resendTimer != null) {
            resendTimer!!.cancel()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs the keyboard logic on every resume, not only the first.
        onVisibility(true)
    }

    override fun onVisibility(visible: Boolean) {
        if (visible) {
            // Waits 500 ms on the main thread before opening the keyboard. If the fragment has
            // been detached by then, requireActivity throws IllegalStateException, which is
            // reported to Crashlytics instead of crashing the app.
            CoroutineScope(Dispatchers.Main).launch {
                delay(500)
                try {
                    showKeyboard(requireActivity())
                } catch (e: IllegalStateException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attached first so the presenter can call back into this view during requestCode below.
        presenter.attachView(this)
        // Without arguments the defaults stay: type 0, with an empty phone number and email.
        if (arguments != null) {
            validationType = requireArguments().getInt("ValidationType")
            phoneNo = requireArguments().getString("PhoneNo", "")
            email = requireArguments().getString("Email", "")
        }
        headerText = buildHeaderText()
        if (!codeRequested) {
            presenter.requestCode(phoneNo, email, validationType)
        }
        // Runs whether or not a code was requested, so resend stays disabled for 30 seconds after
        // the view is created.
        startResendTimer()
    }

    override fun getPhoneNumber(): String {
        // Strips spaces and hyphens, so "12 34-56 78" becomes "12345678". An empty phoneNo falls
        // back to the host activity, which must then be a SignUpActivity or the cast throws.
        return if (!TextUtils.isEmpty(phoneNo)) {
            phoneNo.replace(" ", "").replace("-", "")
        } else {
            (activity as SignUpActivity).getPhoneNumber()
        }
    }

    private fun buildHeaderText(): Pair<String, String> {
        // The phone number is resolved for every validation type
        val phone = formattedPhone
        val title: String
        val subTitle: String
        // Type 3 and the default branch name the phone number in the subtitle, while type 4 names
        // the email. For example, type 0 gives the activate_account title with the formatted
        // phone.
        if (validationType == 3) {
            title = getString(R.string.logging_in_too_fast)
            subTitle = String.format(
                getString(R.string.pl_reset_sms_code_sent_to),
                phone
            )
        } else if (validationType == 4) {
            title = getString(R.string.email_already_used)
            subTitle = String.format(
                getString(R.string.pl_we_sent_email_to),
                email
            )
        } else {
            title = getString(R.string.activate_account)
            subTitle = String.format(
                getString(R.string.pl_we_sent_code_to),
                phone
            )
        }

        return Pair(title, subTitle)
    }

    override fun showDialog() {
        // Clears the sending flag before any dialog is shown.
        sending = false
        if (dialog != null) {
            requireActivity().showApiError(
                dialog!!,
                object : StateInfoDialog.Listener {
                    // Retry only restarts the resend countdown, while close asks the presenter for
                    // a new code.
                    override fun onRetry() {
                        startResendTimer()
                    }

                    override fun onClose() {
                        presenter.requestCode(
                            phoneNo,
                            email,
                            validationType
                        )
                    }
                },
                object : StateInfoDialog.DismissListener {
                    // Every dismissal clears the stored error, restarts the countdown and resets
                    // the entry state through onDismissed.
                    override fun onDismissed(retry: Boolean) {
                        dialog = null
                        startResendTimer()
                        this@SmsValidationFragment.onDismissed()
                    }
                })
        }
    }

    override fun onDismissed() {
        // Shows the code view again, empties the code and re-arms validateCode for the next full
        // entry.
        visible = true
        codeRequested = false
        code = ""
    }

    override fun onDismiss() {
        // Delegates so that both dismissal paths reset the same state.
        onDismissed()
    }

    override fun setError(error: ApiError?) {
        // Only stores the error; nothing is shown until showDialog runs.
        dialog = error
    }

    override fun showReadMore() {
        val title: String
        val text: String
        // Same branching on validationType as buildHeaderText, so the read-more text matches the
        // header.
        if (validationType == 3) {
            title = getString(R.string.label_reset_password)
            text = getString(R.string.text_reset_password_description)
        } else if (validationType == 4) {
            title = getString(R.string.label_we_sent_code)
            text = String.format(
                getString(R.string.text_we_sent_email_description),
                email
            )
        } else {
            title = getString(R.string.label_we_sent_code)
            text = String.format(
                getString(R.string.text_we_sent_code_description),
                formattedPhone
            )
        }
        val acceptText = getString(R.string.action_contact_customer_service)
        val bundle = ReadMoreBundle(
            title = title,
            description = text,
            primaryLabel = acceptText
        )
        val readMoreDialog = ReadMoreDialog.newInstance(bundle)
        // Shown through childFragmentManager, so the dialog belongs to this fragment.
        readMoreDialog.show(childFragmentManager, "Read More Screen")
    }

    override fun startResendTimer() {
        // Disables resend at once; the countdown runs 30 s with empty 1 s ticks, and only onFinish
        // enables it again.
        resendEnabled = false
        if (resendTimer == null) {
            resendTimer = object : CountDownTimer(30000, 1000) {
                override fun onTick(l: Long) {}
                override fun onFinish() {
                    resendEnabled = true
                }
            }
        }
        resendTimer!!.start()
    }

    override fun postResendEvent() {
        // Sets the sending flag, then posts the current code as an event whose kind depends on
        // validationType.
        sending = true
        // Only type 1 also carries the phone number. For example, type 2 falls to the default
        // branch and posts the code with EVENT_PIN.
        val event = when (validationType) {
            3 -> {
                PartnerMemberEvent(code, PartnerMemberEvent.PasswordEventType.EVENT_RESET_PIN)
            }
            1 -> {
                PartnerMemberEvent(getPhoneNumber(), code, PartnerMemberEvent.PasswordEventType.EVENT_PIN)
            }
            4 -> {
                PartnerMemberEvent(code, PartnerMemberEvent.PasswordEventType.EVENT_BUSINESS_PIN)
            }
            else -> {
                PartnerMemberEvent(code, PartnerMemberEvent.PasswordEventType.EVENT_PIN)
            }
        }
        EventBus.getDefault().post(event)
    }

    @Composable
    private fun showSmsContent() {
        val dimens = getDimens()
        val colors = getColors()

        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colors.primaryVariant)
        ) {
            // SpaceBetween keeps the header and code view at the top and pushes the primary button
            // to the bottom.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = colors.primaryVariant),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    BackButton {
                        navigateBack()
                    }
                    subHeadline(headerText.first)
                    colorSpanHeadline(headerText.second, getString(R.string.text_read_more)) {
                        showReadMore()
                    }
                    // Takes the current code, the visibility flag and three callbacks that each
                    // receive the entered text.
                    SmsValidationCodeView(
                        code,
                        visible,
                        {
                            code = it
                            // Only the first callback after a reset validates, so repeated calls
                            // do not send the code again.
                            if (!codeRequested) {
                                codeRequested = true
                                presenter.validateCode(email, phoneNo, it, validationType)
                            } else if (it.length == 4) {
                                sending = true
                            }
                        },
                        {
                            // Sending is true exactly at CODE_LENGTH: "123" clears it and re-arms
                            // validation, while "1234" sets it.
                            sending = it.length == CODE_LENGTH
                            code = it

                            if (it.length < CODE_LENGTH) {
                                codeRequested = false
                            }
                        },
                        {
                            sending = it.length == CODE_LENGTH
                            // Hides the code view; onDismissed makes it visible again.
                            visible = false
                        }
                    )
                    showResendCode()
                }
                // Receives the sending flag and calls postResendEvent when tapped.
                PrimaryButton(
                    Modifier.padding(
                        start = dimens.commonPadding,
                        end = dimens.commonPadding,
                        bottom = dimens.bottomMargin
                    ),
                    stringResource(R.string.code_incorrect),
                    sending,
                    {
                        postResendEvent()
                    },
                    stringResource(R.string.resend_code)
                )
            }
        }
    }

    @Composable
    private fun showResendCode() {
        // Fades in over 200 ms from 0.4 alpha once the countdown finishes. The button stays
        // visible until startResendTimer is called again.
        AnimatedVisibility(
            visible = resendEnabled,
            enter = fadeIn(tween(200), 0.4f),
            exit = fadeOut()
        ) {
            val dimens = getDimens()

            Row(
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        start = dimens.commonPadding,
                        top = dimens.commonMarginSpace,
                        end = dimens.commonPadding
                    )
            ) {
                val complString = getString(R.string.label_resend_code)
                SecondaryButton(text = complString) {
                    // Requests a new code with the same arguments used in onViewCreated.
                    presenter.requestCode(phoneNo, email, validationType)
                }
            }
        }
    }

    companion object {
        /**
         * The argument keys must match those read in onViewCreated. This overload writes no Email,
         * so email stays empty.
         */
        fun newInstance(
            phoneNumber: String,
            validationType: Int
        ): SmsValidationFragment {
            val instance = SmsValidationFragment()
            val args = Bundle()
            args.putInt("ValidationType", validationType)
            args.putString("PhoneNo", phoneNumber)
            args.putBoolean("IsEditing", false)
            instance.arguments = args
            return instance
        }

        fun newInstance(
            phoneNumber: String,
            email: String,
            validationType: Int,
            isEditing: Boolean
        ): SmsValidationFragment {
            val instance = SmsValidationFragment()
            val args = Bundle()
            args.putInt("ValidationType", validationType)
            args.putString("PhoneNo", phoneNumber)
            args.putString("Email", email)
            args.putBoolean("IsEditing", isEditing)
            instance.arguments = args
            return instance
        }
    }
}
