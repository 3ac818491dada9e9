package app.util

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.R
import app.taxi.model.ApiError
import app.taxi.model.localizeError
import app.ui.dialog.MessageDialog
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import infobundle.StateInfoBundle
import java.io.IOException
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.GzipSource
import retrofit2.HttpException
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Converts [e] to an [ApiError] (handles both server errors and connection errors)
 * and localizes the error message with [context].
 */
fun toApiError(context: Context, e: Throwable): ApiError? =
    buildApiError(context, e, apiName = "")

/**
 * Converts [e] to an [ApiError] when it is an HTTP error.
 * Localizes the error message when a context is available.
 */
fun buildApiError(
    context: Context?,
    e: Throwable,
    apiName: String,
): ApiError? =
    (e as? HttpException)?.let { error ->
        parseErrorBody(error.response()?.errorBody())?.let { apiError ->
            if (context != null) {
                // Only the localizing step needs a context; without one the parsed error is
                // returned as is.
                apiError.localizeError(context, apiName)
            } else {
                apiError
            }
        }
    }

/**
 * Parses the response body into an ApiError object.
 */
fun parseErrorBody(responseBody: ResponseBody?): ApiError? {
    val errorAdapter = Gson().getAdapter(ApiError::class.java)
    val apiError = try {
        // A null body passes null to the adapter.
        errorAdapter.fromJson(responseBody?.string()) as ApiError?
    } catch (e: IOException) {
        // A read failure is logged and yields null.
        Timber.e(e)
        null
    }
    // The body is closed whether or not parsing succeeded.
    responseBody?.close()
    return apiError
}

/**
 * Coverter of [Throwable] to [ApiError]. Does not provide text localization
 */
fun toApiErrorWithoutContext(e: Throwable): ApiError? =
    buildApiError(null, e, apiName = "")

/**
 * Coverter of [Throwable] to [ApiError].
 *
 * @param context context for localization
 */
fun Throwable.toApiError(context: Context): ApiError? =
    buildApiError(context, this, apiName = "")


/**
 * Function to detect the charset and read the body
 */
@Throws(IOException::class)
fun readResponseBody(response: Response): String? {
    // Any IOException propagates to the caller, as declared.
    val responseBody = response.peekBody(Long.MAX_VALUE)
    if (responseBody.contentLength() == 0L) return null
    val buffer = responseBody.source().apply {
        request(Long.MAX_VALUE)
    }.buffer

    // Decompress gzip-encoded content
    val contentEncoding = response.headers["Content-Encoding"]
    // The header is matched case-insensitively; a missing or other encoding uses the buffer
    // unchanged.
    val decodedBuffer = if ("gzip".equals(contentEncoding, ignoreCase = true)) {
        var gzippedResponseBody: GzipSource? = null
        try {
            gzippedResponseBody = GzipSource(buffer.clone())
            Buffer().apply { writeAll(gzippedResponseBody) }
        } finally {
            // The gzip source is closed even when decompression throws.
            gzippedResponseBody?.close()
        }
    } else {
        buffer
    }

    // UTF-8 is used when the body declares no charset.
    val charset = responseBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8

    return decodedBuffer.clone().readString(charset)
}

/**
 * Display error dialog [StateInfoDialog].
 *
 * @param apiError parsed error
 * @param primaryLabel button label for primary action
 * @param secondaryLabel button label for secondary action
 * @param listener click listener
 * @param dismissListener listener called when the dialog is dismissed
 */
