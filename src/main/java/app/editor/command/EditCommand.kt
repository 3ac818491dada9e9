package app.editor.command

/**
 * An edit that is applied to an EditBuffer.
 */
interface EditCommand {
    fun apply(buffer: EditBuffer)
}
