/*
 * Shows one partner membership screen that either takes a member number (and, for one partner
 * name, a second value) or shows an already registered membership with a delete action.
 * onViewCreated reads the PartnerDbInfo from the arguments and fills the texts from the presenter.
 * It then picks the entry state (showSuccess) or the registered state (finish), and only after
 * that wires the listeners. The presenter is attached in onCreateView and calls back through
 * PartnerDetailView: showPartner replaces the held info, showError shows the API error, and finish
 * or showSuccess switch state. closeOrPop posts the current info as a sticky event before handing
 * over to the base class.
 */
package dk.dorvevo.app.ui.dorvevo_partner

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.taxi.model.ApiError
import app.ui.sheet.BaseFragment
import app.ui.binding.DoubleFormBinding
import app.ui.dialog.ActionDialog
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import events.PartnerMemberEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import booking.model.PartnerDbInfo
import booking.model.getAttributesFor
import app.partner.PartnerDetailView
import app.partner.PartnerRegistrationPresenter
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import org.greenrobot.eventbus.EventBus
import app.util.applyUnderlineRes
import app.util.hideKeyboard
import app.util.setVisibleOrGone
import app.util.showKeyboard
import app.util.newConfirmDialogData
import app.util.showApiError

class RegisterPartnerFragment : BaseFragment(), PartnerDetailView {

