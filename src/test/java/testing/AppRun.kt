package testing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import app.storage.PreferenceStore
import backend.Account
import backend.Backend
import dk.dorvevo.app.ui.launch.LaunchActivity
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Base of the tests that run the app as a user starts it: the backend stand-in serving, the device
 * online, the launcher screen, and each screen that the one before starts. Screens opened through
 * [open] are closed after each test, so their event subscriptions end with it.
 */
abstract class AppRun {

    companion object {
        /** One stand-in per test JVM, started before the first application builds its services. */
        val backend: Backend by lazy { Backend().start() }

        @BeforeClass @JvmStatic
        fun serve() {
            backend
            // The booking rules the Realtime Database stand-in serves, read once per run.
            System.setProperty("dorvevo.realtimeDb", "stubs/realtime-db.json")
        }
    }

    val context: Application get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun online() {
        // The store outlives each test's application; the app takes it afresh, as a new process would.
        PreferenceStore::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }

    /** An account at the backend whose session token the app holds, as after a login. */
    fun signedIn(phoneNo: String = "12345678", userType: String = "full"): Account =
        Account(phoneNo, "pw12", "Ann", "Berg", "ann$phoneNo@example.com", userType).also {
            synchronized(backend.state) { backend.state.accounts[phoneNo] = it }
            PreferenceStore.getInstance(context).putString("AccessToken", backend.state.newToken(phoneNo))
            PreferenceStore.getInstance(context).putString("PhoneNumber", phoneNo)
        }

    /** Runs main-thread work until [check] holds, letting background calls land (up to ~10 s). */
    fun waitFor(check: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return true
            Thread.sleep(100)
        }
        return false
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { controllers.add(it) }.get()

    /** The launcher screen, then the screen it routes to once its checks are done. */
    fun start(): Activity = follow(open(LaunchActivity::class.java))

    /** Opens the next screen [from] started (waiting for it), as the system would. */
    fun follow(from: Activity): Activity {
        var next: Intent? = null
        waitFor { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        val intent = next ?: error("${from.javaClass.simpleName} started no screen")
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    @After
    fun close() = controllers.asReversed().forEach { it.pause().stop().destroy() }
}
