/*
 * Hosts the trip-booking flow, starting from a BookTripFragment that receives the launching
 * intent's extras as its arguments. A back press pops one fragment at a time and restores
 * screen-reader access to the fragment it reveals. At the root, a second press within two seconds
 * is needed to exit, and exitPending and exitJob carry that window between presses. A sticky
 * logout or account-deleted event sends the user to the intro screen and ends this activity.
 */
package dk.dorvevo.app.ui.book_trip

import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import app.booking.BookTripFragment
import events.PartnerMemberEvent
import app.res.ResourceIdsSetOne
import app.ui.sheet.BaseBindingActivity
import app.ui.sheet.BaseFragment
import app.util.DescriptionFormatter

import com.google.firebase.crashlytics.FirebaseCrashlytics

import dk.dorvevo.app.ui.intro.IntroActivityCompose
import dk.dorvevo.app.ui.search_address.SearchAddressFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookTripActivity : BaseBindingActivity() {

    override fun getActivityScreenName(): String {
        return ""
    }

    private var exitPending = false
    private var exitJob: Job? = null

    override fun createArguments(): BaseFragment {
        val bookTripFragment = BookTripFragment()
        bookTripFragment.arguments = intent.extras
        return bookTripFragment
    }

    override fun onBackPressed() {
        try {
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
                if (DescriptionFormatter.isScreenReaderOn(this)) {
                    // popBackStack only queues the pop, so the count still includes the entry
                    // being removed. With 3 entries, index 1 is the entry that will be on top. Its
                    // name must match the fragment's tag for the lookup to find it.
                    val top: Fragment? = supportFragmentManager.findFragmentByTag(
                        supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 2).name
                    )
                    if (top is BookTripFragment || top is SearchAddressFragment) {
                        top?.view?.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    }
                }
            } else {
                // No more fragments; a second back press within two seconds closes the screen
                if (exitPending) finish()
                else {
                    exitPending = true
                    Toast.makeText(this, getString(ResourceIdsSetOne.pressBackAgainToExit), Toast.LENGTH_SHORT).show()
                    // The reset runs on a new main-thread scope that is not tied to the activity's
                    // lifecycle, which is why onDestroy cancels it. A press within the 2000 ms
                    // finishes the activity, and a press after it shows the toast again.
                    exitJob = CoroutineScope(Dispatchers.Main).launch {
                        delay(2000)
                        exitPending = false
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is only recorded, so that back press does nothing further.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onDestroy() {
        exitJob?.cancel()
        super.onDestroy()
    }

    /**
     * sticky = true also delivers an event posted before registration. Removing it stops the same
     * event from being delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onProfileEvent(event: PartnerMemberEvent) {
        when (event.type) {
            PartnerMemberEvent.PasswordEventType.EVENT_LOGGED_OUT -> {
                EventBus.getDefault().removeStickyEvent(event)
                startActivity(Intent(this, IntroActivityCompose::class.java))
                finish()
            }

            PartnerMemberEvent.PasswordEventType.EVENT_ACCOUNT_DELETED -> {
                EventBus.getDefault().removeStickyEvent(event)
                startActivity(Intent(this, IntroActivityCompose::class.java))
                finish()
            }

            else -> {}
        }
    }
}
