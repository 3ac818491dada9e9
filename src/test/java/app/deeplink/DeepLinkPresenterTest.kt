/*
 * Checks DeepLinkPresenter under Robolectric against the application's real repository.
 * presenterWithTrip saves a trip key and a booking time into that repository, then builds a
 * presenter over it. A recording view turns every callback into a string in calls, so a test can
 * compare the exact sequence. The repository is shared, so each presenterWithTrip call replaces
 * the trip the previous call saved.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.fragment.app.Fragment
import app.util.DateFormatter
import dk.dorvevo.app.DorvevoApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DeepLinkPresenterTest {

    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * Taken from the application component, so the saved trip and the presenter use the same
     * store.
     */
    private val repository = DorvevoApplication.from(context).getOrCreateComponent().repository
    private val calls = mutableListOf<String>()

    /**
     * Each callback appends its name, with the title or flag where one is passed; addFragment
     * records nothing.
     */
    private val view = object : DeepLinkView {
        override fun hideProgress() { calls += "hideProgress" }
        override fun showContent() { calls += "showContent" }
        override fun showError(title: String, message: String) { calls += "showError $title" }
        override fun showLoading() { calls += "showLoading" }
        override fun openUri(uri: Uri?) { calls += "openUri" }
        override fun setActionEnabled(enable: Boolean) { calls += "setActionEnabled $enable" }
        override fun showInvalidState() { calls += "showInvalidState" }
        override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    private fun presenterWithTrip(key: String, bookedDaysAgo: Long): DeepLinkPresenter {
        // The booking time is now minus whole days: with bookedDaysAgo 8 it lies 8 × 86,400,000 ms
        // back, one day past the seven-day limit the first test names.
        val time = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(bookedDaysAgo))
        // Stored as local date and time to the second, with no zone or milliseconds.
        repository.saveTripTime(key, DateFormatter.format(time, "yyyy-MM-dd'T'HH:mm:ss"))
        return DeepLinkPresenter(context, repository)
    }

    @Test
    fun onlyAnAllDigitTripKeyAtMostSevenDaysOldReopensTheTrip() {
        assertTrue(presenterWithTrip("4711", 0).isInputValid())
        // Each false case differs from the valid one in just one thing: its age, a letter in the
        // key, or an empty key.
        assertFalse("older than 7 days", presenterWithTrip("4711", 8).isInputValid())
        assertFalse("not all digits", presenterWithTrip("47a1", 0).isInputValid())
        assertFalse("no trip", presenterWithTrip("", 0).isInputValid())

        // Submitting a valid trip empties the stored key, which the next assertion reads back.
        presenterWithTrip("4711", 0).submitQuery()
        assertEquals("", repository.tripKeyAndTime.first)
    }

    @Test
    fun offlineTheViewAsksForANetworkAndNothingIsFetched() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // A null active network makes the connectivity check report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val presenter = DeepLinkPresenter(context, repository)
        presenter.attachView(view)

        // With an empty Intent the only recorded call must be showInvalidState, so no loading or
        // progress callback may run before it.
        presenter.handleIntent(Intent())

        assertEquals(listOf("showInvalidState"), calls)
    }
}
