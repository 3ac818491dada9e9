/*
 * Drives the app's start under its own Application. A fresh install's launch screen is captured
 * while frames are paused. The intro it starts is then built from the started intent, and its
 * Compose semantics are searched for the action and description texts. A start whose app version
 * is below the server minimum shows an update button and starts nothing. A signed-in start lands
 * on booking. settle alternates real sleeps with clock advances so background results reach the
 * main thread.
 */
package dk.dorvevo.app

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import backend.TaxiApi
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.intro.IntroActivityCompose
import dk.dorvevo.app.ui.launch.LaunchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.AppRun
import java.time.Duration

/**
 * The app's start, as `mvn test -Dtest=AppStartTest` runs it: the launcher screen under the
 * app's own Application, then each screen it routes to, each saved as target/start-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppRun() {

    /**
     * ShadowChoreographer.setPaused is static, so this unpauses frames even when a test fails
     * while they are paused.
     */
    @After
    fun framesRunAgain() = ShadowChoreographer.setPaused(false)

    /** Runs queued main-thread work and animations for [millis], letting background calls land. */
    private fun settle(millis: Long = 1500) {
        // Default 1500 ms gives 15 rounds of 20 ms real sleep and 100 ms of looper clock; 300
        // gives 3; anything under 100 gives none.
        repeat((millis / 100).toInt()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun aFreshInstallGoesFromTheLaunchScreenToTheIntroWithItsTwoButtons() {
        // Frames wait for the clock, so the launch screen is saved before its icon animates away.
        ShadowChoreographer.setPaused(true)
        val launchController = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val launch = launchController.get()
        // Runs main-thread work queued by setup for 20 ms of clock while frames stay frozen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        save(launch, "start-1-launch")
        ShadowChoreographer.setPaused(false)
        settle()

        // Takes the intent the launch screen started, removing it from the shadow's queue.
        val next = shadowOf(launch).nextStartedActivity
        assertEquals(IntroActivityCompose::class.java.name, next.component?.className)

        val introController = Robolectric.buildActivity(IntroActivityCompose::class.java, next).setup()
        val intro = introController.get()
        settle(300)
        save(intro, "start-2-intro")
        // The first child of the content view's first child is cast to ViewRootForTest, and the
        // unmerged semantics tree is read so every node's text is collected separately.
        val content = intro.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val shown = texts((content.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        assertTrue(shown.toString(), shown.containsAll(listOf(intro.getString(R.string.intro_primary_action),
            intro.getString(R.string.intro_secondary_action), intro.getString(R.string.intro_description))))
        introController.pause().stop().destroy()
        launchController.pause().stop().destroy()
    }

    @Test
    fun anAppBelowTheServersMinimumVersionIsAskedToUpdateAtItsStart() {
        signedIn()
        // The property is set before the launch screen opens, and finally clears it so later tests
        // in the same JVM never see it.
        System.setProperty(TaxiApi.MIN_APP_VERSION, "3.4.0")
        try {
            val launch = open(LaunchActivity::class.java)
            val button = launch.findViewById<TextView>(R.id.actionButton)
            assertTrue(waitFor { button.isShown && button.text == launch.getString(R.string.update_now) })
            settle()
            save(launch, "start-3-update")
            // No started activity means the start halted at the update prompt.
            assertNull(shadowOf(launch).nextStartedActivity)
        } finally {
            System.clearProperty(TaxiApi.MIN_APP_VERSION)
        }
    }

    @Test
    fun aSignedInStartOpensTheBookingScreen() {
        signedIn()
        val booking = start()
        settle()
        save(booking, "start-4-booking")
        assertEquals(BookTripActivity::class.java, booking.javaClass)
    }
}
