/*
 * Shows the payment choices in a bottom-anchored dialog and reports the confirmed card. The
 * presenter, attached in onViewCreated, fills the list synchronously through showPaymentMethods,
 * which also sets selectedIndex. Row taps then arrive in onPaymentMethodSelected, which moves the
 * isPreferred mark, stores selectedPaymentType and enables the confirm button. setPaymentMode and
 * setSelectedPaymentType must run before the view is created, because setupAdapter reads them.
 * When the destination is skipped, credit cards and adding a payment method are refused with a
 * warning.
 */
package app.ui.payment

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.R
import app.taxi.model.Card
import app.ui.binding.ErrorListBinding
import androidx.fragment.app.Fragment
import app.ui.sheet.BaseDialogFragment
import app.ui.sheet.FragmentHost
import dk.dorvevo.app.ui.custom.ErrorPopup
import dk.dorvevo.app.ui.add_card.AddCardActivity
import javax.inject.Inject

class PaymentSelectionDialog : BaseDialogFragment(), PaymentSelectionView,
    PaymentMethodViewHolder.OnPaymentMethodClickListener {

    @Inject
    lateinit var presenter: PaymentSelectionPresenter

    private var _binding: ErrorListBinding? = null
    private val binding get() = _binding!!

    private val adapter by lazy { PaymentMethodAdapter() }
    /**
     * Index of the marked row in the adapter list, or -1 when none is marked.
     */
    private var selectedIndex: Int = -1
    private var isDestinationSkipped = false
    private var listener: OnPaymentSelectedListener? = null
    private var paymentMode = 0
    private var selectedPaymentType: Card? = null

    /**
     * Runs after the presenter is attached: loadPaymentMethods returns only after
     * showPaymentMethods has set the items and selectedIndex, so the loop below sees the new list.
     * The disabled types are set before the first layout creates holders, which each take the
     * array.
     */
    private fun setupAdapter() {
        binding.recyclerList.adapter = adapter
        presenter.loadPaymentMethods(selectedPaymentType, paymentMode)
        adapter.setListener(this)

        if (isDestinationSkipped) {
            adapter.setDisabledPaymentTypes(
                arrayOf(
                    "creditcard",
                    "add_payment"
                )
            )
        }
        // The presenter can mark more than one card, for example a profile card whose name matches
        // and an account or voucher whose id matches. This pass leaves only the selected row
        // marked: with selectedIndex 2, rows 0, 1 and 3 onward are cleared and rebound.
        for (i in adapter.getItems().indices) {
            val item = adapter.getItems()[i]
            // Every row not equal to the selected one loses its preferred mark, every row when
            // none is selected.
            if (selectedIndex == -1 || item != adapter.getItems()[selectedIndex]) {
                item.isPreferred = false
                adapter.notifyItemChanged(i)
            }
        }
    }

    private fun confirmSelection(paymentType: Card) {
        listener?.onPaymentSelected(paymentType)
        dismiss()
    }

    private fun setupClickListeners() {
        binding.actionButton.setOnClickListener(::onConfirmClicked)
        binding.iconView.setOnClickListener(::onCancelClicked)
    }

    /**
     * The confirm button starts disabled and is enabled only after onPaymentMethodSelected has
     * stored a card, so selectedPaymentType is non-null whenever it can be clicked.
     */
    private fun onConfirmClicked(view: View?) {
        confirmSelection(selectedPaymentType!!)
    }

    private fun onCancelClicked(view: View?) {
        dismiss()
    }

    fun setPaymentMode(paymentMode: Int) {
        this.paymentMode = paymentMode
    }

    /**
     * Replaces the adapter's list with the presenter's and redraws every row; pos becomes
     * selectedIndex, which is -1 when nothing was preselected.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun showPaymentMethods(paymentMethods: MutableList<Card>, pos: Int) {
        selectedIndex = pos
        adapter.setItems(paymentMethods)
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener: OnPaymentSelectedListener?) {
        this.listener = listener
    }

    /**
     * Payment method selected
     *
     * @param paymentType the selected type of payment
     * @param position the position of the item in the payment method list
     */
    override fun onPaymentMethodSelected(paymentType: Card, position: Int) {
        // if selected type is add card OR is a credit card
        if (isDestinationSkipped && (paymentType.type == "add_payment" ||
            paymentType.isCreditCard)) {
            // The tap is refused before anything changes, so the previous selection and the
            // confirm button's state stay as they were.
            showMessage(getString(R.string.warning_change_payment_method))
            return
        }
        // Holds the last tapped row that the check above let through.
        selectedPaymentType = paymentType
        // select new payment method from the list
        if (selectedIndex != position) {
            // Example: with row 0 marked and row 3 tapped, row 0 is unmarked and row 3 marked,
            // both are rebound, selectedIndex becomes 3 and confirm is enabled. getOrNull and the
            // -1 check cover the case where nothing was marked. Tapping the marked row again only
            // updates selectedPaymentType above.
            adapter.getItems().getOrNull(selectedIndex)?.isPreferred = false
            adapter.getItems()[position].isPreferred = true
            if (selectedIndex != -1) adapter.notifyItemChanged(selectedIndex)
            adapter.notifyItemChanged(position)
            selectedIndex = position
            binding.actionButton.setEnabled(true)
        }
    }

    fun setSelectedPaymentType(paymentType: Card?) {
        selectedPaymentType = paymentType
    }

    /**
     * Announces the text for screen readers and shows it in the error popup with the long toast
     * duration.
     */
    fun showMessage(description: String) {
        binding.errorPopup.announceForAccessibility(description)
        binding.errorPopup.showMessage(description, Toast.LENGTH_LONG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, so presenter is set before onViewCreated uses it.
        component().inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = ErrorListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        presenter.detach()
        // The presenter is detached before the binding is cleared; any access to binding after
        // this throws until onCreateView inflates again.
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Anchors the dialog to the bottom at full width with a transparent window background.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attach(this)

        // The flag must be read before setupAdapter, which uses it to choose the disabled types.
        arguments?.let {
            isDestinationSkipped = it.getBoolean(KEY_DESTINATION_SKIPPED)
        }
        setupAdapter()
        val colorResId: Int = if (isDestinationSkipped) {
            R.color.text_disabled
        } else {
            R.color.text_default
        }
        binding.actionButton.setEnabled(false)
        val temp = binding.titleView.text.toString()
        val length = binding.titleView.text.length
        val str = SpannableString(temp)
        val titleView = binding.titleView
        // The whole title text is one clickable span. It opens AddCardActivity and closes the
        // dialog, or shows the warning when the destination is skipped.
        str.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.setUnderlineText(true)
            }

            override fun onClick(textView: View) {
                if (!isDestinationSkipped) {
                    activity?.startActivity(AddCardActivity.newIntent(requireContext(), ""))
                    dismiss()
                } else {
                    // adding a payment method is disabled, so explain why
                    showMessage(getString(R.string.warning_change_payment_method))
                }
            }
        }, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        str.setSpan(ForegroundColorSpan(
            ContextCompat.getColor(titleView.context, colorResId)),
            0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleView.text = str
        // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight hides
        // the tap highlight on the title.
        titleView.movementMethod = LinkMovementMethod.getInstance()
        titleView.highlightColor = Color.TRANSPARENT
        setupClickListeners()
    }

    /**
     * The dialog shows no screens of its own; its activity shows them.
     */
    override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {
        (activity as? FragmentHost)?.addFragment(fragment, tag, containerId, addToBackStack)
    }

    override fun getAnalyticsScreenName(): String {
        return ANALYTICS_SCREEN_NAME
    }

    /**
     * Handle interactions with the UI of the payment dialog
     */
    interface OnPaymentSelectedListener {
        fun onPaymentSelected(paymentType: Card)
    }

    companion object PaymentSelectionDialogFactory {
        private const val KEY_DESTINATION_SKIPPED = "IsDestinationSkipped"
        private const val ANALYTICS_SCREEN_NAME = "Select Payment Screen"

        /**
         * The skip flag travels in the fragment arguments and is read back in onViewCreated; mode,
         * selection and listener must be set through the setters.
         */
        fun create(isDestinationSkipped: Boolean): PaymentSelectionDialog {
            val dialog = PaymentSelectionDialog()
            val args = Bundle()
            args.putBoolean(KEY_DESTINATION_SKIPPED, isDestinationSkipped)
            dialog.setArguments(args)
            return dialog
        }
    }
}

// The popup's show under the name this dialog calls it by.
private fun ErrorPopup.showMessage(description: String, severity: Int) = show(description, severity)
