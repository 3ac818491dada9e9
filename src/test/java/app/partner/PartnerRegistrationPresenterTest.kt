package app.partner

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import app.taxi.model.ApiError
import app.taxi.model.UserProfile
import app.taxi.model.UserProfileStore
import backend.Backend
import booking.model.PartnerDbInfo
import booking.model.getAttributesFor
import dk.dorvevo.app.DorvevoApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import res.R

@RunWith(RobolectricTestRunner::class)
class PartnerRegistrationPresenterTest {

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
    private val repository = DorvevoApplication.from(context).getOrCreateComponent().repository
    private val errors = mutableListOf<ApiError>()
    private var finished = false

    private val screen = object : PartnerDetailView {
        override fun finish() { finished = true }
        override fun showSuccess() {}
        override fun showError(error: ApiError) { errors += error }
        override fun showPartner(partner: PartnerDbInfo) {}
        override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    @Before
    fun onWifi() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }

    private fun settle(done: () -> Boolean) {
        repeat(250) {
            if (done()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun storedMemberId() = repository.getPartnerInfo().blockingFirst().memberId

    @Test
    fun anOldAgeMembershipIsCheckedWithItsPostalCodeStoredAndDeleted() {
        UserProfileStore.saveUserProfile(context, UserProfile("Ane", "Berg", "4512345678"))
        val presenter = PartnerRegistrationPresenter(context, repository).apply { attachView(screen) }

        presenter.onPartnerSelected(PartnerDbInfo("ÆS", "1234567", getAttributesFor("ÆS"), "8000"))
        settle { errors.isNotEmpty() }
        assertEquals(context.getString(R.string.no_matching_info), errors.single().title)
        assertEquals("", storedMemberId())

        presenter.onPartnerSelected(PartnerDbInfo("ÆS", "1234567", getAttributesFor("ÆS"), "2100"))
        settle { finished }
        assertTrue(finished)
        assertEquals("1234567", storedMemberId())

        presenter.savePartner("ÆS")
        assertEquals("", storedMemberId())
    }

    @Test
    fun anUnknownStudentIdIsRefused() {
        val presenter = PartnerRegistrationPresenter(context, repository).apply { attachView(screen) }

        presenter.onPartnerSelected(PartnerDbInfo("STU", "S0000000", getAttributesFor("STU")))
        settle { errors.isNotEmpty() }

        assertEquals(context.getString(R.string.err_no_matching_info_member_id_age_verification), errors.single().message)
        assertEquals("", storedMemberId())
    }
}
