/*
 * Shows a bottom sheet dialog that hosts its own stack of child fragments with no extra controls.
 * A fragment passed to setArguments becomes the first child when the view is created, and each
 * addFragment call pushes another. The back key pops one child, or dismisses the sheet when only
 * the last child remains.
 */
package app.ui.sheet

import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.res.StyleIds
import app.res.ViewIds
import app.ui.binding.ContainerBinding
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.greenrobot.eventbus.EventBus

class SimpleBottomSheet : BottomSheetDialogFragment(), DismissibleSheet {

    private var _binding: ContainerBinding? = null
    private val binding get() = _binding!!
    private var args: BaseFragment? = null

    override fun getTheme(): Int = StyleIds.bottomSheetTheme

    /**
     * Same close rule as ActionBottomSheet, but an IllegalStateException from dismiss or
     * popBackStack is not caught.
     */
    override fun closeOrPop(force: Boolean) {
        if (force) {
            args = null
            dismiss()
        } else {
            if (childFragmentManager.backStackEntryCount > 1) {
                childFragmentManager.popBackStack()
            } else {
                args = null
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ContainerBinding.inflate(inflater, container, false)
        // The view returned here is contentLayout, not the binding root. onStart resizes this
        // view, and onViewCreated attaches the key listener to it.
        return binding.contentLayout
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
        // Posted after the view is torn down, as a plain String event for EventBus subscribers.
        EventBus.getDefault().post("HIDE_KEYBOARD")
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // The sheet takes the screen height minus 5.1 %
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels.toDouble()
            // Example: a 2000 px screen gives 2000 − 102 = 1898 px. The peek height gets the same
            // value, so the collapsed state shows the whole sheet.
            val sheetHeight = (screenHeight - 0.051 * screenHeight).toInt()
            binding.contentLayout.layoutParams.height = sheetHeight
            val bottomSheet = (it as BottomSheetDialog).findViewById<View>(MaterialR.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.layoutParams.height = sheetHeight
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(sheetHeight)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        args?.let { addFragment(it) }
        // Delegate key handling
        view.isFocusableInTouchMode = true
        // The view must be focusable and hold focus for its key listener to receive the back key.
        view.requestFocus()
        view.setOnKeyListener { v, keyCode, event -> onKeyBack(v, keyCode, event) }
    }

    fun setArguments(fragment: BaseFragment?) {
        args = fragment
    }

    fun addFragment(fragment: Fragment) {
        // Each call replaces the current child and pushes one back stack entry, so the count that
        // closeOrPop checks matches the number of children still stacked.
        childFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment, tag).addToBackStack(null).commit()
    }

    private fun onKeyBack(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Acts only on the key release, so one back press closes or pops once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            closeOrPop();
            return true
        }
        return false
    }
}
