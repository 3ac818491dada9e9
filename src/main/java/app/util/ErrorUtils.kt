package app.util

import android.content.Context
import app.taxi.model.ApiError

/** The error helpers of ErrorUtilKt.kt under the object name the booking screen calls. */
object ErrorUtils {

    fun toApiError(e: Throwable): ApiError? = toApiErrorWithoutContext(e)

    fun toApiError(context: Context, e: Throwable): ApiError? = app.util.toApiError(context, e)

    fun showNoConnection(context: Context) = context.showNoInternetToast()
}
