/*
 * Clamps start and end to the buffer length, then selects that range with the smaller bound first.
 */
package app.editor.command

data class SetSelectionCommand(val start: Int, val end: Int) : EditCommand {
    override fun apply(buffer: EditBuffer) {
        val s = start.coerceIn(0, buffer.length())
        val e = end.coerceIn(0, buffer.length())
        if (s < e) buffer.select(s, e) else buffer.select(e, s)
    }
}
