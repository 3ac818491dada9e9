package app.util

import android.widget.EditText

object EditTextUtils {

    /**
     * Puts the cursor after the text the field already holds, so typing continues it.
     */
    fun prepare(editText: EditText) {
        editText.setSelection(editText.text?.length ?: 0)
    }
}
