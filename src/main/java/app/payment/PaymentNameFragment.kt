/*
 * Lets the user name a payment card, either renaming an existing card inside a bottom sheet or
 * naming a new card being added. onViewCreated unpacks the arguments from newInstance, switches
 * the layout between the two modes and wires the listeners. A text watcher enables the save or add
 * control only while the name is non-empty. A rename that changes the name goes to the injected
 * presenter, which calls back through the view methods; otherwise the card is posted on EventBus
 * and the screen closes.
 */
package app.payment

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import app.res.R
import app.taxi.model.ApiError
import app.taxi.model.Card
import app.ui.binding.FormInputBinding
import app.ui.binding.ImageBinding2
import app.ui.dialog.ActionDialog
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.BaseFragment
import app.util.newConfirmDialogData
import app.util.setVisibleOrGone
import app.util.showErrorDialog
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import org.greenrobot.eventbus.EventBus

class PaymentNameFragment : BaseFragment(), PaymentNameView {

    companion object {
        /**
         * The bundle keys written here must match the ones read in onViewCreated; ccTicket
         * defaults to an empty string, which leaves the add button inert.
         */
        fun newInstance(payment: Card? = null, isAddCard: Boolean = false, ccTicket: String = "") =
            PaymentNameFragment().apply {
                val extraBundle = Bundle().apply {
                    putParcelable("PaymentBundle", payment)
                    putBoolean("isAddCard", isAddCard)
                    putString("ccTicket", ccTicket)
                }
                arguments = extraBundle
            }
    }

    private var _binding: FormInputBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Injected in onCreate, so it is set before onViewCreated attaches the view.
     */
    lateinit var mCardNamePresenter: PaymentEditPresenter
    private var paymentBundle: Card? = null
    private var pendingError: ApiError? = null
    private var mode = 0
    private var ccTicket: String? = null
    private var isAddCard = false

