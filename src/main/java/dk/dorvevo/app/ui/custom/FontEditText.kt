package dk.dorvevo.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText

/**
 * Text field of the input forms; tells its listener when the back key closes the keyboard.
 */
class FontEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextInputEditText(context, attrs) {

    private var onKeyboardDismiss: (() -> Unit)? = null

    fun setOnKeyboardDismissListener(listener: () -> Unit) {
        onKeyboardDismiss = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP)
            onKeyboardDismiss?.invoke()
        return super.onKeyPreIme(keyCode, event)
    }
}
