package app.taxi.model

import com.google.gson.annotations.SerializedName

/**
 * An error the servers answer with (`{"code": ..., "errorText": ...}`), and the texts the app
 * shows for it once localizeError has filled them from its code.
 */
class ApiError(
    @SerializedName("code") var apiError: String? = null,
    @SerializedName("errorText") var description: String = "",
    var title: String = "",
    var gotoDescription: String = "",
    var infoDescription: String = "",
) {
    val code: String get() = apiError ?: ""

    val message: String get() = description

    /** The title and message a dialog shows. */
    val localizedError: ApiError get() = this

    /** The label of the button that acts on the error (e.g. "update now"). */
    val primaryLabel: String? get() = gotoDescription

    /** The label of the button with more help (e.g. after a wrong password). */
    val secondaryLabel: String? get() = infoDescription
}
