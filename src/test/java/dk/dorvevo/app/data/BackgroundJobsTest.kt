package dk.dorvevo.app.data

import android.app.NotificationManager
import android.os.Bundle
import android.util.Log
import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.Order
import booking.model.TripStatus
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import dk.dorvevo.app.DorvevoApplication
import dk.dorvevo.app.data.workers.TripStatusWorker
import dk.dorvevo.app.ui.monitor_trip.MonitorTripActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import push.PushPayload
import testing.AppRun

/** The background jobs: the order sync a booking schedules, push messages about an order, analytics. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest : AppRun() {

    private lateinit var workManager: WorkManagerImpl

    /** WorkManager with the app's configuration, for this test's application alone. */
    @Before
    fun workManager() {
        val configuration = DorvevoApplication.from(context).workManagerConfiguration
        workManager = WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true)
        WorkManagerImpl.setDelegate(workManager)
    }

    /** Runs enqueued work now, as its scheduler would once its constraints are met. */
    private fun runNow(work: WorkInfo) = workManager.startWork(StartStopToken(WorkGenerationalId(work.id.toString(), 0)))

    /** An order booked at the backend and kept for the sync, as a booking leaves it. */
    private fun booked(phoneNo: String, cancelled: Boolean): String {
        val fields = mutableMapOf("pickupstreet" to "Nyhavn", "pickupCoordLat" to "55.6797", "pickupCoordLon" to "12.5903",
            "deststreet" to "Parken", "destCoordLat" to "55.7025", "destCoordLon" to "12.5720", "price" to "180.00")
        val id = synchronized(backend.state) {
            Order(backend.state.nextId().toString(), phoneNo, fields, System.currentTimeMillis()).also {
                it.cancelled = cancelled
                backend.state.orders[it.id] = it
            }.id
        }
        repository.sendBookingRequest(id, fields, null, true, false, 0, null)
        return id
    }

    @Test
    fun aBookingSchedulesTheSyncWhichSendsFinishedOrdersAndKeepsOthers() {
        val account = signedIn()
        val cancelled = booked(account.phoneNo, cancelled = true)
        val underWay = booked(account.phoneNo, cancelled = false)
        // The last, no longer at the server: it stays stored, and the others are still looked up and sent.
        val gone = booked(account.phoneNo, cancelled = false).also { synchronized(backend.state) { backend.state.orders.remove(it) } }
        runNow(workManager.getWorkInfosForUniqueWork("orderSync").get().single())

        assertTrue(waitFor { repository.getOrderMap(cancelled).isEmpty() })
        val synced = backend.state.orders[cancelled]!!.record["OrderModel"] as Map<*, *>
        assertEquals(TripStatus.orderStatusMap["cancelled"]!!.toDouble(), synced["OrderStatus"])
        assertFalse(repository.getOrderMap(underWay).isEmpty())
        assertFalse(repository.getOrderMap(gone).isEmpty())
    }

    @Test
    fun anOrdersPushReachesTheLiveTripSendsTheReceiptAndNotifies() {
        val account = signedIn()
        val id = booked(account.phoneNo, cancelled = false)
        Robolectric.buildService(AppMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "10"); putString("orderId", id); putString("SendEmail", "true")
            putString("gcm.notification.title", "Din taxa"); putString("gcm.notification.body", "Taxaen er på vej")
        }))

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MonitorTripActivity::class.java.name, opens.component?.className)
        assertEquals(id, opens.getParcelableExtra<PushPayload>("PUSH_PAYLOAD")?.orderId)
        runNow(workManager.getWorkInfosByTag(TripStatusWorker::class.java.name).get().single())
        assertTrue(waitFor { repository.getOrderMap(id).isEmpty() })
    }

    @Test
    fun aVoucherPushShowsOnTheBookingScreen() {
        signedIn()
        start()
        Robolectric.buildService(AppMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "VOUCHER"); putString("code", "V1001")
            putString("gcm.notification.title", "Et gavekort til dig"); putString("gcm.notification.body", "Firma A/S giver en tur")
        }))

        assertTrue(waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf("Et gavekort til dig", "Firma A/S giver en tur"), listOf(shown.title, shown.message).map { it.toString() })
    }

    @Test
    fun screenViewsPublishedByTheScreensReachFirebaseAnalytics() {
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        // Firebase's client is made once per test JVM and follows the screens of the application it
        // was made for: this test's application gets a client of its own, as a new process would.
        listOf(FirebaseAnalytics::class.java to "zza", Class.forName("com.google.android.gms.internal.measurement.zzef") to "zzc",
            Class.forName("com.google.android.gms.measurement.internal.zzgd") to "zzd").forEach { (type, field) -> type.getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
        FirebaseAnalytics.getInstance(context)
        signedIn()
        start()
        // Firebase takes the booking screen's view only while it sees that screen in front.
        assertTrue(waitFor { ShadowLog.getLogsForTag("FA").any { it.msg == "Logging screen view with name, class: Book Trip Screen, BookTripActivity" } })
    }
}
