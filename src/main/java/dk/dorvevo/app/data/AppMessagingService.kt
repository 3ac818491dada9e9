package dk.dorvevo.app.data

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.util.NotificationHelper
import booking.model.PushwooshPayload

/**
 * Turns a push payload into a system notification that opens the app.
 */
class AppMessagingService {

    /** [isReward] payloads (vouchers and discounts) go to the vouchers channel. */
    fun showNotification(context: Context, payload: PushwooshPayload, isReward: Boolean) {
        val helper = NotificationHelper(context)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val channelId = if (isReward) helper.getVouchersChannelId(context) else helper.getTripUpdatesChannelId(context)
        helper.showNotification(context, payload.title, payload.description, pendingIntent, channelId, payload.hashCode())
    }
}
