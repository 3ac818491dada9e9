/*
 * Exercises the base activity and fragment classes under a plain Application. StartActivity
 * supplies a ScreenFragment as its start screen, names itself for analytics and counts Ping events
 * through an EventBus subscriber. PlainActivity hosts the progress dialog. The checks cover
 * fragment container content, the screen_view event, popping screens until the activity finishes,
 * event delivery across lifecycle states, and dialog visibility.
 */
package app.ui.sheet

import android.app.Application
import android.os.Bundle
import android.os.Looper
import app.res.ViewIds
import app.ui.screens.ProgressDialogController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Runs under the platform Application, so the app's own Application setup is not used for these
 * screens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseScreensTest {

    class ScreenFragment : BaseFragment()

    class Ping

    /**
     * createArguments returns the stored start instance, so tests can compare by identity with
     * assertSame.
     */
    class StartActivity : BaseBindingActivity() {
        val start = ScreenFragment()
        var pings = 0

        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompat requires an AppCompat theme before super.onCreate, or creating the
            // activity fails.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun createArguments(): BaseFragment = start

        override fun getActivityScreenName() = "Start Screen"

        /**
         * With no thread mode given, greenrobot EventBus delivers on the posting thread, so each
         * post from the test increments pings before returning.
         */
        @Subscribe
        fun onPing(ping: Ping) {
            pings++
        }
    }

    class PlainActivity : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theStartFragmentOfABindingActivityIsShown() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        idle()
        assertSame(activity.start, activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer))
    }

    @Test
    fun aScreenReportsItsNameToAnalyticsWhenShown() {
        // Subscribed before the activity is built, so events emitted during setup are captured.
        val events = analytics.EventBus.events.test()
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertEquals("Start Screen", events.values().single { it.name == "screen_view" }.params["screen_name"])
        events.dispose()
    }

    @Test
    fun closeScreenPopsTheTopScreenAndFinishesTheActivityOnTheLast() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val second = ScreenFragment()
        activity.start.showFragment(second)
        // Fragment transactions commit on the main looper, so it is idled before the container is
        // read.
        idle()
        assertSame(second, activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer))

        second.closeScreen()
        idle()
        assertSame(activity.start, activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer))
        assertFalse(activity.isFinishing)

        // isFinishing is read without idling, so finishing must happen within closeScreen on the
        // last screen itself.
        activity.start.closeScreen()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anActivityWithSubscribersGetsEventsUntilItIsDestroyed() {
        val controller = Robolectric.buildActivity(StartActivity::class.java).setup()
        EventBus.getDefault().post(Ping())
        controller.pause().stop()
        EventBus.getDefault().post(Ping())
        // Both pings arrive although the second is posted after stop, so registration lasts past
        // onStop until destroy.
        assertEquals(2, controller.get().pings)

        controller.destroy()
        assertFalse(EventBus.getDefault().isRegistered(controller.get()))
    }

    @Test
    fun theProgressDialogShowsWhileLoading() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        val progress = ProgressDialogController(activity)
        progress.showLoading()
        // getLatestDialog returns the dialog shown last, so both assertions read the same dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        progress.hideLoading()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
