package app.editor.command

/**
 * The text that commands edit, with its selection.
 */
class EditBuffer(private val text: CharSequence) {

    var selectionStart = 0
        private set

    var selectionEnd = 0
        private set

    fun length() = text.length

    fun select(start: Int, end: Int) {
        selectionStart = start
        selectionEnd = end
    }
}
