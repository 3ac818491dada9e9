/*
 * Shows a bottom-anchored, non-cancelable four-button options dialog whose first two buttons are
 * routed to one of two listener pairs. newInstance stores a source-screen number and a note flag
 * in arguments. onViewCreated reads them, shows or hides the add-comment view, and disables the
 * first button when the shared TripState flag says a trip is in progress. Pressing the first
 * button sets that flag before calling a confirm listener, so later instances open with the button
 * disabled while the flag stays true. The third and fourth buttons only dismiss.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.booking.TripState
import app.res.ColorRes
import app.res.Styles
import app.ui.binding.OptionsFormBinding
import app.ui.sheet.BaseDialogFragment
import app.util.setVisibleOrGone

class OptionsDialogFragment : BaseDialogFragment() {

  companion object {
    private const val DEFAULT_STYLE = STYLE_NO_TITLE

    fun newInstance(
      type: Int,
      canAddNote: Boolean,
      viaAddressStatus: Int
    ): OptionsDialogFragment {
      val f = OptionsDialogFragment()

      f.arguments = Bundle().apply {
        putInt("SourceScreen", type)
        putBoolean("AddComment", canAddNote)
        putInt("ViaAddress", viaAddressStatus)
      }

      return f
    }
  }

  /**
   * Notified by the first button; sourceScreen chooses between the primary and secondary instance.
   */
  interface ConfirmListener {
    fun onConfirmed()
  }

  /**
   * Notified by the second button, chosen by sourceScreen in the same way as the confirm
   * listeners.
   */
  interface ActionListener {
    fun onActionSelected()
  }

  private var primaryConfirmListener: ConfirmListener? = null
  private var secondaryConfirmListener: ConfirmListener? = null

  private var primaryActionListener: ActionListener? = null
  private var secondaryActionListener: ActionListener? = null

  private var displayMode = DEFAULT_STYLE

  /**
   * Read from the "SourceScreen" argument; 0 selects the primary listeners and any other value
   * selects the secondary ones.
   */
  private var sourceScreen: Int = 0

  private var _binding: OptionsFormBinding? = null

  private val binding: OptionsFormBinding
    get() = _binding!!

  override fun getScreenName() = "Sub Options Screen"

  private fun setUpClickListeners() {
    binding.firstButton.setOnClickListener(::onFirstButtonClicked)
    binding.secondButton.setOnClickListener(::onSecondButtonClicked)
    binding.thirdButton.setOnClickListener(::onThirdButtonClicked)
    binding.fourthButton.setOnClickListener(::onFourthButtonClicked)
  }

  private fun onFirstButtonClicked(view: View?) {
    // Set before the callback, so a listener that checks the flag already sees it true.
    TripState.tripInProgress = true
    if (sourceScreen == 0) {
      primaryConfirmListener?.onConfirmed()
    } else {
      secondaryConfirmListener?.onConfirmed()
    }
    dismiss()
  }

  private fun onSecondButtonClicked(view: View?) {
    if (sourceScreen == 0) {
      primaryActionListener?.onActionSelected()
    } else {
      secondaryActionListener?.onActionSelected()
    }
    dismiss()
  }

  private fun onThirdButtonClicked(view: View?) {
    dismiss()
  }

  private fun onFourthButtonClicked(view: View?) {
    dismiss()
  }

  fun setPrimaryActionListener(listener: ActionListener?) {
    primaryActionListener = listener
  }

  fun setPrimaryConfirmListener(listener: ConfirmListener?) {
    primaryConfirmListener = listener
  }

  fun setSecondaryActionListener(listener: ActionListener?) {
    secondaryActionListener = listener
  }

  fun setSecondaryConfirmListener(listener: ConfirmListener?) {
    secondaryConfirmListener = listener
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.window?.attributes?.windowAnimations = Styles.dialogAnimation
    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = OptionsFormBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onDestroyView() {
    _binding = null
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    val dialog = dialog

    if (dialog != null) {
      val window = dialog.window
      if (window != null) {
        // Blocks back and outside-tap dismissal; the dialog closes only through its four buttons.
        getDialog()?.setCancelable(false)
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.attributes.windowAnimations = Styles.dialogAnimation
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    arguments?.also {
      sourceScreen = it.getInt("SourceScreen", 0)
      // With no arguments, sourceScreen stays 0 and the add-comment view keeps its layout
      // visibility.
      binding.addCommentView.setVisibleOrGone(it.getBoolean("AddComment", false))
    }
    // Greys out the first button's title and icon along with disabling it; when the flag is false
    // the layout's own state is kept.
    if (TripState.tripInProgress) {
      binding.firstButton.isEnabled = false
      binding.titleText.setTextColor(resources.getColor(ColorRes.disabledText))
      binding.iconImage.imageTintList = ContextCompat.getColorStateList(
          requireContext(),
          ColorRes.disabledTint)
    }

    setUpClickListeners()
  }
}
