/*
 * Checks how BusinessPresenter reports an e-mail outside every business domain. A class-wide
 * backend runs for all tests, and a recording BusinessView stands in for the screen. submit drives
 * the presenter and then pumps the main looper until the first callback arrives.
 */
package app.ui.business

import android.content.Context
import android.os.Looper
import app.taxi.model.ApiError
import backend.Backend
import contract.BusinessView
import dk.dorvevo.app.DorvevoApplication
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BusinessPresenterTest {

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
    private val calls = mutableListOf<String>()

    /**
     * Each callback appends its own name in call order, so the assertion checks both which
     * callbacks ran and their sequence.
     */
    private val screen = object : BusinessView {
        override fun onError(apiError: ApiError) { calls += "onError" }
        override fun showPendingError() { calls += "showPendingError" }
        override fun openMainScreen() { calls += "openMainScreen" }
        override fun showCustomerDialog() { calls += "showCustomerDialog" }
    }

    private fun submit(email: String) {
        BusinessPresenter(context, repository).apply { attach(screen) }.submitBusinessPin(email, "1234")
        // At most 250 rounds of 20 ms sleep plus a main-looper idle, so roughly 5 s before giving
        // up.
        repeat(250) {
            // Returns at the first non-empty check, so the two-entry assertion holds only if both
            // callbacks land in the same idle pass.
            if (calls.isNotEmpty()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun anEMailOfNoBusinessDomainShowsTheError() {
        submit("ane@mail.example")

        assertEquals(listOf("onError", "showPendingError"), calls)
    }
}
