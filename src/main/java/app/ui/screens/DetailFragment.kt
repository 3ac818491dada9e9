/*
 * Shows a title, a body whose web addresses, emails and phone numbers become tappable links, and
 * an optional button, all read from the arguments set by newInstance. A tap on the button is
 * forwarded to the DetailActionListener that was last set. The listener is a plain field, so a
 * recreated fragment has none until it is set again. The binding exists only between onCreateView
 * and onDestroyView.
 */
package app.ui.screens

import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import app.res.ColorRes
import app.ui.binding.ButtonTextsBinding
import app.ui.sheet.BaseFragment
import app.util.setVisibleOrGone

class DetailFragment : BaseFragment() {

    private var _binding: ButtonTextsBinding? = null
    private val binding get() = _binding!!

    interface DetailActionListener {
        fun onPrimaryAction()
    }

    private var listener: DetailActionListener? = null

    /**
     * Passing null detaches the listener, after which button taps do nothing.
     */
    fun setDetailActionListener(listener: DetailActionListener?) {
        this.listener = listener
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
                             ): View {
        _binding = ButtonTextsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun screenName(): String = ""

    private fun onPrimaryClicked(view: View){
        listener?.onPrimaryAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the texts keep their layout values, yet the click listener below is
        // still attached.
        arguments?.let { bundle ->
            binding.detail.text = bundle.getString(KEY_DETAIL_TITLE, "")
            binding.label.text = bundle.getString(KEY_DETAIL_DESCRIPTION, "")
            // Must follow the text assignment, because Linkify scans the text currently in the
            // view.
            Linkify.addLinks(binding.label, Linkify.ALL)
            binding.label.setLinkTextColor(ContextCompat.getColor(requireContext(), ColorRes.linkColor))
            // Show button if action exists
            val action = bundle.getString(KEY_DETAIL_ACTION, "")
            // Example: newInstance("T", "D") leaves primaryLabel empty, so the button is gone; a
            // label such as "Retry" shows the button with that text.
            binding.button.setVisibleOrGone(action.isNotEmpty())
            binding.button.text = action
        }
        binding.button.setOnClickListener(::onPrimaryClicked)
    }

    companion object {
        private const val KEY_DETAIL_TITLE = "DetailTitle"
        private const val KEY_DETAIL_DESCRIPTION = "DetailDescription"
        private const val KEY_DETAIL_ACTION = "DetailAction"

        /**
         * @param title Title
         * @param description Body description
         * @param primaryLabel Optional primary button text. If empty the button is hidden.
         */
        fun newInstance(
                title: String,
                description: String,
                primaryLabel: String = ""
                       ) = DetailFragment().apply {
            // All three values are stored even when primaryLabel is empty, so onViewCreated can
            // read each of them with an empty default.
            arguments = Bundle().apply {
                putString(KEY_DETAIL_TITLE, title)
                putString(KEY_DETAIL_DESCRIPTION, description)
                putString(KEY_DETAIL_ACTION, primaryLabel)
            }
        }
    }
}
