package app.util

import android.content.Context
import android.content.Intent
import directions.Leg
import dk.dorvevo.app.DorvevoApplication
import events.PartnerMemberEvent
import org.greenrobot.eventbus.EventBus

/**
 * Starting the app over, and the trip estimate sent with a booking.
 */
object AppRestarter {

    /**
     * Opens the launcher screen in a new task that replaces the current one; [newTask] is true when
     * the caller runs outside an activity.
     */
    fun restart(context: Context, newTask: Boolean = false) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * Tells the open screens that the user is logged out (or the account deleted), so they return
     * to the intro; sticky, so a screen that registers later still gets it. A deleted account's
     * data leaves the device whole, as at a plain logout.
     */
    fun restartApp(context: Context, isAccountDeleted: Boolean = false) {
        if (isAccountDeleted) DorvevoApplication.from(context).getOrCreateComponent().repository.clearLocalData(keepBiometric = false)
        val type = if (isAccountDeleted) PartnerMemberEvent.PasswordEventType.EVENT_ACCOUNT_DELETED
        else PartnerMemberEvent.PasswordEventType.EVENT_LOGGED_OUT
        EventBus.getDefault().postSticky(PartnerMemberEvent("", type))
    }

    /**
     * The trip's expected duration in seconds: the time in traffic, which the leg never leaves
     * empty.
     */
    fun getEstimate(leg: Leg): Int = leg.durationInTraffic.value

    fun durationSeconds(leg: Leg): Int = getEstimate(leg)
}
