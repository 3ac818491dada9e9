package dk.dorvevo.app.data

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.util.NotificationHelper
import booking.model.PushwooshPayload
import booking.model.RewardType
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dk.dorvevo.app.data.workers.TripStatusWorker
import dk.dorvevo.app.ui.monitor_trip.MonitorTripActivity
import org.greenrobot.eventbus.EventBus
import push.PushPayload

/**
 * Receives the push messages about an order and turns a push payload into a system notification
 * that opens the app.
 */
class AppMessagingService : FirebaseMessagingService() {

    /**
     * An order's message reaches the live trip (the event), has the order's status or receipt
     * handled in the background, and shows a notification that opens the live trip. A voucher or
     * discount message (its type a [RewardType]) reaches the booking screen as a [PushwooshPayload].
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val orderId = message.data["orderId"] ?: return postReward(message)
        val payload = PushPayload(message.data["type"] ?: "", orderId)
        EventBus.getDefault().post(payload)
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.Builder(TripStatusWorker::class.java)
            .setInputData(Data.Builder().putString("orderId", orderId).putBoolean("SendEmail", message.data["SendEmail"] == "true").build()).build())
        val notification = message.notification ?: return
        val intent = Intent(this, MonitorTripActivity::class.java).putExtra("PUSH_PAYLOAD", payload)
        val pendingIntent = PendingIntent.getActivity(this, orderId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val helper = NotificationHelper(this)
        helper.showNotification(this, notification.title ?: "", notification.body ?: "", pendingIntent, helper.getTripUpdatesChannelId(this), orderId.hashCode())
    }

    private fun postReward(message: RemoteMessage) {
        val type = RewardType.values().firstOrNull { it.name.equals(message.data["type"], true) } ?: return
        EventBus.getDefault().post(PushwooshPayload(message.notification?.title ?: "", message.notification?.body ?: "", type, message.data["code"]))
    }

    /** [isReward] payloads (vouchers and discounts) go to the vouchers channel. */
    fun showNotification(context: Context, payload: PushwooshPayload, isReward: Boolean) {
        val helper = NotificationHelper(context)
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val channelId = if (isReward) helper.getVouchersChannelId(context) else helper.getTripUpdatesChannelId(context)
        helper.showNotification(context, payload.title, payload.description, pendingIntent, channelId, payload.hashCode())
    }
}
