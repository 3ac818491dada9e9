/*
 * Shows a bottom-anchored, full-width dialog with a title, a message, an action button and a
 * cancel button. The texts and the action button's enabled state come from the arguments Bundle
 * built by the companion factory. The view is inflated in onCreateView, filled and wired in
 * onViewCreated, and the window is sized and placed in onStart. The action button passes itself to
 * the ActionClickListener set through setOnActionClickListener and then dismisses; cancel only
 * dismisses. The listener lives only in a field, so each new instance needs it set before the user
 * taps.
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
import app.res.ResourceIdsSetOne
import app.res.ResourceIdsSetTwo
import app.ui.binding.ActionDialogBinding
import dk.dorvevo.app.ui.custom.ClickThrottleListener

class ActionDialog : DialogFragment() {

	// UI
	// - binding
	private var binding: ActionDialogBinding? = null
	/**
	 * The binding is non-null only between onCreateView and onDestroyView; calling this outside
	 * that span throws a NullPointerException.
	 */
	private fun requireBinding(): ActionDialogBinding = binding!!
	
	// - callback
	private var actionListener: ActionClickListener? = null
	fun setOnActionClickListener(listener: ActionClickListener) {
		actionListener = listener
	}

	// Lifecycle methods
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A non-null state means the system is recreating the fragment, and actionListener is not
		// saved, so it would be null. The instance closes itself instead of showing an action
		// button that reports to nobody.
		val isSimpleDialog = savedInstanceState != null
		if (isSimpleDialog) {
			dismiss()
		}
	}
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// Sets the animation style when the dialog is built; onStart sets it again along with the
		// layout.
		dialog.window?.attributes?.windowAnimations = ResourceIdsSetTwo.dialogAnimation
		return dialog
	}
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = ActionDialogBinding.inflate(inflater, container, false)
		return requireBinding().root
	}
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}
	override fun onStart() {
		super.onStart()
		// MATCH_PARENT width, WRAP_CONTENT height and bottom gravity pin the window to the bottom
		// edge. The transparent background lets the inflated layout's own background show through.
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
		// Bundle.getString returns the given default when a key is absent or maps to null.
		// Factory-made arguments always hold all five keys, so defaults such as labelOk for the
		// action button apply only to arguments built some other way.
		arguments?.let {
			requireBinding().txtTitle.text = it.getString(DialogContent.dialogTitle, "")
			requireBinding().txtContent.text = it.getString(DialogContent.dialogContent, getString(ResourceIdsSetOne.actionDialogDefaultContent))
			requireBinding().btnDelete.text = it.getString(DialogContent.actionButtonContent, getString(ResourceIdsSetOne.labelOk))
			requireBinding().btnCancel.text = it.getString(DialogContent.dismissButtonContent, "")
			// For example, createWithDeleteOption(..., enableDeleteButton = false) stores false.
			// The action button stays visible but disabled, so its listener cannot fire.
			requireBinding().btnDelete.isEnabled = it.getBoolean(DialogContent.dismissEnableDeleteButton, true)
		}
		bindListeners()
	}

	private fun bindListeners() {
		requireBinding().btnCancel.setOnClickListener(object : ClickThrottleListener() {
			override fun onThrottledClick(v: View) {
				dismiss()
			}
		})

		requireBinding().btnDelete.setOnClickListener(object : ClickThrottleListener() {
			override fun onThrottledClick(v: View) {
				// The listener runs before dismiss, while the binding still exists, so it receives
				// the live button view.
				actionListener?.onActionClick(requireBinding().btnDelete)
				dismiss()
			}
		})
	}

	//Helper
	private object DialogContent {
		const val dialogTitle = "DialogTitle"
		const val dialogContent = "DialogContent"
		const val actionButtonContent = "ActionButtonContent"
		const val dismissButtonContent = "DismissButtonContent"
		const val dismissEnableDeleteButton = "DismissEnableDeleteButton"
	}

	companion object ActionDialogFactory {
		/**
		 * Shorthand for createWithDeleteOption with the action button enabled.
		 */
		fun create(title: String, content: String, btnActionContent: String, btnDismissContent: String) : ActionDialog {
			return createWithDeleteOption(title, content, btnActionContent, btnDismissContent, true)
		}

		/**
		 * Values go into the arguments Bundle so the fragment framework can restore them when it
		 * recreates the fragment through its no-argument constructor.
		 */
		fun createWithDeleteOption(title: String, content: String, btnActionContent: String, btnDismissContent: String, enableDeleteButton: Boolean) : ActionDialog {
			val instance = ActionDialog()
			
			val args = Bundle()
			args.putString(DialogContent.dialogTitle, title)
			args.putString(DialogContent.dialogContent, content)
			args.putString(DialogContent.actionButtonContent, btnActionContent)
			args.putString(DialogContent.dismissButtonContent, btnDismissContent)
			args.putBoolean(DialogContent.dismissEnableDeleteButton, enableDeleteButton)
			
			instance.arguments = args
			return instance
		}
	}

	// Interface
	interface ActionClickListener {
		fun onActionClick(view: View)
	}
}
