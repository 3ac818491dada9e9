package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data class representing deleted user.
 */
@Parcelize
data class DeletedUser(
	var phoneNumber: String,
	var hwid: String,
) : Parcelable
