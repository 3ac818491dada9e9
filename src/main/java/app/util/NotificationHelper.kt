/*
 * Manages app notifications. It registers high-importance channels on Android 8 and later, posts
 * notifications, reports whether notifications are on, and asks for the notification permission on
 * Android 13 and later through Dexter. The shared state is alreadyRequested: it is loaded from
 * PreferenceStore when the helper is built, and the permission listener writes it back after
 * either a grant or a denial, then tells callback. The channel getters both register a channel and
 * return its id, which showNotification takes as channelId.
 */
package app.util

import android.Manifest
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.R
import app.storage.PreferenceStore
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class NotificationHelper(val context: Context) {

    interface PermissionCallback {
        fun onPermissionResult()
    }

    /**
     * Lazy, but the alreadyRequested initializer below reads it right away, so the store is opened
     * when the helper is constructed.
     */
    private val prefs by lazy { PreferenceStore(context.applicationContext) }
    /**
     * In-memory copy of the persisted flag; only setAlreadyRequested changes it.
     */
    private var alreadyRequested = prefs.getBoolean("pref_is_already_requested", false)
    var callback: PermissionCallback? = null
    /**
     * Android 12 and later expect an explicit mutability flag on each PendingIntent; older
     * versions get one-shot instead.
     */
    val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_MUTABLE
    } else {
        PendingIntent.FLAG_ONE_SHOT
    }

    fun cancelAllNotifications() {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Returns the channel id once it is registered so callers can pass it on; below Android 8
     * channels don't exist and the result is null. The system allows registering an id that
     * already exists, so the getters call this on every lookup.
     */
    private fun createChannel(context: Context, channel: NotificationChannel): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            channel.id
        } else {
            null
        }
    }

    private fun createChannelFromParams(
        context: Context,
        channelId: String,
        channelName: String,
        channelDescription: String,
    ): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH allows heads-up display. The system fixes a channel's importance
            // when the channel is first created, so changing it here won't affect channels already
            // on a device.
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            channel.description = channelDescription
            channel.enableVibration(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            createChannel(context, channel)
        } else {
            null
        }
    }

    /**
     * Registers the trip updates channel on each call and returns its id, or null below Android 8.
     */
    fun getTripUpdatesChannelId(context: Context): String? {
        val channelId = context.getString(R.string.channel_trip_updates)
        val channelName = context.getString(R.string.channel_name_trip_updates)
        val channelDescription = context.getString(R.string.channel_description_trip_updates)
        return createChannelFromParams(context, channelId, channelName, channelDescription)
    }

    /**
     * Same as above, for the vouchers and discounts channel.
     */
    fun getVouchersChannelId(context: Context): String? {
        val channelId = context.getString(R.string.channel_vouchers_discounts)
        val channelName = context.getString(R.string.channel_name_vouchers_discounts)
        val channelDescription = context.getString(R.string.channel_description_vouchers_discounts)
        return createChannelFromParams(context, channelId, channelName, channelDescription)
    }

    /**
     * True unless some process at foreground importance lists this package. The loop doesn't stop
     * at a match, which leaves the result unchanged.
     */
    fun isAppInBackground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcess = am.runningAppProcesses
        var inBackground = true
        for (processInfo in runningProcess) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in processInfo.pkgList) {
                    if (activeProcess == context.packageName) {
                        inBackground = false
                    }
                }
            }
        }
        return inBackground
    }

    /**
     * Declared as a member extension, so it can only be called inside this class or in a scope
     * that has the helper as receiver. A channel is off when its own importance is NONE or, on
     * Android 9 and later, when its group is blocked. A group lookup that yields null counts as
     * not blocked.
     */
    fun NotificationChannel.isChannelEnabled(
        notificationManager: NotificationManagerCompat,
    ): Boolean {
        if (importance == NotificationManager.IMPORTANCE_NONE) {
            return false
        }
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
            && notificationManager.getNotificationChannelGroup(group)?.isBlocked == true)
    }

    /**
     * Gives "disabled" when notifications are off for the app or any single channel is off, and
     * "enabled" otherwise. Below Android 8 only the app-wide switch is checked; with no channels
     * the result is "enabled".
     */
    fun getNotificationStatus(notificationManager: NotificationManagerCompat): String {
        if (!notificationManager.areNotificationsEnabled()) {
            return "disabled"
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (channel in notificationManager.notificationChannels) {
                if (!channel.isChannelEnabled(notificationManager)) {
                    return "disabled"
                }
            }
        }
        return "enabled"
    }

    fun showNotification(
        context: Context,
        title: String,
        text: String,
        pendingIntent: PendingIntent,
        channelId: String?,
        notificationIntId: Int,
    ) {
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // A null channelId becomes an empty string. The getters return null below Android 8, and
        // there the builder ignores the channel.
        val notificationBuilder = NotificationCompat.Builder(context, channelId ?: "")
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting again with the same notificationIntId replaces the earlier notification instead
        // of adding another.
        notificationManager.notify(notificationIntId, notificationBuilder.build())
    }

    /**
     * Reads the in-memory copy, not the store.
     */
    fun getAlreadyRequested() = alreadyRequested

    private fun setAlreadyRequested(isRequested: Boolean) {
        // Writes both the field and the store, so this instance and helpers built later agree.
        alreadyRequested = isRequested
        prefs.putBoolean("pref_is_already_requested", isRequested)
    }

    /**
     * Does nothing below Android 13, where this is not a runtime permission; callback is not
     * invoked in that case either.
     */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withContext(context)
                .withPermission(Manifest.permission.POST_NOTIFICATIONS)
                .withListener(permissionListener)
                .check()
        }
    }

    private val permissionListener: PermissionListener = object : PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            // Grant and denial both mark the request as made and notify callback the same way, so
            // callers can't tell them apart from the callback.
            setAlreadyRequested(true)
            callback?.onPermissionResult()
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            setAlreadyRequested(true)
            callback?.onPermissionResult()
        }

        override fun onPermissionRationaleShouldBeShown(
            permission: PermissionRequest?,
            token: PermissionToken?,
        ) {
            // Goes on to the system prompt without showing a rationale; with a null token nothing
            // continues the request.
            token?.continuePermissionRequest()
        }
    }

    companion object
}
