package testing

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.location.Geocoder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.booking.MenuFragment
import app.res.ViewIds
import app.ui.sheet.ActionBottomSheet
import app.storage.PreferenceStore
import app.taxi.model.UserProfileStore
import backend.Account
import backend.Backend
import backend.Places
import com.karumi.dexter.Dexter
import dk.dorvevo.app.DorvevoApplication
import dk.dorvevo.app.ui.launch.LaunchActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration
import java.util.Locale
import kotlin.coroutines.ContinuationInterceptor

/**
 * Base of the tests that run the app as a user starts it: the backend stand-in serving, the device
 * online with its geocoder, the launcher screen, and each screen that the one before starts.
 * Screens opened through [open] are closed after each test, so their event subscriptions end with it.
 */
@Config(shadows = [AppRun.PlaceGeocoder::class])
abstract class AppRun {

    /** The device's geocoder: a point is named after the nearest place in the backend's place list. */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Places.nearest(latitude, longitude)).map {
                Address(Locale("da", "DK")).apply {
                    setAddressLine(0, it.address)
                    thoroughfare = it.street
                    subThoroughfare = it.houseNo
                    featureName = it.houseNo
                    postalCode = it.zipCode
                    locality = it.city
                }
            }
    }

    companion object {
        /** One stand-in per test JVM, started before the first application builds its services. */
        val backend: Backend by lazy { Backend().start() }

        @BeforeClass @JvmStatic
        fun serve() {
            // Other test classes serve stand-ins of their own; the applications here call this one.
            System.setProperty(Backend.PROPERTY, backend.url)
            // The booking rules the Realtime Database stand-in serves, read once per run.
            System.setProperty("dorvevo.realtimeDb", "stubs/realtime-db.json")
        }
    }

    val context: Application get() = RuntimeEnvironment.getApplication()
    /** The repository of this test's application. */
    val repository get() = DorvevoApplication.from(context).getOrCreateComponent().repository
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    /** The Compose views of this run: a device lays each out in its frame's draw, which Robolectric never runs. */
    private val composeViews = mutableListOf<ViewRootForTest>()

    @Before
    fun online() {
        // The store outlives each test's application; the app takes it afresh, as a new process would.
        PreferenceStore::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // So is the permission helper, with a request an earlier test's dialog left open.
        Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UserProfileStore.clearUserProfile(context)
        EventBus.getDefault().removeAllStickyEvents()
        System.clearProperty("dorvevo.location")
        ViewRootForTest.onViewCreatedCallback = { composeViews.add(it) }
        // Robolectric empties the main looper between tests, dropping the message or frame that
        // Compose's main dispatcher waits for; it would then run no recomposition nor effect again.
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        (compose.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(compose) as Choreographer.FrameCallback)
            .doFrame(SystemClock.uptimeNanos())
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // The install grants the manifest's permissions, which Robolectric leaves to each test.
        shadowOf(context).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // A mail app is installed, which takes the support mail.
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        shadowOf(context.packageManager).addActivityIfNotPresent(mail)
        shadowOf(context.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND, "message/rfc822").apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** An account at the backend whose session token the app holds, as after a login. */
    fun signedIn(phoneNo: String = "12345678", userType: String = "full"): Account =
        Account(phoneNo, "pw12", "Ann", "Berg", "ann$phoneNo@example.com", userType).also {
            synchronized(backend.state) { backend.state.accounts[phoneNo] = it }
            PreferenceStore.getInstance(context).putString("AccessToken", backend.state.newToken(phoneNo))
            PreferenceStore.getInstance(context).putString("PhoneNumber", phoneNo)
        }

    /**
     * The device is at the place named [place] of the backend's list, and the user has allowed the
     * app its location and notifications (a permission dialog the app opens gets no answer here).
     */
    fun locatedAt(place: String) {
        val at = Places.all.first { it.name == place }
        System.setProperty("dorvevo.location", "${at.lat},${at.lng}")
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Runs main-thread work until [check] holds, letting background calls land (up to ~10 s). */
    @OptIn(ExperimentalComposeUiApi::class)
    fun waitFor(check: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            composeViews.filter { it.view.isAttachedToWindow }.forEach { it.measureAndLayoutForTest() }
            if (check()) return true
            Thread.sleep(100)
        }
        return false
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { controllers.add(it) }.get()

    /** The launcher screen, then the screen it routes to once its checks are done. */
    fun start(): Activity = follow(open(LaunchActivity::class.java))

    /**
     * The next screen [from] started (waiting for it). The permission helper's dialog, which gets no
     * answer here, is passed over.
     */
    fun startedScreen(from: Activity): Intent? {
        var next: Intent? = null
        waitFor {
            generateSequence { shadowOf(from).nextStartedActivity }
                .firstOrNull { it.component?.className != "com.karumi.dexter.DexterActivity" }?.also { next = it } != null
        }
        return next
    }

    /** Opens the next screen [from] started, as the system would. */
    fun follow(from: Activity): Activity {
        val intent = startedScreen(from) ?: error("${from.javaClass.simpleName} started no screen")
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    fun nodes(view: View) = roots(view).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    fun texts(node: SemanticsNode) = nodes(node).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the Compose button labelled [label] in [view]. */
    fun click(view: View, label: String) {
        waitFor { nodes(view).any { it.config.getOrNull(SemanticsActions.OnClick) != null && label in texts(it) } }
        nodes(view).last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in texts(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { true }
    }

    /** The menu sheet, opened by the booking screen's menu button. */
    fun openMenu(booking: Activity): ActionBottomSheet {
        booking.findViewById<View>(ViewIds.L0).performClick()
        var sheet: ActionBottomSheet? = null
        waitFor { (booking as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .firstNotNullOfOrNull { it as? ActionBottomSheet }?.also { sheet = it }?.childFragmentManager?.fragments?.isNotEmpty() == true }
        return sheet ?: error("no menu sheet")
    }

    /** The menu sheet with the screen of its row [id] opened. */
    fun openMenu(booking: Activity, id: Int): ActionBottomSheet {
        val sheet = openMenu(booking)
        waitFor { sheet.top() is MenuFragment }
        sheet.top().requireView().findViewById<View>(id).performClick()
        waitFor { sheet.top() !is MenuFragment }
        return sheet
    }

    /** The screen a menu sheet shows. */
    fun ActionBottomSheet.top(): Fragment = childFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!

    /** Lays the list out on a phone-sized screen and taps its row at [position]. */
    fun RecyclerView.click(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Saves [activity]'s window as target/[name].png (the test class runs under NATIVE graphics). */
    fun save(activity: Activity, name: String) = save(activity.window.decorView, name)

    /** Saves a window (a dialog's decor view) as target/[name].png. */
    fun save(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: ${file.absolutePath}")
    }

    @After
    fun close() = controllers.asReversed().forEach { it.pause().stop().destroy() }
}
