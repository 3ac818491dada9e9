/*
 * Shows a bottom-anchored, non-cancelable dialog for editing a comment, with an optional warning
 * footer. newInstance packs the comment and warning into arguments. onViewCreated reads them,
 * strips a leading "(Init ...)" prefix from the comment, fills the form and then wires the
 * buttons. The save button passes the edited text to the listener given to setListener, the image
 * button reports cancellation, and both then dismiss.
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
import android.view.WindowManager
import app.res.Styles
import app.ui.binding.ScrollFormBinding
import app.ui.sheet.BaseDialogFragment
import app.util.containsText
import app.util.setVisibleOrGone

class CommentDialogFragment : BaseDialogFragment() {

  companion object {
    private const val DEFAULT_STYLE = STYLE_NO_TITLE

    fun newInstance(
      comment: String,
      warningMessage: String
    ): CommentDialogFragment {
      val f = CommentDialogFragment()

      f.arguments = Bundle().apply {
        putString("Comment", comment)
        putString("Warning_Message", warningMessage)
      }

      return f
    }
  }

  interface CommentDialogListener {
    fun onCommentSaved(comment: String)

    fun onCancelled()
  }

  private var listener: CommentDialogListener? = null
  private var displayMode = DEFAULT_STYLE

  private var _binding: ScrollFormBinding? = null

  /**
   * Valid only between onCreateView and onDestroyView; outside that span _binding is null and the
   * !! throws.
   */
  private val binding: ScrollFormBinding
    get() = _binding!!

  override fun getScreenName() = "Sub Options Screen"

  private fun setUpClickListeners() {
    binding.submitButton.setOnClickListener(::onSaveClicked)
    binding.image.setOnClickListener(::onCancelClicked)
  }

  private fun onSaveClicked(view: View?) {
    listener?.onCommentSaved(binding.editText.text.toString())
    dismiss()
  }

  private fun onCancelClicked(view: View?) {
    listener?.onCancelled()
    dismiss()
  }

  fun setListener(listener: CommentDialogListener?) {
    this.listener = listener
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.window?.attributes?.windowAnimations = Styles.dialogAnimation

    // Resizes the window when the soft keyboard opens so the text field is not hidden behind it.
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    return dialog
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = ScrollFormBinding.inflate(inflater, container, false)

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
        // Back presses and outside taps no longer close the dialog, so it ends only through the
        // save or cancel buttons, which notify the listener first.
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
      val comment = it.getString("Comment", "") ?: ""
      val warningMessage = it.getString("Warning_Message", "") ?: ""

      // The footer is hidden entirely when the warning is empty.
      binding.footerText.setVisibleOrGone(warningMessage.length > 0)
      binding.footerText.text = warningMessage
      var commentText = comment
      binding.editText.setText(
        if (commentText.containsText("(Init ")) {
          // The removed prefix runs from the start of the text to one character past the first
          // ")", which is normally a trailing space, clamped to the text length; every occurrence
          // of that prefix is replaced. Example: "(Init AB) hello" gives closeIndex 8, removes
          // "(Init AB) " and leaves "hello".
          val closeIndex = commentText.indexOf(")")
          if (closeIndex >= 0) {
            commentText = commentText.replace(
              commentText.substring(0, minOf(closeIndex + 2, commentText.length)), ""
            )
          }
          commentText
        } else {
          commentText
        }
      )

      // Puts the cursor after the last character so typing appends to the existing comment.
      binding.editText.setSelection(binding.editText.text?.length ?: 0)
    }
    setUpClickListeners()
  }
}
