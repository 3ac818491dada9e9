/*
 * Shows the terms as HTML in a web view and, when acceptance is requested, lets the user tick two
 * checkboxes and submit both to the sign-up activity. newInstance stores two flags in the
 * arguments. onViewCreated reads them and either wires the rows, the back image and the confirm
 * button, or tints the background and hides the options. In both modes, scrolling toggles the
 * parent bottom sheet's progress indicator, and onDestroyView turns it off again. The binding
 * exists only between onCreateView and onDestroyView, so handlers must not run outside that
 * window.
 */
package garlevik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.res.ColorRes
import app.res.R
import app.ui.binding.WebContentBinding
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.BaseFragment
import app.util.hideKeyboard
import app.util.setVisibleOrGone
import app.util.show
import dk.dorvevo.app.ui.signup.SignUpActivity
import dk.dorvevo.app.ui.signup.SignUpInfoListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TermsAndConditionsFragment : BaseFragment(), SignUpInfoListener.VisibilityListener {

    /**
     * Throws once _binding is null, that is, before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private var _binding: WebContentBinding? = null

    /**
     * These defaults apply only when the fragment has no arguments bundle; see onViewCreated.
     */
    private var acceptTerms = true
    private var showTitle = true

    /**
     * Tapping the body text toggles the second checkbox, which drives the confirm button through
     * onAcceptToggled.
     */
    private fun onCheckRowClicked(view: View) {
        binding.secondCheckBox.performClick()
    }

    private fun onSecondRowClicked(view: View) {
        binding.firstCheckBox.performClick()
    }

    /**
     * Only the second checkbox is wired to this method, so the confirm button follows that box
     * alone; the first box is read only on submit.
     */
    private fun onAcceptToggled(button: CompoundButton, checked: Boolean) {
        binding.confirmButton.isEnabled = checked
        binding.confirmButton.contentDescription = if (!binding.confirmButton.isEnabled)
            getString(R.string.confirm_disabled_description)
        else
            getString(R.string.confirm_description)
    }

    private fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }

    private fun onSubmitClicked(view: View) {
        // Does nothing when the host is not a SignUpActivity. The optional first checkbox is the
        // marketing opt-in; the required second one, the accepted terms, goes second.
        if (activity is SignUpActivity) {
            (activity as SignUpActivity).onOptInChosen(binding.firstCheckBox.isChecked, binding.secondCheckBox.isChecked)
        }
    }

    /**
     * Shows the parent sheet's progress indicator once the view is scrolled below the top (scrollY
     * > 0) and hides it at the top. Does nothing when the parent is not an ActionBottomSheet.
     */
    private fun onScrollWhenNotAccepting(view: NestedScrollView, x: Int, scrollY: Int, oldX: Int, oldY: Int) {
        (parentFragment as? ActionBottomSheet)?.setProgressVisible(scrollY > 0)
    }

    private fun onScrollWhenAccepting(view: NestedScrollView, x: Int, scrollY: Int, oldX: Int, oldY: Int) {
        (parentFragment as? ActionBottomSheet)?.setProgressVisible(scrollY > 0)
    }

    /**
     * Hides the keyboard 100 ms after becoming visible, and skips it if the fragment has detached
     * from its activity in the meantime.
     */
    override fun onVisibility(visible: Boolean) {
        if (visible) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(100L)
                if (activity != null) activity!!.hideKeyboard()
            }
        }
    }

    override fun onDismissed() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WebContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // After this, any binding access throws. The progress indicator is reset because no more
        // scroll callbacks will arrive to hide it.
        _binding = null
        (parentFragment as? ActionBottomSheet)?.setProgressVisible(false)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity != null) activity!!.hideKeyboard()
        binding.webView.isVerticalScrollBarEnabled = false
        // The asset base URL lets relative references in the HTML string resolve to files under
        // assets.
        binding.webView.loadDataWithBaseURL(
            "file:///android_asset/",
            getString(R.string.terms_html),
            "text/html; charset=utf-8",
            "utf-8",
            null
        )

        // Bundle.getBoolean returns false for a missing key, so the field default is kept only
        // when arguments is null.
        showTitle = arguments?.getBoolean(ARGUMENT_SHOW_TITLE) ?: showTitle
        acceptTerms = arguments?.getBoolean(ARGUMENT_ACCEPT_TERMS) ?: acceptTerms

        if (!acceptTerms) binding.root.setBackgroundColor(
            ContextCompat.getColor(requireContext(), ColorRes.termsBackground)
        )
        setVisibleOrGone(binding.footerText, showTitle)

        if (acceptTerms) {
            show(binding.optionsGroup)
            binding.bodyText.setOnClickListener { onCheckRowClicked(it) }
            binding.titleText.setOnClickListener { onSecondRowClicked(it) }
            binding.secondCheckBox.setOnCheckedChangeListener { button, checked ->
                onAcceptToggled(button, checked)
            }
            binding.headerBar.image.setOnClickListener { onBackClicked(it) }
            binding.confirmButton.setOnClickListener { onSubmitClicked(it) }
            binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nestedSV, x, y, ox, oy ->
                onScrollWhenAccepting(nestedSV, x, y, ox, oy)
            })
        } else {
            // In read-only mode no click listeners are attached, so neither checkbox nor the
            // confirm button reacts.
            setVisibleOrGone(binding.optionsGroup, false)
            binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nestedSV, x, y, ox, oy ->
                onScrollWhenNotAccepting(nestedSV, x, y, ox, oy)
            })
        }
    }

    companion object {

        private const val ARGUMENT_SHOW_TITLE = "ShowTitle"
        private const val ARGUMENT_ACCEPT_TERMS = "AcceptTerms"

        /**
         * showAcceptTerms is stored under the AcceptTerms key and read back into acceptTerms.
         */
        fun newInstance(showTitle: Boolean = true, showAcceptTerms: Boolean = true): TermsAndConditionsFragment {
            return TermsAndConditionsFragment().also {
                it.arguments = Bundle().apply {
                    putBoolean(ARGUMENT_SHOW_TITLE, showTitle)
                    putBoolean(ARGUMENT_ACCEPT_TERMS, showAcceptTerms)
                }
            }
        }

    }

    override fun getScreenName(): String {
        return "Terms and Conditions Screen"
    }
}
