/*
 * Shows an end clear icon while the field has focus and text, and empties the field when a touch
 * is released over that icon. The icon is recomputed after each text change and each focus change.
 * The touch handler tests whatever end drawable is currently set.
 */
package dk.dorvevo.app.ui.custom

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * Text field with a clear icon at its end, shown while it has focus and text; a tap on the icon
 * empties the field.
 */
class ClearableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    private val clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateClearIcon()
        })
    }

    private fun updateClearIcon() {
        // Both conditions are needed: a focused empty field or an unfocused filled one shows no
        // icon.
        val icon = if (hasFocus() && !text.isNullOrEmpty()) clearIcon else null
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 of the relative compound drawables is the end slot, where updateClearIcon places
        // the icon.
        val icon = compoundDrawablesRelative[2]
        // x is measured from the left edge. In a 500-pixel field with 16 pixels of end padding and
        // a 40-pixel icon, 500 - 16 - 40 = 444, so releases from x 444 on clear the text. The
        // event is consumed so the field does not also handle it.
        if (icon != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - paddingEnd - icon.intrinsicWidth) {
            text?.clear()
            return true
        }
        return super.onTouchEvent(event)
    }
}
