/*
 * Shows a bottom-anchored, full-width dialog with a subtitle, a message and one button, with all
 * texts kept as CharSequence. Callers go through ConfirmDialogBuilder, which collects the texts, a
 * click listener and cancelability. The builder has the private factory pack the texts into the
 * arguments Bundle, copies the listener and cancelability onto the new fragment, and shows it with
 * the activity's support FragmentManager. onCreateView fills and wires the view from those
 * arguments, and onStart sizes the window. The click listener lives only in a field, so a fragment
 * recreated by the system keeps its texts, but its button only dismisses.
 */
package app.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.res.ResourceIdsSetOne
import app.res.ResourceIdsSetTwo
import app.ui.binding.ButtonTextBinding
import dk.dorvevo.app.ui.custom.ClickThrottleListener

class ConfirmDialog : DialogFragment() {

	// UI
	// - binding
	private var binding: ButtonTextBinding? = null
	/**
	 * The binding is non-null only from onCreateView until onDestroyView; calling this outside
	 * that span throws.
	 */
	private fun requireBinding(): ButtonTextBinding = binding!!
	
	// - callback
	private var clickListener: View.OnClickListener? = null

	// Lifecycle methods
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		dialog.window?.attributes?.windowAnimations = ResourceIdsSetTwo.dialogAnimation
		return dialog
	}
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = ButtonTextBinding.inflate(inflater, container, false)
		
		// Texts are set in onCreateView, right after inflation. A missing key gives null, which
		// the TextView shows as empty.
		arguments?.let {
			requireBinding().subtitle.text = it.getCharSequence(ConfirmDialogBundle.TITLE)
			requireBinding().label.text = it.getCharSequence(ConfirmDialogBundle.MESSAGE)
			requireBinding().button.text = it.getCharSequence(ConfirmDialogBundle.BUTTON_TEXT)
		}

		// The listener runs first and the dialog then closes; with no listener set, the button
		// only dismisses.
		requireBinding().button.setOnClickListener(object : ClickThrottleListener() {
			override fun onThrottledClick(v: View) {
				clickListener?.onClick(view)
				dismiss()
			}
		})

		return requireBinding().root
	}
	override fun onDestroyView() {
		binding = null
        super.onDestroyView()
    }
	override fun onStart() {
		super.onStart()
		dialog?.let { dialog ->
			dialog.window?.let { window ->
				window.setGravity(Gravity.BOTTOM)
				window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
				window.attributes.windowAnimations = ResourceIdsSetTwo.dialogAnimation
			}
		}
	}

	// Helper - bundle data
	private object ConfirmDialogBundle {
		const val TITLE = "Title"
		const val MESSAGE = "Message"
		const val BUTTON_TEXT = "ButtonText"
		const val CANCELABLE = "Cancelable"
	}

	companion object ConfirmDialogFactory {
		/**
		 * Reachable only from inside ConfirmDialog, here from ConfirmDialogBuilder.show. The
		 * cancelable flag is stored in the Bundle, and show also applies it directly through
		 * isCancelable.
		 */
		private fun createInstance(title: CharSequence, message: CharSequence, buttonText: CharSequence, cancelable: Boolean) : ConfirmDialog {
			val instance = ConfirmDialog()
			
			val args = Bundle()
			args.putCharSequence(ConfirmDialogBundle.TITLE, title)
			args.putCharSequence(ConfirmDialogBundle.MESSAGE, message)
			args.putCharSequence(ConfirmDialogBundle.BUTTON_TEXT, buttonText)
			args.putBoolean(ConfirmDialogBundle.CANCELABLE, cancelable)
			
			instance.arguments = args
			return instance
		}
	}
	
	// Builder class
	open class ConfirmDialogBuilder (private val activity: FragmentActivity, private val title: CharSequence, private val message: CharSequence) {

		/**
		 * Starts as the labelOk string, read from the activity when the builder is constructed;
		 * setButton replaces it.
		 */
		private var buttonText: CharSequence = activity.getString(ResourceIdsSetOne.labelOk)

		private var clickListener: View.OnClickListener? = null
		/**
		 * Returns the builder for chaining. A null listener leaves a button that only dismisses.
		 */
		open fun setButton(buttonText: CharSequence, listener: View.OnClickListener?) : ConfirmDialogBuilder {
			this.buttonText = buttonText
			clickListener = listener
			return this
		}

		private var cancelable: Boolean = true
		open fun setCancelable(cancelable: Boolean) : ConfirmDialogBuilder {
			this.cancelable = cancelable
			return this
		}

		fun show() : ConfirmDialog {
			val newDialogBox = createInstance(title, message, buttonText, cancelable).apply {
				isCancelable = cancelable
				clickListener = this@ConfirmDialogBuilder.clickListener
			}
			newDialogBox.show(activity.supportFragmentManager, "")

			return newDialogBox
		}
	}
}
