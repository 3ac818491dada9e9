package app.ui.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentManager
import app.R
import app.util.newConfirmDialogData
import timber.log.Timber

/**
 * Shown after a trip is rated five stars: asks the user to rate the app in the store as well.
 */
object HighRatingPrompt {

	fun show(context: Context, fragmentManager: FragmentManager) {
		val dialog = newConfirmDialogData(
			context.getString(R.string.title_high_rating),
			context.getString(R.string.text_high_rating),
			context.getString(R.string.label_rate_app),
			context.getString(R.string.label_not_now)
		)
		dialog.setOnActionClickListener(object : ActionDialog.ActionClickListener {
			override fun onActionClick(view: View) {
				try {
					context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
				} catch (e: ActivityNotFoundException) {
					Timber.e(e)
				}
			}
		})
		dialog.show(fragmentManager, "high_rating_prompt")
	}
}