    private val nameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            updateTextColor()
        }

        // Whitespace-only text counts as non-empty here, although the add click trims it. In add
        // mode the form's own button is toggled; otherwise the Save action of an enclosing bottom
        // sheet, if there is one.
        override fun afterTextChanged(s: Editable) {
            if (isAddCard) {
                binding.addCardButton.isEnabled = s.isNotEmpty()
            } else {
                val sheet = parentFragment as? ActionBottomSheet
                sheet?.setActionEnabled(s.isNotEmpty())
            }
        }

    }

    private fun showDiscardDialog() {
        newConfirmDialogData(
            getString(R.string.title_discard_card_changes),
            getString(R.string.desc_discard_card_changes),
            getString(R.string.label_confirm),
            getString(R.string.label_cancel)
        )
            .apply {
                setOnActionClickListener(
                    object : ActionDialog.ActionClickListener {
                        override fun onActionClick(view: View) {
                            activity?.onBackPressed()
                        }
                    }
                )
            }.show(childFragmentManager, "")
    }

    override fun setMode(mode: Int) {
        this.mode = mode
    }

    override fun setError(error: ApiError) {
        // Holds the error until showPendingError, so it can be shown later than the failure.
        pendingError = error
    }

    override fun showPendingError() {
        // Shows the stored error if there is one, whatever the mode, then clears it so each error
        // appears at most once.
        if (mode == 1 && pendingError != null || pendingError != null) {
            activity?.showErrorDialog(pendingError, null)
        }
        pendingError = null
    }

    fun updateTextColor() {
        binding.nameInput.setTextColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.input_text
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component()
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =
            FormInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        (parentFragment as? ActionBottomSheet)?.clearAction()
        binding.nameInput.removeTextChangedListener(nameWatcher)
        mCardNamePresenter.detachView()
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCardNamePresenter.attachView(this)
        arguments?.let {
            // From API 33 the typed getter is used; older versions read untyped and safe-cast, so
            // a non-Card value gives null.
            paymentBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("PaymentBundle", Card::class.java)
            } else {
                it.getParcelable<Parcelable>("PaymentBundle") as? Card
            }
            isAddCard = it.getBoolean("isAddCard")
            ccTicket = it.getString("ccTicket")
            // The name is pre-filled before the watcher is attached, so it does not trigger the
            // watcher; the cursor then moves to the end.
            binding.nameInput.setText(paymentBundle?.name)
            binding.nameInput.setSelection(binding.nameInput.text.length)
        }

        // Add mode shows the header, add button and back button, centres the title and uses the
        // add-card background; rename mode hides them and aligns the title to the start.
        val isAddCardVisibility = isAddCard
        binding.header.setVisibleOrGone(isAddCardVisibility)
        binding.titleText.gravity =
            if (isAddCardVisibility) Gravity.CENTER else Gravity.START
        binding.addCardButton.setVisibleOrGone(isAddCardVisibility)
        binding.toolbar.backButton.setVisibleOrGone(isAddCardVisibility)
        binding.root.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                if (isAddCardVisibility) R.color.add_card_background else R.color.background
            )
        )
        setupListeners()
        // Runs after setupListeners has disabled the sheet action, so Save stays disabled until
        // the first edit, even with a pre-filled name.
        attachTextWatcher()
    }

    fun setupListeners() {
        // The Save action exists only when an ActionBottomSheet hosts this fragment.
        if (parentFragment is ActionBottomSheet) {
            val sheet = parentFragment as ActionBottomSheet
            sheet.setActionEnabled(false)
            sheet.showAction(
                R.string.label_save,
                object : ClickThrottleListener() {
                    override fun onThrottledClick(view: View) {
                        // Only an existing card whose name changed goes through the presenter
                        if (paymentBundle != null && paymentBundle?.name != binding.nameInput.text.toString())
                            savePayment()
                        else
                            saveAndClose()

                    }

                }
            )
        }

        binding.addCardButton.setOnClickListener(object :
            ClickThrottleListener() {
            override fun onThrottledClick(view: View?) {
                // Nothing happens outside add mode or without a ticket, and this check keeps
                // ccTicket!! below from throwing. The name is trimmed before it is sent.
                if (isAddCard && !ccTicket.isNullOrEmpty()) {
                    showProgress()
                    val ccName = binding.nameInput.text.toString().trim()
                    mCardNamePresenter.addCard(ccName, ccTicket!!)
                }
            }

        }
        )

        binding.toolbar.backButton.setOnClickListener(object :
            ClickThrottleListener() {
            override fun onThrottledClick(view: View?) {
                if (isAddCard) {
                    showDiscardDialog()
                } else {
                    activity?.onBackPressed()
                }
            }

        }
        )
    }

    fun savePayment() {
        // Requires a card; the Save click calls this only when one exists. Sends the profile, the
        // old name and the untrimmed new name.
        paymentBundle!!.let {
            mCardNamePresenter.modifyPayment(it.profile, it.name, binding.nameInput.text.toString())
        }
    }

    override fun saveAndClose() {
        // Renames the card object in place, then posts it as a sticky event, so a subscriber that
        // registers later still receives it; with no card nothing is posted, but the screen still
        // closes.
        paymentBundle?.name = binding.nameInput.text.toString()
        paymentBundle?.let { EventBus.getDefault().postSticky(it) }
        closeFragment()
    }

    fun attachTextWatcher() {
        binding.nameInput.addTextChangedListener(nameWatcher)
        binding.nameInput.requestFocus()
    }

    override fun screenName(): String =
        "Payment Name Screen"

}

// The form's views under the names this screen reads them by.
private val FormInputBinding.addCardButton get() = actionSubmitBtn
private val FormInputBinding.nameInput: EditText get() = inputField
private val FormInputBinding.header get() = lyHeader2.root
private val FormInputBinding.titleText get() = txtHint
private val FormInputBinding.toolbar get() = lyHeader2
private val ImageBinding2.backButton get() = image
