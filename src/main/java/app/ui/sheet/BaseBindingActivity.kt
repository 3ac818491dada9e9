/*
 * Sets a single frame container as the activity content and adds the fragment from createArguments
 * only on a fresh start. It also insets the container for the bottom system bar alone.
 */
package app.ui.sheet

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.binding.FrameContainerBinding

/**
 * Base Binding Activity
 */
abstract class BaseBindingActivity : BaseActivity() {
    private var _binding: FrameContainerBinding? = null

    /**
     * This method is used to get the arguments
     */
    abstract fun createArguments(): BaseFragment?

    /**
     * This method is used to apply the window inset
     */
    private fun applyWindowInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Zeroes the left, top and right insets so only the bottom one reaches the container:
        // insets (0, 63, 0, 126) become (0, 0, 0, 126).
        val adjustedInsets = insets.replaceSystemWindowInsets(0, 0, 0, insets.systemWindowInsetBottom)
        ViewCompat.onApplyWindowInsets(v, adjustedInsets)
        return adjustedInsets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        beforeContentView()
        _binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        // On recreation the fragment manager restores its fragments itself, so adding the fragment
        // here again would stack a duplicate.
        if (savedInstanceState == null) {
            createArguments()?.let { addFragment(fragment = it) }
        }

        ViewCompat.setOnApplyWindowInsetsListener(getBinding().container, ::applyWindowInset)
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    protected fun getBinding(): FrameContainerBinding {
        return _binding!!
    }

}
