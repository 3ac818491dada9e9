/*
 * Checks which geocoded points AddressMapPresenter lets the user pick, with Robolectric's Geocoder
 * replaced by a shadow that returns whatever address the test sets. The view records only
 * showAddress and showError into a list. Io work runs on the trampoline scheduler and AsyncTask
 * work on the calling thread, and the main looper is idled afterwards, so the result has reached
 * the view before the assertion reads it.
 */
package address.map

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import androidx.fragment.app.Fragment
import booking.model.Address2
import com.google.android.gms.maps.model.LatLng
import dk.dorvevo.app.DorvevoApplication
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AddressMapPresenterTest.PlaceGeocoder::class])
class AddressMapPresenterTest {

    /** The device geocoder, answering every point with the address a test sets. */
    @Implements(Geocoder::class)
    class PlaceGeocoder {
        companion object {
            /**
             * This is static in the companion, so it stays set between tests until pickedAt
             * replaces it.
             */
            var found = emptyList<Address>()
        }

        /**
         * Returns found for any coordinates and ignores maxResults.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = found
    }

    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * The repository comes from the application's own component.
     */
    private val repository = DorvevoApplication.from(context).getOrCreateComponent().repository
    private val shown = mutableListOf<String>()

    /**
     * Only showAddress and showError leave a trace; camera moves, clearing and fragments are
     * ignored.
     */
    private val view = object : AddressMapView {
        override fun showAddress(address: Address2) { shown += address.toString() }
        override fun moveCamera(latLng: LatLng, hasLocation: Boolean) {}
        override fun showError() { shown += "error" }
        override fun clearAddress() {}
        override fun addFragment(fragment: Fragment, tag: String?, containerId: Int, addToBackStack: Boolean) {}
    }

    @Before
    fun runInline() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
    }

    @After
    fun reset() {
        // Restores the default schedulers and AsyncTask executor so that later tests run normally.
        RxJavaPlugins.reset()
        ShadowPausedAsyncTask.reset()
    }

    /** What the screen shows once the map comes to rest over a point the geocoder names so. */
    private fun pickedAt(street: String?): String {
        // A null street leaves thoroughfare null but still fills the address line, as in "Havnen
        // 3, 1051 København K". The two cases therefore differ only in thoroughfare and in the
        // line's street.
        PlaceGeocoder.found = listOf(Address(Locale.ROOT).apply {
            setAddressLine(0, "${street ?: "Havnen"} 3, 1051 København K")
            thoroughfare = street
            subThoroughfare = "3"
            featureName = "3"
            postalCode = "1051"
            locality = "København K"
        })
        shown.clear()
        // A new presenter is attached for each call, all at the same fixed point.
        AddressMapPresenter(context, repository).also { it.attachView(view) }.reverseGeocode(LatLng(55.6797, 12.5903))
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if the view was called zero times or more than once.
        return shown.single()
    }

    /** A named street is picked from the start in AddressMapTest; these points are refused. */
    @Test
    fun onlyANamedStreetCanBePicked() {
        assertEquals("error", pickedAt("Unnamed Road"))
        assertEquals("no street", "error", pickedAt(null))
    }
}
