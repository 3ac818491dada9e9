/*
 * Shows a bottom sheet dialog that hosts its own stack of child fragments, with top, bottom and
 * title controls around them. A fragment given to setArguments becomes the first child when the
 * view is created, and later addFragment calls push more. Every back stack change and every resume
 * recomputes which controls are visible. The back key and both image buttons go through
 * closeOrPop, which pops one child or dismisses the sheet on the last one.
 */
package app.ui.sheet

import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.res.StyleIds
import app.res.ViewIds
import app.ui.binding.ProgressBinding
import app.util.applyUnderlineRes
import app.util.setVisibleOrGone
import app.util.show
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dk.dorvevo.app.ui.common.ProgressBarImpl
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import org.greenrobot.eventbus.EventBus

class ActionBottomSheet : BottomSheetDialogFragment(), FragmentHost, DismissibleSheet {

    private var _binding: ProgressBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var clickListener: ClickThrottleListener? = null
    private var args: BaseFragment? = null
    private val backStackListener = FragmentManager.OnBackStackChangedListener { onBackStackChanged() }

    override fun getTheme(): Int = StyleIds.bottomSheetTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Removed before the binding is nulled because onBackStackChanged reads the binding
        // through updateButtons, and a change arriving after this point would throw.
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        _binding = null
        super.onDestroyView()
        EventBus.getDefault().post("HIDE_KEYBOARD")
    }

    override fun onResume() {
        super.onResume()
        updateButtons()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // The sheet takes the screen height minus 7.8 %
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels.toDouble()
            // Example: a 2000 px screen gives 2000 − 156 = 1844 px, and toInt drops any fraction.
            // The height comes from the system display metrics, not from the dialog's window.
            val sheetHeight = (screenHeight - 0.078 * screenHeight).toInt()
            binding.root.layoutParams.height = sheetHeight
            val bottomSheet = (it as BottomSheetDialog).findViewById<View>(MaterialR.id.design_bottom_sheet)
            if (bottomSheet != null) {
                bottomSheet.layoutParams.height = sheetHeight
                // With the peek height equal to the sheet height, the collapsed state already
                // shows the whole sheet.
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(sheetHeight)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The commit runs asynchronously, so the listener added below still sees this first entry
        // arrive, and updateButtons then runs with a count of 1.
        args?.let { addFragment(it) }
        binding.topImage.setOnClickListener(::onCancelClicked)
        binding.bottomImage.setOnClickListener(::onDoneClicked)
        binding.titleText.setOnClickListener(::onActionClicked)
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
        // Delegate key handling
        view.isFocusableInTouchMode = true
        // The view must be focusable and hold focus for its key listener to receive the back key.
        view.requestFocus()
        view.setOnKeyListener { v, keyCode, event -> onKeyBack(v, keyCode, event) }
    }

    /**
     * With force, always dismisses. Otherwise it calls popBackStack while more than one child back stack
     * entry remains, and dismisses on the last one. An IllegalStateException is recorded in
     * Crashlytics instead of being thrown.
     */
    override fun closeOrPop(force: Boolean) {
        try {
            if (force) {
                args = null; dismiss()
            } else {
                // Each addFragment pushes one entry, so a count above 1 means an earlier child is
                // there to return to. Example: after two adds, back returns to the first child;
                // with one entry left, the sheet dismisses.
                if (childFragmentManager.backStackEntryCount > 1) childFragmentManager.popBackStack()
                else {
                    args = null; dismiss()
                }
            }
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun setArguments(fragment: BaseFragment?) {
        args = fragment
    }

    override fun addFragment(
        fragment: Fragment,
        tag: String?,
        containerId: Int,
        addToBackStack: Boolean
    ) {
        childFragmentManager.beginTransaction()
            .replace(ViewIds.fragmentContainer, fragment, tag).addToBackStack(null).commit()
    }

    fun setActionEnabled(isEnabled: Boolean) {
        binding.titleText.isEnabled = isEnabled; binding.titleText.isClickable = isEnabled
    }

    fun showAction(titleRes: Int, clickListener: ClickThrottleListener) {
        show(binding.titleText)
        binding.titleText.applyUnderlineRes(requireContext(), titleRes)
        this.clickListener = clickListener
    }

    fun clearAction() {
        setVisibleOrGone(binding.titleText, false); clickListener = null
    }

    private fun updateButtons() {
        val topFragment = childFragmentManager.findFragmentById(ViewIds.fragmentContainer)
        // The top child is matched by its fully qualified class name as a string. Only this case
        // shows the message and bottom image, and a renamed class would always fall through to the
        // else branch.
        if (childFragmentManager.backStackEntryCount == 1 && topFragment?.javaClass?.name == "app.booking.MenuFragment") {
            setVisibleOrGone(binding.topImage, false)
            show(binding.messageText)
            show(binding.bottomImage)
        } else {
            show(binding.topImage)
            setVisibleOrGone(binding.messageText, false)
            setVisibleOrGone(binding.bottomImage, false)
        }
    }

    private fun onKeyBack(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Reacts only to the key release, so one back press closes or pops once instead of once
        // for the down event and again for the up event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            closeOrPop(); return true
        }
        return false
    }

    private fun onBackStackChanged() {
        updateButtons()
    }

    private fun onActionClicked(view: View) {
        clickListener?.onThrottledClick(view)
    }

    private fun onCancelClicked(view: View) {
        closeOrPop()
    }

    private fun onDoneClicked(view: View) {
        // Done and cancel close the same way: they pop one child or dismiss the sheet.
        closeOrPop()
    }

    override fun getProgressBar(): ProgressBarImpl {
        return binding.progressBar
    }

    fun setProgressVisible(isVisible: Boolean) {
        // Toggles only the overlay; the progress bar returned by getProgressBar is handled
        // separately.
        setVisibleOrGone(binding.overlay, isVisible)
    }
}
