/*
 * Shows a full-width, bottom-anchored, non-cancelable dialog offering two user types, 1 and 2.
 * newInstance stores the starting type in the arguments, and onViewCreated reads it, marks the
 * matching image and wires clicks: bottomDivider picks 1 and topDivider picks 2. A click stores
 * the type, updates the marks, reports it to the listener given through setListener, and dismisses
 * the dialog. The binding exists only between onCreateView and onDestroyView.
 */
package usertype

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ResourceIdsSetTwo
import app.ui.binding.RowImagesBinding
import app.ui.sheet.BaseDialogFragment

class UserTypeDialogFragment : BaseDialogFragment() {
    private var listener: Listener? = null
    private var binding: RowImagesBinding? = null

    /**
     * Stays 1 when there is no arguments bundle, and then no image is marked until a click.
     */
    private var userType = 1

    interface Listener {
        fun onUserTypeSelected(type: Int)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    companion object {
        fun newInstance(type: Int): UserTypeDialogFragment {
            val fragment = UserTypeDialogFragment()
            val args = Bundle()
            args.putInt("DomainType", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RowImagesBinding.inflate(inflater, container, false)
        // Held until onDestroyView nulls it; every later binding!! access assumes the view still
        // exists.
        return binding!!.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.attributes?.windowAnimations = ResourceIdsSetTwo.DialogAnimation
        return dialog
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            dialog?.setCancelable(false)
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Repeats on the window attributes the animation style already set in onCreateDialog.
            window.attributes.windowAnimations = ResourceIdsSetTwo.DialogAnimation
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            // A bundle without this key reads as 0, which matches neither selection branch.
            userType = bundle.getInt("DomainType", 0)
            // A stored type of 1 or 2 is shown as chosen; the dialog stays until the user picks.
            updateSelection()
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Set click listeners for each item
        binding!!.bottomDivider.setOnClickListener { v: View ->
            userType =  1
            updateSelection(); notifyListener()
        }
        binding!!.topDivider.setOnClickListener { v: View ->
            userType =  2
            updateSelection(); notifyListener()
        }
    }

    private fun updateSelection() {
        // Only 1 and 2 show a check mark; any other value changes nothing.
        when (userType) {
            1 -> {
                binding!!.thirdImage.visibility = View.VISIBLE
                binding!!.secondImage.visibility = View.INVISIBLE
            }
            2 -> {
                binding!!.thirdImage.visibility = View.INVISIBLE
                binding!!.secondImage.visibility = View.VISIBLE
            }
        }
    }

    private fun notifyListener() {
        // The listener is optional; with none set, the choice is still stored and the dialog still
        // closes.
        listener?.onUserTypeSelected(userType)
        dismiss()
    }

    override fun getScreenName(): String {
        return "User Type Screen"
    }
}
