/*
 * Helpers that launch the dialer and maps, swap fragments and start activities with the app's
 * transition. Each fires its intent or transaction directly.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.res.MapDefaults
import app.res.R
import app.ui.sheet.BaseActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

fun dialPhone(context: Context) {
    // ACTION_DIAL only fills the dialer with the support number; the user still places the call.
    val phoneIntent = Intent(Intent.ACTION_DIAL)
    phoneIntent.data =
        Uri.parse("tel:" + context.resources.getString(R.string.support_phone_number))
    context.startActivity(phoneIntent)
}

fun openMap(context: Context) {
    val phoneIntent = Intent(Intent.ACTION_VIEW)
    phoneIntent.data = Uri.parse(
        "http://maps.google.com/maps?q=loc:${MapDefaults.location.latitude},${MapDefaults.location.longitude} " + "(" + context.getString(
            R.string.map_location_name
        ) + ")"
    )
    context.startActivity(phoneIntent)
}



/**
 * Replaces the fragment in the container. With addToBack, the tag also names the back-stack entry.
 * An IllegalStateException, such as a commit after state is saved, is recorded to Crashlytics
 * instead of crashing.
 */
fun BaseActivity.replaceFragment(
    fragment: Fragment,
    tag: String,
    id: Int = R.id.fragmentContainer,
    addToBack: Boolean = true
) {
    try {
        val transaction = supportFragmentManager.beginTransaction().replace(id, fragment, tag)
        if (addToBack) transaction.addToBackStack(tag)
        transaction.commit()
    } catch (e: IllegalStateException) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun Activity.startActivityWithTransition(intent: Intent) {
    startActivity(intent)
    // Must follow startActivity to apply to that launch.
    overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)
}
