package app.promotions.discount

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.R
import app.ui.binding.FragmentAddDiscountBinding
import app.util.hideKeyboard
import app.util.showKeyboard
import app.ui.sheet.BaseFragment
import app.ui.sheet.ActionBottomSheet as BaseMenuFragment
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hosted inside a BaseMenuFragment whose action button submits the code; each parent call is a
 * cast that does nothing under any other parent.
 */
class AddDiscountFragment : BaseFragment(), AddDiscountView {
    @Inject
    lateinit var presenter: AddDiscountPresenter

    private var _binding: FragmentAddDiscountBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    override fun getScreenName(): String
        = "Add Discount Screen"

    // When editing the discount field, this updates the enabled and disabled state
    // of the action button on the parent menu fragment.
    private val discountWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // Any edit clears a stale error. Both bounds are inclusive: with min 4 and max 10, lengths
        // 4 and 10 enable the button and 11 disables it.
        override fun afterTextChanged(s: Editable) {
            // Update the parent's button.
            // The button should only be enabled when the entered text is within the length
            // range. Otherwise, it should be disabled.
            binding.discountErrorPopup.hide()
            (parentFragment as? BaseMenuFragment)?.setActionEnabled(
                s.length >= resources.getInteger(R.integer.min_length) &&
                        s.length <= resources.getInteger(R.integer.max_length)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onCreateView, which uses the presenter.
        appComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddDiscountBinding.inflate(inflater, container, false)
        // Paired with detachView in onDestroyView, so presenter callbacks only reach a view that
        // has a binding.
        presenter.attachView(this)
        return binding.root
    }

    override fun onDestroyView() {
        // If there is a parent menu fragment, reset its action button on exit.
        (parentFragment as? BaseMenuFragment)?.clearAction()
        // Listener removal and detach must precede nulling the binding, because the watcher and
        // presenter callbacks dereference it.
        binding.inputField.removeTextChangedListener(discountWatcher)
        presenter.detachView()
        _binding = null
        super.onDestroyView()
    }

    /**
     * The field starts empty, so the action stays disabled until the watcher sees a length in
     * range.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (parentFragment as? BaseMenuFragment)?.setActionEnabled(false)
        (parentFragment as? BaseMenuFragment)?.setProgressVisible(false)
        binding.let {
            it.inputField.requestFocus()
            showKeyboard(requireActivity(), it.inputField)
        }
        setupListeners()
    }

    /**
     * Configure UI action listeners for this fragment's UI.
     */
    private fun setupListeners() {
        (parentFragment as? BaseMenuFragment)?.showAction(R.string.add_discount,
            object : ClickThrottleListener() {
                override fun onThrottledClick(v: View) {
                    // Repeats the watcher's range check, so this click handler never submits an
                    // out-of-range code.
                    val length = binding.inputField.text.toString().length
                    // Only submit when the text is within the length range.
                    if (length >= resources.getInteger(R.integer.min_length)
                        && length <= resources.getInteger(R.integer.max_length)
                    ) {
                        // Add the entered discount code.
                        presenter.addDiscountCode(binding.inputField.text.toString())
                    }
                }
            })
        // Added once per view creation and removed in onDestroyView, so listeners do not pile up
        // across view recreations.
        binding.inputField.addTextChangedListener(discountWatcher)
    }

    /**
     * Show interaction following the successful entry of the discount code.
     */
    override fun showViewsForDiscountAdded() {
        // Hide the error popup.
        binding.discountErrorPopup.hide()

        // Close the input method after a short delay.
        CoroutineScope(Dispatchers.Main).launch {
            delay(200)
            // The activity is read again after the delay because the fragment may have detached in
            // the meantime.
            activity?.let { it.hideKeyboard() }
        }
        setLoading()
    }

    /**
     * Show the error submitting the discount code.
     *
     * @param description A concise explanation of the error in the device's language.
     */
    override fun showError(description: String) {
        // Provide early notice of the failure in the interest of accessibility.
        binding.discountErrorPopup.announceForAccessibility(description)
        // Show the error in a fixed popup.
        binding.discountErrorPopup.show(description)
    }
}