fun FragmentActivity.showApiError(
    apiError: ApiError,
    primaryLabel: String,
    secondaryLabel: String,
    listener: StateInfoDialog.Listener?,
    dismissListener: StateInfoDialog.DismissListener?,
) {
    val localisedError = apiError.localizedError
    val stateInfoDialog = StateInfoDialog.create(
        StateInfoBundle(
            title = localisedError.title,
            description = localisedError.message,
            primaryLabel = primaryLabel,
            secondaryLabel = secondaryLabel
        )
    )
    stateInfoDialog.listener = listener
    stateInfoDialog.dismissListener = dismissListener

    // The dialog is shown 500 ms after the keyboard is hidden.
    hideKeyboard()
    CoroutineScope(Dispatchers.Main).launch {
        delay(500L)
        try {
            stateInfoDialog.show(supportFragmentManager, "show_dialog")
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}

/**
 * Display the error dialog using the button labels of [apiError].
 *
 * @param apiError parsed error
 * @param listener click listener
 * @param dismissListener listener called when the dialog is dismissed
 */
fun FragmentActivity.showApiError(
    apiError: ApiError,
    listener: StateInfoDialog.Listener? = null,
    dismissListener: StateInfoDialog.DismissListener? = null,
) {
    // Missing labels from apiError are passed as empty strings.
    showApiError(
        apiError,
        apiError.primaryLabel ?: "",
        apiError.secondaryLabel ?: "",
        listener,
        dismissListener
    )
}

/**
 * Displays the error dialog generated from [apiError].
 *
 * @param apiError is the error to be localized and displayed
 * @param apiName is not used
 * @param buttonPrimaryClickListener is the listener called on clicking the primary button
 * @param dismissListener is the listener called when the dialog is dismissed
 */
fun FragmentActivity.showErrorDialog(
    apiError: ApiError?,
    apiName: String,
    buttonPrimaryClickListener: MessageDialog.OnButtonClickListener?,
    dismissListener: MessageDialog.OnDismissListener?,
) {
    // A null error shows nothing.
    if (apiError == null) return
    val localisedError = apiError.localizedError

    try {
        val tag = "ErrorDialogFragment"
        val existingInstance = supportFragmentManager.findFragmentByTag(tag) as? MessageDialog

        // Update content if the dialog exists and is visible, otherwise create a new instance
        when {
            // A visible dialog keeps its old listeners; only its title and message change.
            existingInstance?.isVisible == true -> {
                existingInstance.updateContent(localisedError.title, localisedError.message)
            }
            else -> {
                // Dismiss existing dialog if it's not visible
                existingInstance?.dismiss()
                newErrorDialogData(localisedError.title, localisedError.message).also {
                    it.show(supportFragmentManager, tag)
                    // Listeners are attached after show, on the new instance only.
                    it.setActionListener(buttonPrimaryClickListener)
                    it.setDismissListener(dismissListener)
                }
            }
        }
    } catch (exception: Exception) {
        // Any failure is logged and no dialog is shown.
        Timber.e(exception)
    }
}

/**
 * Displays the error dialog generated from [apiError].
 *
 * @param apiError is the error to be localized and displayed
 * @param buttonPrimaryClickListener is the listener called on clicking the primary button
 */
fun FragmentActivity.showErrorDialog(
    apiError: ApiError?,
    buttonPrimaryClickListener: MessageDialog.OnButtonClickListener?,
) {
    // apiName is unused, so an empty string is passed.
    showErrorDialog(
        apiError,
        "",
        buttonPrimaryClickListener,
        dismissListener = null
    )
}

/**
 * Display no internet connection Toast
 */
fun Context.showNoInternetToast() {
    val noInternetMessage = getString(R.string.error_no_internet)
    Toast.makeText(this, noInternetMessage, Toast.LENGTH_SHORT).show()
}

/** [toApiError] with its arguments in the order some callers give them. */
fun toApiErrorFromReceiver(e: Throwable, context: Context): ApiError? = toApiError(context, e)

@JvmName("toApiErrorIn")
fun Context.toApiError(e: Throwable): ApiError? = toApiError(this, e)

/** [showApiError] with the button labels the caller gives. */
fun FragmentActivity.showApiErrorWithLabels(
    apiError: ApiError,
    primaryLabel: String,
    secondaryLabel: String,
    listener: StateInfoDialog.Listener? = null,
    dismissListener: StateInfoDialog.DismissListener? = null,
) = showApiError(apiError, primaryLabel, secondaryLabel, listener, dismissListener)

@JvmName("showApiErrorWithLabelsIn")
fun showApiErrorWithLabels(
    activity: FragmentActivity,
    apiError: ApiError,
    primaryLabel: String,
    secondaryLabel: String,
    listener: StateInfoDialog.Listener? = null,
    dismissListener: StateInfoDialog.DismissListener? = null,
) = activity.showApiError(apiError, primaryLabel, secondaryLabel, listener, dismissListener)
