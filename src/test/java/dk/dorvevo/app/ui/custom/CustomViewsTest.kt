/*
 * Covers two custom views. ClickThrottleListener drops a click that arrives within an interval of
 * the previous one, and that interval is measured on the main looper's clock. ErrorPopup hides
 * itself after its duration on the computation scheduler, and that scheduler is swapped here for a
 * TestScheduler so the time can be advanced by hand. Whether the popup hides depends on the second
 * argument given to show.
 */
package dk.dorvevo.app.ui.custom

import android.app.Application
import android.os.Looper
import android.view.View
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomViewsTest {

    /**
     * Undoes the scheduler handler set in the popup test so it cannot affect other tests.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun aSecondClickWithinTheIntervalIsDropped() {
        var clicks = 0
        val listener = object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                clicks++
            }
        }
        val view = View(RuntimeEnvironment.getApplication())
        listener.onClick(view)
        // This click comes right after the first, inside the interval, so onThrottledClick is not
        // called again.
        listener.onClick(view)
        assertEquals(1, clicks)

        // Moves the looper's clock forward by one second; a click after that counts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        listener.onClick(view)
        assertEquals(2, clicks)
    }

    @Test
    fun anErrorHidesAfterItsDurationWhileASevereOneStaysUntilTapped() {
        val clock = TestScheduler()
        // Every computation-scheduler lookup now returns this clock, so the popup's timer fires
        // only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val popup = ErrorPopup(RuntimeEnvironment.getApplication())

        popup.show("Card declined", 1)
        assertTrue(popup.isShown)
        // Moves the clock forward by the popup's own duration, in seconds.
        clock.advanceTimeBy(popup.duration, TimeUnit.SECONDS)
        // The hide is carried out on the main thread, so the looper must run before isShown
        // changes.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(popup.isShown)

        // Level 2 is the severe kind in the test's name: after the same time has passed it is
        // still shown.
        popup.show("No connection", 2)
        clock.advanceTimeBy(popup.duration, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(popup.isShown)
    }
}
