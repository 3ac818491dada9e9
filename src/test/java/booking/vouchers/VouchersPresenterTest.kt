package booking.vouchers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import app.model.SectionHeader
import app.model.Voucher
import backend.Account
import backend.Backend
import dk.dorvevo.app.DorvevoApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class VouchersPresenterTest {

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
    private var rows: List<Any>? = null

    private val screen = object : VouchersView {
        override fun showPromotions(promotions: List<Any>) { rows = promotions }
        override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    @Test
    fun theUsersVouchersAreListedUnderTheirHeader() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val repository = DorvevoApplication.from(context).getOrCreateComponent().repository
        repository.savePhoneNumber("4512345678")
        synchronized(backend.state) { backend.state.accounts["4512345678"] = Account("4512345678", "secret", "Ane", "Berg", "ane@example.com", "full") }
        val id = backend.issueVoucher("4512345678", "Firma A/S", 30)

        VouchersPresenter(context, repository).apply { attachView(screen) }.loadPromotions(3)
        repeat(250) {
            if (rows != null) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(3, rows!!.size)
        assertEquals(SectionHeader::class.java, rows!![0].javaClass)
        assertEquals(id, (rows!![1] as Voucher).id)
    }
}
