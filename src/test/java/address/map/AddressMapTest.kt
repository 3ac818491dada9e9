package address.map

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.res.ViewIds
import backend.Places
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.search_address.SearchAddressFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppRun

/**
 * Pick an address on the map: from the booking screen's pickup field to the search screen, its
 * "pick on map" button, the map screen, a drag that comes to rest over a street address, confirm;
 * the address is back in the search screen's pickup field.
 */
@RunWith(RobolectricTestRunner::class)
class AddressMapTest : AppRun() {

    private fun <T : Fragment> FragmentManager.find(type: Class<T>): T? =
        fragments.firstNotNullOfOrNull { type.takeIf { t -> t.isInstance(it) }?.cast(it) ?: it.childFragmentManager.find(type) }

    @Test
    fun theAddressUnderThePinBecomesThePickup() {
        signedIn()
        val booking = start() as FragmentActivity
        check(waitFor { booking.findViewById<View>(ViewIds.b6) != null }) { "${booking.javaClass.simpleName} shows no pickup field: ${booking.supportFragmentManager.fragments}" }
        booking.findViewById<View>(ViewIds.b6).performClick()
        var search: SearchAddressFragment? = null
        waitFor { booking.supportFragmentManager.find(SearchAddressFragment::class.java)?.also { search = it }?.view != null }
        search!!.requireView().findViewById<View>(R.id.buttonPickOnMap).performClick()

        val picker = follow(booking) as FragmentActivity
        val screen = picker.supportFragmentManager.find(AddressMapFragment::class.java)!!
        var map: GoogleMap? = null
        (screen.childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment).getMapAsync { map = it }
        waitFor { map != null }
        // A user's drag ends with the camera at rest over Nyhavn.
        val nyhavn = Places.all.first { it.name == "Nyhavn" }
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(nyhavn.lat, nyhavn.lng), 16f))
        val confirm = screen.requireView().findViewById<View>(R.id.confirmButton)
        val address = screen.requireView().findViewById<TextView>(R.id.addressText)
        waitFor { confirm.isEnabled && address.text.startsWith("Nyhavn") }
        assertEquals("Nyhavn 1, 1051 København K", address.text.toString())

        confirm.performClick()
        val from = search!!.requireView().findViewById<TextView>(R.id.editAddressFrom)
        waitFor { picker.isFinishing && from.text.isNotEmpty() }
        assertEquals("Nyhavn 1, 1051 København K", from.text.toString())
    }
}
