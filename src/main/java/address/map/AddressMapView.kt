/*
 * Callbacks the presenter uses to move the camera and show, clear or reject the address.
 */
package address.map

import app.ui.sheet.FragmentHost
import booking.model.Address2
import com.google.android.gms.maps.model.LatLng

interface AddressMapView : FragmentHost {

    fun showAddress(address: Address2)

    fun moveCamera(latLng: LatLng, hasLocation: Boolean)

    fun showError()

    fun clearAddress()
}
