/*
 * Email entry screen that validates the typed address, hands it to EmailPresenter and shows the
 * outcomes that presenter reports back through EmailView. Arguments from newInstance choose
 * between two modes. A regular email is submitted with the phone number for a domain check that
 * ends in an EventBus event, while a private email can be added or deleted. Errors arrive in two
 * steps: showErrorDialog stores the error and showApiErrorDialog displays it. The binding exists
 * only between onCreateView and onDestroyView, and the presenter is attached and destroyed on
 * those same calls.
 */
package profile.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.util.EditTextUtils
import app.res.R
import app.taxi.model.ApiError
import app.ui.binding.AddressFormBinding
import app.ui.dialog.ActionDialog
import app.ui.dialog.MessageDialog
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import app.ui.sheet.BaseFragment
import app.util.showKeyboard
import app.util.hideKeyboard
import app.util.show
import app.util.setVisibleOrGone
import app.util.applyUnderlineRes
import app.util.setCompoundDrawableIds
import app.util.createDrawableIds
import app.ui.binding.ImageBinding
import app.ui.binding.ImageBinding2
import app.util.showErrorDialog
import app.util.isValidEmail
import app.util.newConfirmDialogData
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import dk.dorvevo.app.ui.signup.SignUpInfoListener as SignUpInfoFragment
import events.PartnerMemberEvent
import infobundle.StateInfoBundle
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ProfileEmailFragment : BaseFragment(), EmailView, SignUpInfoFragment.VisibilityListener {
    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
     * late callbacks use _binding directly.
     */
    private var _binding: AddressFormBinding? = null
    private val binding get() = _binding!!
    
    @Inject
    lateinit var presenter: EmailPresenter

    /**
     * Set from the arguments with an empty default; it stays null only when the fragment has no
     * arguments, and then a regular submit is skipped.
     */
    private var phoneNumber: String? = null
    /**
     * Domain flag from the last check, read by postEmailEvent.
     */
    private var emailValid = false
    private var isPrivateEmail = false
    /**
     * Error held between showErrorDialog and showApiErrorDialog, cleared when the dialog closes.
     */
    private var errorInfo: ApiError? = null

    companion object {
        fun newInstance(
            email: String,
            phoneNumber: String,
            title: String,
            isEditingEmail: Boolean = false,
            isPrivateEmail: Boolean = false
        ): ProfileEmailFragment {
            return ProfileEmailFragment().apply {
                // Keys must match those read in onViewCreated.
                arguments = Bundle().apply {
                    putString("Email", email)
                    putString("PhoneNumber", phoneNumber)
                    putString("Title", title)
                    putBoolean("IsEditingEmail", isEditingEmail)
                    putBoolean("IsPrivateEmail", isPrivateEmail)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AddressFormBinding.inflate(inflater, container, false)
        // Attached here so presenter callbacks reach this view; onDestroyView calls
        // presenter.onDestroy, which disposes any pending request.
        presenter.attachView(this)
        return binding.root
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        // Runs before _binding is cleared because binding would throw afterwards.
        binding.editEnterEmail.removeTextChangedListener(emailWatcher)
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(requireActivity(), binding.editEnterEmail)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val email = it.getString("Email", "")
            val title = it.getString("Title", "")
            val editing = it.getBoolean("IsEditingEmail", false)
            phoneNumber = it.getString("PhoneNumber", "")
            isPrivateEmail = it.getBoolean("IsPrivateEmail", false)
            
            // In edit mode the footer back button shows and the header one is made invisible,
            // still taking its space; otherwise the reverse.
            binding.apply {                if (editing) {
                    show(footerSection.footerButton)
                    headerSection.headerButton.visibility = android.view.View.INVISIBLE
                } else {
                    footerSection.footerButton.visibility = android.view.View.INVISIBLE
                    show(headerSection.headerButton)
                }
                
                if (title.isNotEmpty()) {
                    subtitleText.text = title
                }
                
                // With a stored private email, the field is locked and the screen offers OK and
                // Delete; with none, the field is editable, the button reads Add, and Delete is
                // hidden and disabled.
                if (isPrivateEmail) {
                    inputLayout.hint = getString(R.string.hint_private_email)
                    editEnterEmail.isEnabled = email.isEmpty()
                    editEnterEmail.setCompoundDrawableIds(email.createDrawableIds())
                    titleText.visibility = android.view.View.VISIBLE
                    confirmButton.text = getString(if (email.isNotEmpty()) R.string.label_ok else R.string.label_add)
                    setVisibleOrGone(cancelButton, email.isNotEmpty())
                    cancelButton.applyUnderlineRes(requireContext(), R.string.label_delete)
                    cancelButton.isEnabled = email.isNotEmpty()
                    if (email.isNotEmpty()) {
                        activity?.let { it.hideKeyboard() }
                    }
                }
                
                // Set once from the enabled state at this point; the watcher later updates
                // isEnabled but not this description.
                confirmButton.contentDescription = if (confirmButton.isEnabled) getString(R.string.cd_button_enabled) else getString(R.string.cd_button_disabled)
                // The watcher is added only in setupListeners, so this initial text changes
                // neither the color nor the confirm state.
                editEnterEmail.setText(email)
                editEnterEmail.setSelection(editEnterEmail.text?.length ?: 0)
            }
        }
        setupListeners()
    }

    private val emailWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Any edit turns the text to the error color; setNormalTextColor sets it back, and the
        // presenter calls that when a regular submit fails.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            setErrorTextColor()
        }
        override fun afterTextChanged(s: Editable) {
            // Re-evaluated on every change, so confirm follows the current text.
            binding.confirmButton.isEnabled = isValidEmail(binding.editEnterEmail.text.toString())
        }
    }

    private fun setupListeners() {
        with(binding) {
            EditTextUtils.prepare(editEnterEmail)
            editEnterEmail.requestFocus()
            editEnterEmail.addTextChangedListener(emailWatcher)
            
            editEnterEmail.setOnKeyboardDismissListener { goBack() }
            
            headerSection.headerButton.setOnClickListener(object : ClickThrottleListener() {
                override fun onThrottledClick(view: android.view.View?) { activity?.onBackPressed() }
            })
            
            footerSection.footerButton.setOnClickListener(object : ClickThrottleListener() {
                override fun onThrottledClick(view: android.view.View?) { activity?.onBackPressed() }
            })
            
            confirmButton.setOnClickListener(object : ClickThrottleListener() {
                override fun onThrottledClick(view: android.view.View?) {
                    // Both paths send the trimmed text; a regular email also needs phoneNumber.
                    if (isPrivateEmail) {
                        presenter.submitPrivateEmail(editEnterEmail.text.toString().trim())
                    } else {
                        phoneNumber?.let { presenter.submitEmail(editEnterEmail.text.toString().trim(), it) }
                    }
                }
            })
            
            cancelButton.setOnClickListener(object : ClickThrottleListener() {
                override fun onThrottledClick(v: android.view.View) {
                    showDeleteConfirmation()
                }
            })
        }
    }

    private fun goBack() {
        requireActivity().onBackPressed()
    }

    fun setErrorTextColor() {
        binding.editEnterEmail.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorError))
    }

    fun showDeleteConfirmation() {
        val dialog: ActionDialog = newConfirmDialogData(
            getString(R.string.label_delete_private_email),
            getString(R.string.text_desc_delete_private_email),
            getString(R.string.label_delete),
            getString(R.string.label_undo)
        )
        dialog.setOnActionClickListener(object : ActionDialog.ActionClickListener {
            override fun onActionClick(v: android.view.View) {
                // Deleting submits an empty private email; on success that reaches
                // showPrivateEmailSuccess with empty text and closes the screen without the
                // dialog.
                presenter.submitPrivateEmail("")
            }
        })
        dialog.show(childFragmentManager, "")
    }

    override fun onVisibility(isVisible: Boolean) {
        if (isVisible) binding.editEnterEmail.requestFocus()
    }

    /**
     * A non-empty value gets a non-cancelable success dialog whose primary action finishes the
     * screen; an empty one finishes at once.
     */
    override fun showPrivateEmailSuccess(privateEmail: String) {
        if (privateEmail.isNotEmpty()) {
            StateInfoDialog.create(
                StateInfoBundle(
                    R.drawable.ic_success,
                    getString(R.string.title_private_email_sucess),
                    description = getString(R.string.desc_private_email_sucess),
                    primaryLabel = getString(R.string.label_ok)
                )
            ).apply {
                listener = object : StateInfoDialog.Listener {
                    override fun onRetry() { finishScreen() }
                    override fun onClose() {}
                }
                isCancelable = false
            }.show(childFragmentManager, "dialog_fragment")
        } else {
            finishScreen()
        }
    }

    override fun showErrorDialog(error: ApiError?) {
        // Only stores the error; nothing shows until showApiErrorDialog runs.
        errorInfo = error
    }

    override fun showApiErrorDialog() {
        errorInfo?.let {
            // Clearing errorInfo on dismiss keeps the same error from showing twice; the keyboard
            // is reopened after a 500 ms delay.
            requireActivity().showErrorDialog(it, "", null, object : MessageDialog.OnDismissListener {
                override fun onDismiss() {
                    errorInfo = null
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(500L)
                        // The view may have been destroyed while waiting
                        activity?.let { activity -> _binding?.let { showKeyboard(activity, it.editEnterEmail) } }
                    }
                }
            })
        }
    }

    override fun setDomainExist(isDomainExist: Boolean) {
        // Stored here so that postEmailEvent, which the presenter calls right after, can send it.
        emailValid = isDomainExist
    }

    override fun setNormalTextColor() {
        binding.editEnterEmail.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorNormal))
    }

    override fun onDismissed() {
        binding.editEnterEmail.setText("")
    }

    override fun getScreenName() = "Email Screen"

    override fun postEmailEvent() {
        // Sends the trimmed field text and the domain flag as an email event.
        EventBus.getDefault().post(PartnerMemberEvent(
            binding.editEnterEmail.text.toString().trim(),
            emailValid,
            PartnerMemberEvent.PasswordEventType.EVENT_EMAIL
        ))
    }
}

/**
 * Names used in this file for the binding's inputField and the two image views.
 */
private val AddressFormBinding.editEnterEmail get() = inputField

private val ImageBinding.footerButton get() = image

private val ImageBinding2.headerButton get() = image
