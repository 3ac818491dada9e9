/*
 * Collects a phone number through a country code picker bound to a text field, enables the next
 * button only while the picker reports a valid number, and posts the full international number on
 * the EventBus when pressed. Injection in onCreate makes the presenter ready before onViewCreated
 * attaches the view. The prefilled number comes from the "PhoneNumber" argument when non-empty,
 * otherwise from the presenter's stored value, and that path also picks which back image and title
 * show.
 */
package app.signup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import events.PartnerMemberEvent
import app.res.ColorRes
import app.res.ResourceIdsSetOne
import app.storage.PreferenceStore
import app.ui.binding.PhoneEntryBinding
import app.ui.sheet.BaseFragment
import app.util.setVisibleOrGone
import app.util.show
import app.util.showKeyboard
import com.hbb20.CountryCodePicker
import dk.dorvevo.app.ui.signup.SignUpInfoListener
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class PhoneFragment : BaseFragment(), SignUpInfoListener.VisibilityListener {

  /**
   * Non-null only between onCreateView and onDestroyView; binding throws outside that window.
   */
  private var _binding: PhoneEntryBinding? = null

  @Inject
  lateinit var presenter: PhonePresenter

  @Inject
  lateinit var factory: PreferenceStore

  private val binding: PhoneEntryBinding
    get() = _binding!!

  private var resetPassword = false

  private var phoneNumber = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    activityComponent.inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    _binding = PhoneEntryBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    presenter.onDestroy()
    // Cleared after the presenter is released so the fragment keeps no views past their lifetime.
    _binding = null
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    presenter.attachView(this)

    binding.phoneInput.requestFocus()
    activity?.run { showKeyboard(this, binding.phoneInput) }

    setupListeners()

    // The null check comes first because requireArguments throws when no arguments are set;
    // newInstance with its defaults stores an empty number, so the else branch runs.
    if (arguments != null && requireArguments().getString("PhoneNumber", "").isNotEmpty()) {
      phoneNumber = requireArguments().getString("PhoneNumber", "")
      resetPassword = requireArguments().getBoolean("ResetPassword")
      // A logged-in user, per the presenter, gets the third section's image and no title.
      if (presenter.isPasswordResetAllowed()) setupViews(false)
      else setupViews(true)
    } else {
      setupViews(true)
      // The stored number is only used when no argument number was given.
      if (presenter.getStoredPhoneNumber().isNotEmpty()) {
        phoneNumber = presenter.getStoredPhoneNumber()
      }
    }

    if (phoneNumber.isNotEmpty()) {
      binding.countryPicker.setFullNumber(phoneNumber)
      // Moves the caret to the end of whatever the picker wrote into the input, or to 0 if the
      // text is null.
      binding.phoneInput.setSelection(binding.phoneInput.text?.length ?: 0)
    }
  }

  private fun setupListeners() {
    binding.phoneInput.setOnKeyboardDismissListener { requireActivity().onBackPressed() }

    binding.countryPicker.registerCarrierNumberEditText(binding.phoneInput)
    binding.countryPicker.setPhoneNumberValidityChangeListener { isValid ->
      binding.firstSection.button.isEnabled = isValid
      // The description follows the enabled state so accessibility services announce a disabled
      // button differently.
      binding.firstSection.button.contentDescription =
        if (!binding.firstSection.button.isEnabled) getString(ResourceIdsSetOne.nextButtonDisabled)
        else getString(ResourceIdsSetOne.nextButton)
    }

    // A new country invalidates the digits typed so far, so input and stored number are cleared.
    binding.countryPicker.setOnCountryChangeListener { onDismissed() }

    binding.countryPicker.setDialogEventsListener(object : CountryCodePicker.DialogEventsListener {
      override fun onCcpDialogDismiss(di: DialogInterface) {
        activity?.run { showKeyboard(this, binding.phoneInput) }
      }

      override fun onCcpDialogOpen(dialog: Dialog) {}

      override fun onCcpDialogCancel(di: DialogInterface) {}
    })

    binding.phoneInput.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
        // Passes true, selecting the error colour, whenever the picker lacks a valid full number.
        updateTextColor(!binding.countryPicker.isValidFullNumber)
      }

      override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
    })

    binding.secondSection.image.setOnClickListener { activity?.onBackPressed() }
    binding.thirdSection.image.setOnClickListener { activity?.onBackPressed() }

    binding.firstSection.button.setOnClickListener {
      // Pressing with an invalid number only recolours the text as an error and sends nothing.
      if (!binding.countryPicker.isValidFullNumber) {
        updateTextColor(true)
        return@setOnClickListener
      }

      sendPhoneNumber()
    }
  }

  fun updateTextColor(isValid: Boolean) {
    binding.phoneInput.setTextColor(
      ContextCompat.getColor(
        requireContext(),
        if (isValid) ColorRes.phoneNumberError else ColorRes.phoneNumberText
      )
    )
  }

  /**
   * False shows the third section's image and hides the title; true shows the second section's
   * image and the title. The other image is INVISIBLE, keeping its layout space.
   */
  private fun setupViews(hideResetPassword: Boolean) {
    if (!hideResetPassword) {
      show(binding.thirdSection.image)
      binding.secondSection.image.visibility = View.INVISIBLE
      setVisibleOrGone(binding.titleText, false)
    } else {
      binding.thirdSection.image.visibility = View.INVISIBLE
      show(binding.secondSection.image)
      show(binding.titleText)
    }
  }

  fun sendPhoneNumber() {
    phoneNumber = getFullPhoneNumber()
    // Sent with the EVENT_PHONE type; what follows depends on subscribers of the default bus.
    EventBus.getDefault().post(PartnerMemberEvent(phoneNumber, PartnerMemberEvent.PasswordEventType.EVENT_PHONE))
  }

  override fun onDismissed() {
    this.phoneNumber = ""
    this.binding.phoneInput.text?.clear()
  }

  fun getFullPhoneNumber(): String {
    // Country code plus carrier digits with a leading plus, e.g. code 45 and 12345678 give
    // +4512345678.
    return binding.countryPicker.fullNumberWithPlus
  }

  override fun onVisibility(visible: Boolean) {
    // Only becoming visible refocuses the input and raises the keyboard; hiding does nothing.
    if (visible) {
      val phoneInput = binding.phoneInput
      phoneInput.requestFocus()

      activity?.run { showKeyboard(this, phoneInput) }
    }
  }

  companion object {
    fun newInstance(phoneNumber: String = "", resetPassword: Boolean = false) = PhoneFragment().apply {
      arguments = Bundle().apply {
        putString("PhoneNumber", phoneNumber)
        putBoolean("ResetPassword", resetPassword)
      }
    }
  }

  override fun getScreenName(): String {
    return "Phone Screen"
  }
}
