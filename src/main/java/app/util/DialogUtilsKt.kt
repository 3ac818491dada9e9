/*
 * Builds dialogs: ActionDialog and MessageDialog through their create factories, and platform
 * AlertDialogs whose neutral button has a null listener, so a tap just closes the dialog. The
 * no-internet message can be shown through a top-level function, a Context extension or the
 * DialogUtils object, and each of these runs the top-level function.
 */
package app.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import app.R
import app.ui.dialog.ActionDialog
import app.ui.dialog.MessageDialog

fun newConfirmDialogData(
    title: String,
    content: String,
    btnAction: String,
    btnDismiss: String,
): ActionDialog {
    return ActionDialog.create(
        title,
        content,
        btnAction,
        btnDismiss
    )
}

fun newErrorDialogData(title: String, content: String): MessageDialog {
    return MessageDialog.create(title, content)
}

/**
 * Creates a dialog with a title, the [message] and a neutral button.
 */
fun createNeutralDialog(context: Context, message: String): Dialog {
    return AlertDialog.Builder(context)
        .setTitle(context.getString(R.string.dialog_title))
        .setMessage(message)
        .setNeutralButton(R.string.neutral_button, null)
        .create()
}

fun createMessageDialog(context: Context, message: String): Dialog {
    return AlertDialog.Builder(context)
        .setMessage(message)
        .setNeutralButton(R.string.neutral_button, null)
        .create()
}

fun showNoInternetError(context: Context) {
    val noInternetMessage = context.getString(R.string.error_no_internet)
    createMessageDialog(context, noInternetMessage).show()
}

/**
 * Without the JvmName, this extension and the top-level showNoInternetError(Context) would compile
 * to the same JVM signature and clash.
 */
@JvmName("showNoInternetErrorIn")
fun Context.showNoInternetError() = showNoInternetError(this)

/** The dialog helpers under the object name callers use. */
object DialogUtils {
    // The fully qualified name is needed: an unqualified call inside the object would resolve to
    // this member and recurse.
    fun showNoInternetError(context: Context) = app.util.showNoInternetError(context)
}
