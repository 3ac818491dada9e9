/*
 * Stores the latest window insets and hands them to each non-gone child on every measure pass.
 * Insets arrive as a Rect through fitSystemWindows or as WindowInsets, sharing one untyped field;
 * only the WindowInsets form is passed on.
 */
package dk.dorvevo.app.ui.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Rect
import android.os.Build.VERSION_CODES
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * Frame layout that propagates the last received window insets to its visible children.
 */
class WindowInsetsFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Holds a Rect or a WindowInsets depending on which callback ran last.
     */
    private var lastInsets: Any? = null

    override fun fitSystemWindows(insets: Rect): Boolean {
        if (lastInsets != insets) {
            if (lastInsets == null)
                lastInsets = Rect(insets)
            else
                (lastInsets as Rect).set(insets)
            requestLayout()
        }
        return true
    }

    @TargetApi(VERSION_CODES.KITKAT_WATCH)
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if (lastInsets != insets) {
            lastInsets = insets
            requestLayout()
        }
        // Consumed insets do not reach children through normal dispatch, which is why onMeasure
        // passes the stored insets on itself.
        return insets.consumeSystemWindowInsets()
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (lastInsets is WindowInsets) {
            val count = childCount
            val windowInsets = lastInsets as WindowInsets

            for (i in 0 until count) {
                val child = getChildAt(i)
                if (child.visibility != GONE) {
                    child.dispatchApplyWindowInsets(windowInsets)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
