/*
 * Lets the user enter, save or remove their initials and passes them to InitialsPresenter, which
 * reports back through InitialsView. newInstance stores the current initials in the arguments, and
 * onViewCreated uses them to prefill the field and switch between edit mode and delete mode. The
 * save button and the delete confirmation both call presenter.updateInitials. The presenter stores
 * an error with setErrorDialog before calling showApiErrorDialog, which displays it. The view
 * binding exists only from onCreateView to onDestroyView, and the presenter is attached and
 * detached at those same two points.
 */
package app.profile.initials

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.taxi.model.ApiError
import app.ui.binding.InputFormBinding
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import app.ui.dialog.ActionDialog
import app.ui.dialog.MessageDialog
import app.ui.sheet.BaseFragment
import app.util.EditTextUtils
import app.util.hideKeyboard
import app.util.showKeyboard
import app.util.setVisibleOrGone
import app.util.applyUnderlineRes
import app.util.newConfirmDialogData
import app.util.showErrorDialog
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InitialsFragment : BaseFragment(), InitialsView {

    @Inject
    lateinit var presenter: InitialsPresenter

    private var binding: InputFormBinding? = null
    /**
     * Holds the error the presenter set until showApiErrorDialog displays it, and is cleared when
     * that dialog is dismissed.
     */
    private var errorDialog: ApiError? = null

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        // Enables save only when the length lies within minLength and maxLength, both inclusive;
        // with minLength 2 and maxLength 4, "A" disables the button and "AB" enables it.
        override fun afterTextChanged(s: Editable) {
            val button = requireBinding().saveButton
            val length = requireBinding().input.getText()?.length ?: 0
            button.setEnabled(length >= resources.getInteger(R.integer.minLength) && length <= resources.getInteger(R.integer.maxLength))
        }
    }

    /**
     * Android applies these filters in order, each working on the previous one's output: typed
     * text is uppercased, cut to maxLength, then stripped of the characters sanitizeInput removes,
     * so stripping can leave fewer than maxLength characters.
     */
    private fun createInputFilters(): Array<InputFilter> {
        val filter = InputFilter { source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int -> sanitizeInput(source, start, end, dest, dstart, dend)
        }

        return arrayOf<InputFilter>(
            InputFilter.AllCaps(),
            InputFilter.LengthFilter(resources.getInteger(R.integer.maxLength)),
            filter
        )
    }

    // Strips brackets, parentheses, braces, underscores and spaces from the typed text.
    private fun sanitizeInput(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Only the inserted range from start to end is rewritten and dest is ignored. Typing "a
        // b_" reaches here as "A B_" and becomes "AB". Returning null keeps the source unchanged
        // under the InputFilter contract.
        if (source != null) {
            val subSequence = source.subSequence(start, end) 
            return Regex("[\\[\\](){}_ ]").replace(subSequence, "")
        }
        return null
    }

    /**
     * Called from onViewCreated after any prefilled text is set, so that text passes through
     * neither the filters nor the watcher.
     */
    private fun setupListeners() {
        EditTextUtils.prepare(requireBinding().input)
        requireBinding().input.requestFocus()
        requireBinding().input.filters = createInputFilters()
        requireBinding().input.addTextChangedListener(textWatcher)
        // Closing the soft keyboard leaves the screen the same way the back button does.
        requireBinding().input.setOnKeyboardDismissListener { goBack() }

        requireBinding().iconLayout.image.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                activity?.onBackPressed()
            }
        })

        requireBinding().saveButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                activity?.let { it.hideKeyboard() }
                // Sends the text as it is; the watcher has already kept the button disabled for
                // lengths outside the allowed range.
                presenter.updateInitials(requireBinding().input.getText().toString())
            }
        })

        requireBinding().cancelButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                showDeleteConfirmation()
            }
        })
    }

    private fun goBack() {
        // requireActivity throws when the fragment is detached, unlike the activity?. calls used
        // by the click handlers.
        requireActivity().onBackPressed()
    }

    /**
     * Valid only between onCreateView and onDestroyView; the text watcher depends on this.
     */
    private fun requireBinding(): InputFormBinding {
        return binding!!
    }

    /**
     * Confirming sends an empty string through the same presenter path as saving.
     */
    fun showDeleteConfirmation() {
        val title = getString(R.string.label_delete_initials)
        val message = getString(R.string.text_desc_delete_initials)
        val positiveText = getString(R.string.label_delete)
        val negativeText = getString(R.string.label_undo)

        val dialog = newConfirmDialogData(title, message, positiveText, negativeText)

        dialog.setOnActionClickListener(object : ActionDialog.ActionClickListener {
            override fun onActionClick(v: View) {
                presenter.updateInitials("")
            }
        })

        dialog.show(getChildFragmentManager(), "")
    }

    override fun setErrorDialog(error: ApiError?) {
        errorDialog = error
    }

    override fun showApiErrorDialog() {
        // Does nothing when no error is stored, so the presenter must call setErrorDialog first.
        if (errorDialog == null) return
        requireActivity().showErrorDialog(errorDialog!!, "", null, object : MessageDialog.OnDismissListener {
            override fun onDismiss() {
                errorDialog = null
                // Bring the keyboard back shortly after the dialog has closed.
                CoroutineScope(Dispatchers.Main).launch {
                    // After 500 ms the keyboard is reopened only if the view and the activity
                    // still exist; otherwise the coroutine ends without doing anything.
                    delay(500)
                    val input = binding?.input ?: return@launch
                    activity?.let { showKeyboard(it, input) }
                }
            }
        })
    }

    override fun dismissScreen() {
        closeScreen()
    }

    override fun getScreenName(): String {
        return "Email Screen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so the presenter already exists when onCreateView attaches it.
        getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = InputFormBinding.inflate(inflater, container, false)
        presenter.attach(this)
        return requireBinding().root
    }

    override fun onDestroyView() {
        presenter.detach()
        // The watcher is removed before binding is nulled, because afterTextChanged calls
        // requireBinding.
        requireBinding().input.removeTextChangedListener(textWatcher)
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(requireActivity(), requireBinding().input)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With stored initials, the field is prefilled and disabled and the delete button is shown
        // and enabled. With an empty value, the field stays editable and the delete button is
        // hidden. Without arguments, none of this runs.
        getArguments()?.let { bundle ->
            val email = bundle.getString("Initials", "")
            if (email.isNotEmpty()) {
                requireBinding().input.setText(email)
            }
            requireBinding().input.isEnabled = email.isEmpty()
            setVisibleOrGone(requireBinding().cancelButton, email.isNotEmpty())
            requireBinding().cancelButton.applyUnderlineRes(requireContext(), R.string.label_delete)
            requireBinding().cancelButton.isEnabled = email.isNotEmpty()
        }
        setupListeners()
    }

    companion object {

        /**
         * The value is stored under the "Initials" key, which onViewCreated reads back.
         */
        fun newInstance(initials: String): InitialsFragment {
            val args = Bundle().apply {
                putString("Initials", initials)
            }
            val emailFragment = InitialsFragment().apply {
                arguments = args
            }
            return emailFragment
        }
    }
}
