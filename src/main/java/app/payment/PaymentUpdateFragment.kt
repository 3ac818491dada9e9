/*
 * Shows one saved payment method (card, cash or account) with its name, icon, number and expiry,
 * and lets the user make it the default, rename it or delete it. The card arrives as the
 * "PaymentBundle" Parcelable argument and can later be replaced by a sticky EventBus Card event,
 * and each one re-runs bindPaymentDetails. User actions go to the injected PaymentUpdatePresenter,
 * which calls back through PaymentUpdateView to close the screen or report errors. The presenter
 * is attached in onCreateView and detached in onDestroyView together with EventBus unregistration,
 * so binding is only usable between those two calls.
 */
package app.payment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.R
import app.taxi.model.ApiError
import app.taxi.model.Card
import app.ui.sheet.BaseFragment
import app.ui.binding.PaymentUpdateBinding
import app.ui.dialog.ActionDialog
import app.util.DateFormatter
import app.util.newConfirmDialogData
import app.util.showErrorDialog
import app.util.applyUnderlineRes
import app.util.hide
import app.util.show
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class PaymentUpdateFragment : BaseFragment(), PaymentUpdateView {

    @Inject
    lateinit var presenter: PaymentUpdatePresenter


    private var _binding: PaymentUpdateBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var deleteDialog: ActionDialog? = null


    /**
     * The payment being shown; while it is null, bindPaymentDetails and the name and default click
     * handlers do nothing.
     */
    private var paymentType: Card? = null

    /**
     * True while a set-default request is pending, so showError knows to re-enable the button that
     * this request disabled.
     */
    private var settingDefault = false


    fun setupClickListeners() {
        binding.layoutPaymentName.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                // Renaming opens PaymentNameFragment for every type except account.
                if (paymentType != null) {
                    if (paymentType?.type != "account") {
                        addFragment(PaymentNameFragment.newInstance(paymentType))
                    }
                }
            }
        })

        binding.btnSetDefault.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                // Every branch saves the selection through savePaymentType: credit cards by name,
                // cash by the type itself, and account by its id. A credit card that is not yet
                // default also asks the server, and the screen stays open with the button disabled
                // until the presenter closes it or showError re-enables it. The other handled
                // cases close at once, and unhandled types do nothing.
                paymentType?.let {
                    if (it.isCreditCard) {
                        presenter.savePaymentType(it.name, it.type)
                        if (!(it.isDefault)) {
                            binding.btnSetDefault.isEnabled = false
                            settingDefault = true
                            presenter.setDefaultPayment(it.profile, it.name)
                        } else {
                            dismissFragment()
                        }
                    } else if (it.type == "cash") {
                        presenter.savePaymentType(it.type, it.type)
                        dismissFragment()
                    } else if (it.type == "account") {
                        presenter.savePaymentType(it.id.toString(), it.type)
                        dismissFragment()
                    }
                }
            }
        })

        binding.btnDelete.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                showDeleteDialog()
            }
        })
    }

    override fun getScreenName(): String {
        return "Payment Update Screen"
    }

    /**
     * Builds a confirm dialog whose action deletes this payment by its profile and name; the
     * presenter closes the screen after the server confirms.
     */
    fun showDeleteDialog() {
        val title = getString(R.string.label_delete_card_title)
        val message = getString(R.string.label_delete_card_content)
        val deleteButtonTitle = getString(R.string.label_delete)
        val cancelButtonTitle = getString(R.string.label_cancel)
        deleteDialog = newConfirmDialogData(title,
                message, deleteButtonTitle,
                cancelButtonTitle)
        deleteDialog?.setOnActionClickListener(object : ActionDialog.ActionClickListener {
            override fun onActionClick(view: View) {
                val type = paymentType?.profile
                val paymentName = paymentType?.name
                presenter.deletePayment(type!!, paymentName!!)
            }
        })
        deleteDialog?.show(childFragmentManager, "")
    }

    /**
     * Fills the views from paymentType and compares it with the stored default key, which may be a
     * card name, a type such as "cash" or an account id, matching how setupClickListeners saves
     * it.
     */
    fun bindPaymentDetails() {
        val defaultPayment = presenter.getDefaultPaymentType()
        paymentType?.let { payment ->
            binding.tvPaymentName.text = payment.name
            binding.ivCardType.setImageResource(
                Card.resolveTypeIcon(
                    requireContext(),
                    payment.cardBrand.lowercase(Locale.ROOT),
                    payment.type.lowercase(Locale.ROOT),
                )
            )
            // Cash and account get localized labels; any other type is shown as its raw string.
            binding.tvPaymentType.text = when (payment.type) {
                "cash" -> getString(R.string.label_cash)
                "account" -> {
                    getString(R.string.label_account)
                }

                else -> payment.type
            }

            // Checked in order: a card number first, then account, then cash, otherwise the number
            // row is hidden.
            if (payment.cardNo.isNotEmpty()) {
                binding.layoutCardNumber.show()
                // masked card number: first four digits, next two digits, last four digits
                binding.tvCardNumber.text = String.format(requireContext().getString(R.string.new_credit_card_mask), payment.cardNo.substring(0, 4), payment.cardNo.substring(4, 6), payment.cardNo.substring(payment.cardNo.length - 4))
            }
            else if (payment.type == "account") {
                binding.layoutCardNumber.show()
                binding.tvCardNumber.text = payment.id.toString()
            }
            else if (payment.type == "cash") {
                // Cash hides the non-cash section and detail and reuses the number row for an info
                // message.
                binding.nonCashSection.hide(false)
                binding.layoutCardNumber.show()
                binding.nonCashDetail.hide(false)
                binding.tvCardNumber.text = getString(R.string.label_cash_payment_info)
            }
            else binding.layoutCardNumber.hide(false)
            // Shown as already default when the stored key equals this card's name (credit cards
            // only), its type, or its id as a string. For example, a stored "cash" matches a cash
            // entry.
            if ((payment.isCreditCard && defaultPayment == payment.name) || defaultPayment == payment.type || defaultPayment == payment.id.toString()) {
                binding.btnSetDefault.isEnabled = false
                binding.btnSetDefault.text = getString(R.string.label_default_payment)
            } else {
                binding.btnSetDefault.isEnabled = true
                binding.btnSetDefault.text = getString(R.string.label_set_as_default)

            }
            try {
                // Expiry is expected as "MM-yy", so "08-27" displays as "08/27". It is compared
                // with today in the same format, and a negative result marks it expired, which
                // colors it and disables the default button even if the check above enabled it.
                if (payment.expiry.isNotEmpty() && payment.expiry.contains("-")) {
                    binding.layoutExpiry.show()
                    val expiryDate = payment.expiry
                    val currentDate = Calendar.getInstance().time
                    val today = DateFormatter.format(currentDate, "MM-yy")
                    val isExpired = DateFormatter.compareDates(expiryDate, today, "MM-yy") < 0
                    val date = payment.expiry.split("-")
                    binding.tvExpiry.text = "${date[0]}/${date[1]}"
                    if (isExpired) {
                        binding.tvExpiry.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorExpired))
                    } else
                        binding.tvExpiry.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorValid))

                    if (isExpired)
                        binding.btnSetDefault.isEnabled = false
                } else {
                    binding.layoutExpiry.hide(false)
                }
            } catch (e: IndexOutOfBoundsException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun dismissFragment() {
        closeFragment(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onCreateView uses presenter.
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = PaymentUpdateBinding.inflate(inflater, container, false)
        // Attached here and detached in onDestroyView, so presenter callbacks reach the view only
        // while binding exists.
        presenter.attachView(this)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregisters before the binding is cleared, so no event handler rebinds against a null
        // binding.
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        _binding = null
        super.onDestroyView()
    }

    override fun onDismissRequested() {
        dismissFragment()
    }

    override fun showError(apiError: ApiError?) {
        // Only the set-default flow disabled the button, so only that flow re-enables it. The
        // null-checked binding access lets this run without throwing after the view is destroyed.
        if (settingDefault) {
            settingDefault = false
            _binding?.btnSetDefault?.isEnabled = true
        }
        activity?.let {
            it.showErrorDialog(apiError, null)
        }

    }

    override fun onCancelRequested() {
        dismissFragment()
    }

    /**
     * Sticky, so a Card posted before registration is still delivered when onViewCreated
     * registers. Main thread, because the handler touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPaymentTypeUpdate(updatedPaymentType: Card) {
        EventBus.getDefault()
            .removeStickyEvent(updatedPaymentType) // consume the sticky event so it is not delivered again
        paymentType = updatedPaymentType
        bindPaymentDetails()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // API 33 and later use the typed getParcelable. Older versions use the deprecated form
            // and cast, giving null if the value is not a Card.
            paymentType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("PaymentBundle", Card::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("PaymentBundle") as? Card
            }
        }
        // Only credit cards get a visible delete button.
        if (paymentType?.isCreditCard == true) {
            binding.btnDelete.show()
            binding.btnDelete.applyUnderlineRes(
                requireContext(), R.string.label_delete_card)
        }
        // Binding and click setup happen before registration, so a sticky Card delivered on
        // registration overrides the argument card and rebinds.
        bindPaymentDetails()
        setupClickListeners()
        EventBus.getDefault().register(this)
    }

    companion object {
        /**
         * Wraps the card as the "PaymentBundle" argument that onViewCreated reads back.
         */
        fun newInstance(paymentType: Card): PaymentUpdateFragment {
            val args = Bundle()
            args.putParcelable("PaymentBundle", paymentType)
            val fragment = PaymentUpdateFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

// The card's fields under the names this screen reads them by.
private val Card.cardBrand get() = provider
private val Card.expiry get() = cardExpires
