/*
 * Shows a bottom-anchored, full-width dialog with a title, a message and two buttons, filled from
 * an arguments Bundle made by MessageDialogFactory.create. Either button passes the tapped view to
 * the OnButtonClickListener and then dismisses, so the receiver tells the buttons apart by that
 * view. Dismissals, by button or otherwise, reach the optional OnDismissListener through
 * onDismiss. updateContent changes the texts while the view exists. Both listeners live only in
 * fields and are lost if the system recreates the fragment.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.res.ResourceIdsSetTwo
import app.ui.binding.MessageDialogBinding
import dk.dorvevo.app.ui.custom.ClickThrottleListener

class MessageDialog : DialogFragment() {

	// UI
	// - binding
	private var binding: MessageDialogBinding? = null
	/**
	 * The binding is non-null only from onCreateView until onDestroyView; calling this outside
	 * that span throws.
	 */
	private fun requireBinding(): MessageDialogBinding = binding!!
	
	// - callback
	private var actionListener: OnButtonClickListener? = null
	/**
	 * setButtonListener writes the same field, so whichever setter is called last wins.
	 */
	fun setActionListener(listener: OnButtonClickListener?) {
		this.actionListener = listener
	}
	fun getActionListener(): OnButtonClickListener? = actionListener
	private var dismissListener: OnDismissListener? = null
	fun setDismissListener(listener: OnDismissListener?) {
		this.dismissListener = listener
	}

	// Lifecycle methods
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		dialog.window?.attributes?.windowAnimations = ResourceIdsSetTwo.dialogAnimation
		return dialog
	}
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = MessageDialogBinding.inflate(inflater, container, false)
		return requireBinding().root
	}
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}
	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// Runs after the framework's own dismiss handling, so the dialog is already closing when
		// the listener is told.
		dismissListener?.onDismiss()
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
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Missing keys fall back to empty text; create always stores both keys.
		arguments?.let {
			requireBinding().txtTitle.text = it.getString(MessageDialogBundle.TITLE, "")
			requireBinding().txtMessage.text = it.getString(MessageDialogBundle.MESSAGE, "")
		}

		requireBinding().btnAction.setOnClickListener(object : ClickThrottleListener() {
			override fun onThrottledClick(v: View) {
				// The tapped view is passed on, so a shared listener can check v.id to tell the
				// action button from the dismiss button.
				actionListener?.onButtonClick(v)
				dismiss()
			}
		})

		requireBinding().btnDismiss.setOnClickListener(object : ClickThrottleListener() {
			override fun onThrottledClick(v: View) {
				actionListener?.onButtonClick(v)
				dismiss()
			}
		})
	}

	fun updateContent(title: String, message: String) {
		// Before onCreateView or after onDestroyView the call is silently dropped. The new texts
		// are not written to the arguments, so a view built later, for example after recreation,
		// shows the original texts.
		if (binding == null) return
		
		requireBinding().txtTitle.text = title
		requireBinding().txtMessage.text = message
	}

	fun setButtonListener(listener: OnButtonClickListener?) {
		this.actionListener = listener
	}

	// Helper
	private object MessageDialogBundle {
		/**
		 * These key strings equal ActionDialog's title and content keys, but each class reads only
		 * its own Bundle.
		 */
		const val TITLE = "DialogTitle"
		const val MESSAGE = "DialogContent"
	}

	companion object MessageDialogFactory {
		fun create(title: String, message: String) : MessageDialog {
			val instance = MessageDialog()
			
			val args = Bundle()
			args.putString(MessageDialogBundle.TITLE, title)
			args.putString(MessageDialogBundle.MESSAGE, message)
			
			instance.arguments = args
			return instance
		}
	}

	// Interface
	interface OnButtonClickListener {
		fun onButtonClick(view: View)
	}
	interface OnDismissListener {
		fun onDismiss()
	}
}
