package dk.dorvevo.app.ui.dorvevo_partner

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.taxi.model.UserProfile
import app.taxi.model.UserProfileStore
import backend.Backend
import booking.model.PartnerDbInfo
import dk.dorvevo.app.DorvevoApplication
import dk.dorvevo.app.R
import events.PartnerMemberEvent
import org.greenrobot.eventbus.EventBus
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegisterPartnerScreenTest {

    companion object {
        private lateinit var backend: Backend

        // Started before the application builds its services, so their URLs point at it.
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = Backend().start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }

    private val context = RuntimeEnvironment.getApplication() as Context

    @Test
    fun aStudentIdTypedOnTheScreenIsVerifiedStoredAndAnnouncedOnClose() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        UserProfileStore.saveUserProfile(context, UserProfile("Ane", "Berg", "4512345678"))

        val activity = Robolectric.buildActivity(RegisterPartnerActivity::class.java,
            RegisterPartnerActivity.createIntent(context, PartnerDbInfo("STU", "", ""))).setup().get()
        val root = activity.window.decorView
        val action = root.findViewById<Button>(R.id.secondButton)
        root.findViewById<EditText>(R.id.firstInput).setText("S1234567")
        assertTrue(action.isEnabled)

        action.performClick()
        repeat(250) {
            if (root.findViewById<TextView>(R.id.labelThree).text.isNotEmpty()) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val repository = DorvevoApplication.from(context).getOrCreateComponent().repository
        assertEquals("S1234567", repository.getPartnerInfo().blockingFirst().memberId)
        assertEquals(context.getString(R.string.s_continue), action.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        action.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val event = EventBus.getDefault().getStickyEvent(PartnerMemberEvent::class.java)
        assertEquals("S1234567", (event.value as PartnerDbInfo).memberId)
        assertTrue(activity.isFinishing)
    }
}