    companion object {
        /**
         * A null argument is allowed; onViewCreated then falls back to a PartnerDbInfo built from
         * empty strings, which leads to the entry state. The key must match the one read in
         * onViewCreated.
         */
        fun newInstance(dorvevoPartnersDbInfo: PartnerDbInfo?) = RegisterPartnerFragment().apply {
            arguments = Bundle().apply {
                putParcelable("dorvevo_partner_db_info", dorvevoPartnersDbInfo)
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; the binding getter throws a
     * NullPointerException outside that window.
     */
    private var _binding: DoubleFormBinding? = null
    private val binding get() = _binding!!

    /**
     * Filled by component.inject in onCreate, so it is ready before onCreateView attaches the
     * view.
     */
    lateinit var presenter: PartnerRegistrationPresenter

    /**
     * Set in onViewCreated and replaced by showPartner; reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dorvevoPartnersDbInfo: PartnerDbInfo

    private val inputWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        // Shared by both inputs. For the special partner name, both fields are checked on every
        // edit; otherwise only the text that just changed is measured against the first minimum.
        override fun afterTextChanged(s: Editable) {
            // "ÆS" also needs the second input, bounded by a minimum and maximum length
            if (dorvevoPartnersDbInfo.partnerName == "ÆS") {
                // All three bounds must hold. For example, with a second minimum of 4 and maximum
                // of 8, a second input of 3 or 9 characters keeps the button off even if the first
                // input is long enough.
                binding.secondButton.isEnabled =
                    (binding.firstInput.text?.length ?: 0) >= resources.getInteger(R.integer.first_input_min_length) && (binding.secondInput.text?.length ?: 0) >= resources.getInteger(
                        R.integer.second_input_min_length
                    ) &&
                            (binding.secondInput.text?.length ?: 0) <= resources.getInteger(R.integer.second_input_max_length)
            } else {
                binding.secondButton.isEnabled =
                    s.length >= resources.getInteger(R.integer.first_input_min_length)
            }
        }
    }

    /**
     * Runs after the first state is drawn, so the setText and clear calls made in onViewCreated do
     * not reach the watcher.
     */
    private fun bindListeners() {
        binding.firstInput.addTextChangedListener(inputWatcher)
        binding.secondInput.addTextChangedListener(inputWatcher)
        binding.includedSection.image.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                closeScreen()
            }
        })

        binding.secondButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                activity?.let {
                    it.hideKeyboard()
                }
                // An empty memberId means nothing is registered yet, so the button submits a new
                // PartnerDbInfo built from the partner name, both inputs and getAttributesFor. In
                // the registered state it only closes.
                if (dorvevoPartnersDbInfo.memberId.isEmpty()) {
                    presenter.onPartnerSelected(
                        PartnerDbInfo(
                            dorvevoPartnersDbInfo.partnerName,
                            binding.firstInput.text.toString(),
                            getAttributesFor(dorvevoPartnersDbInfo.partnerName),
                            binding.secondInput.text.toString()
                        )
                    )
                } else {
                    closeScreen()
                }
            }
        })

        binding.firstButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                val confirmDialog = newConfirmDialogData(
                    getString(R.string.label_confirm_card_delete), getString(R.string.label_delete_partner_dialog_description), getString(R.string.label_yes),
                    getString(R.string.label_no)
                )
                // Deletion happens only through the confirm action; choosing no does nothing here.
                confirmDialog.setOnActionClickListener(object : ActionDialog.ActionClickListener {
                    override fun onActionClick(v: View) {
                        presenter.deletePartner(dorvevoPartnersDbInfo.partnerName)
                    }
                })
                confirmDialog.show(childFragmentManager, "")
            }
        })

        val view = requireView()
        // The root view must be focusable and focused to receive key events, including back.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { v, keyCode, event ->
            handleBackKey(v, keyCode, event)
        }
    }

    private fun handleBackKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of back is consumed. The press returns false, so closeScreen runs once
        // per back tap.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            closeScreen()
            return true
        }
        return false
    }

    /**
     * Switches to the read-only registered state: inputs are disabled and show the stored values,
     * continue is always enabled, and the first button becomes the delete link.
     */
    override fun finish() {
        binding.secondButton.isEnabled = true
        binding.secondButton.text = getString(R.string.s_continue)
        binding.firstButton.setVisibleOrGone()
        binding.firstButton.applyUnderlineRes(
            requireContext(),
            R.string.delete_smart_id
        )
        binding.labelThree.setVisibleOrGone()
        binding.labelThree.text = presenter.getRegisterInfo(dorvevoPartnersDbInfo.partnerName)
        binding.firstInputLayout.isFocusable = false
        binding.firstInput.isEnabled = false
        binding.firstInput.setText(dorvevoPartnersDbInfo.memberId)

        if (dorvevoPartnersDbInfo.partnerName == "ÆS") {
            binding.secondInputLayout.setVisibleOrGone()
            binding.secondInputLayout.isFocusable = false
            binding.secondInput.isEnabled = false
            binding.secondInput.setText(dorvevoPartnersDbInfo.zipcode)
        }

        // The activation line is shown only when a date exists, and its text is set only in that
        // case.
        binding.labelOne.setVisibleOrGone(
            dorvevoPartnersDbInfo.activationDate.isNotEmpty()
        )
        if (dorvevoPartnersDbInfo.activationDate.isNotEmpty()) {
            binding.labelOne.text =
                getString(R.string.smart_id_activated_at) + dorvevoPartnersDbInfo.activationDate
        }

        // Runs on the main dispatcher because hideKeyboard works on views; the keyboard is hidden
        // 200 ms after the state change.
        CoroutineScope(Dispatchers.Main).launch {
            delay(200)
            activity?.let { it.hideKeyboard() }
        }
    }

    override fun closeOrPop(dismissed: Boolean) {
        // Sticky, so a subscriber that registers after this screen closes still gets the latest
        // info, including any info replaced by showPartner.
        EventBus.getDefault().postSticky(
            PartnerMemberEvent(
                "",
                dorvevoPartnersDbInfo,
                PartnerMemberEvent.PasswordEventType.EVENT_PARTNER_MEMBER_ID
            )
        )
        // Always passes false, whatever dismissed was.
        super.closeOrPop(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DoubleFormBinding.inflate(inflater, container, false)
        // Attached before the view is returned; onDestroyView detaches it through
        // presenter.onDestroy before the binding is cleared.
        presenter.attach(this)
        return binding.root
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val greenTextPart = SpannableString(binding.labelFour.text.toString())

        // For a label "Done." of length 5, periodIndex is 4 and the span colours the range 4 to 5,
        // the final period.
        val periodIndex = greenTextPart.length - 1
        if (greenTextPart[periodIndex] == '.') {
            greenTextPart.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.accent
                    )
                ), greenTextPart.length - 1,
                greenTextPart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        arguments?.let {
            // From API 33 (TIRAMISU) the typed getParcelable is used; older versions read a
            // Parcelable and cast it, and a wrong type also falls back to the default.
            dorvevoPartnersDbInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "dorvevo_partner_db_info",
                    PartnerDbInfo::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                val parcelable = it.getParcelable<Parcelable>("dorvevo_partner_db_info")
                parcelable as? PartnerDbInfo
            } ?: PartnerDbInfo("", "", "")
        }

        // The info must be set before these presenter calls, which key on partnerName.
        binding.labelFour.text = presenter.getRegisterTitle(dorvevoPartnersDbInfo.partnerName)
        binding.labelTwo.text = presenter.getRegisterDescription(dorvevoPartnersDbInfo.partnerName)
        // For these two partner names, the description is left-aligned and any web address, email
        // or phone number in it becomes a link.
        if (dorvevoPartnersDbInfo.partnerName == "Pluskortet" ||
            dorvevoPartnersDbInfo.partnerName == "STU"
        ) {
            binding.labelTwo.gravity = Gravity.START
            Linkify.addLinks(binding.labelTwo, Linkify.ALL)
        }
        // The registered state needs both a partner name and a member id; anything else opens
        // entry.
        if (dorvevoPartnersDbInfo.partnerName.isNotEmpty()) {
            if (dorvevoPartnersDbInfo.memberId.isNotEmpty()) finish() else showSuccess()
        } else {
            showSuccess()
        }
        bindListeners()
    }

    /**
     * Resets to the entry state: fields are cleared and enabled, the hint and label come from the
     * presenter, and the action button starts disabled until the watcher enables it.
     */
    override fun showSuccess() {
        activity?.let {
            showKeyboard(it, binding.firstInput)
        }
        binding.firstInput.text?.clear()
        binding.firstInput.isFocusable = true
        binding.firstInput.isEnabled = true
        binding.firstInputLayout.hint = presenter.getLabel(dorvevoPartnersDbInfo.partnerName)
        binding.firstInput.hint = presenter.getHint(dorvevoPartnersDbInfo.partnerName)
        binding.firstInput.requestFocus()
        showKeyboard(requireActivity(), binding.firstInput)

        binding.labelThree.setVisibleOrGone(false)
        binding.labelOne.setVisibleOrGone(false)

        // The second input is shown and reset only for the special partner name.
        if (dorvevoPartnersDbInfo.partnerName == "ÆS") {
            binding.secondInputLayout.setVisibleOrGone()
            binding.secondInput.text?.clear()
            binding.secondInputLayout.isFocusable = true
            binding.secondInput.isEnabled = true
        }

        binding.secondButton.setVisibleOrGone()
        binding.secondButton.text = presenter.getActionLabel(dorvevoPartnersDbInfo.partnerName)
        binding.secondButton.isEnabled = false

        binding.firstButton.setVisibleOrGone(false)
    }

    /**
     * All three listeners are empty, so the dialog only informs and the screen stays in its
     * current state.
     */
    override fun showError(apiError: ApiError) {
        activity?.let {
            val confirmText = getString(R.string.label_try_again)
            it.showApiError(apiError, confirmText, "", object : StateInfoDialog.Listener {
                override fun onRetry() {
                }

                override fun onClose() {
                }
            }, object : StateInfoDialog.DismissListener {
                override fun onDismissed(dismissed: Boolean) {
                }
            })
        }
    }

    /**
     * Only stores the info and redraws nothing; the next continue click and closeOrPop use it.
     */
    override fun showPartner(dorvevoPartnersDbInfo: PartnerDbInfo) {
        this.dorvevoPartnersDbInfo = dorvevoPartnersDbInfo
    }

    override fun getScreenName(): String {
        return "Register Partner Screen"
    }
}
