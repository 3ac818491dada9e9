/*
 * Drives the address-picking map: it finds the user's location through a LocationHelper and turns
 * map centres into addresses. attach runs once the map is ready. It connects location services and
 * then moves the camera to the preselected address or the default location, or requests location
 * permission, with updates coming back through LocationCallback. reverseGeocode answers each
 * camera stop through the view's showAddress, showError or clearAddress. One disposable holds the
 * in-flight request; it is replaced on each call and disposed in detach and cancelPending.
 */
package address.map

import android.content.Context
import android.location.Location
import app.booking2.DataManager
import app.res.MapDefaults
import app.res.ResourceIdsSetOne
import app.ui.sheet.BasePresenter
import app.util.LocationHelper
import app.util.createNeutralDialog
import app.util.disposeIfActive
import app.util.isNetworkConnected
import app.util.toLatLng
import booking.model.Address2
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import geocode.GeocodedAddress
import io.reactivex.disposables.Disposable

class AddressMapPresenter(
    private val context: Context,
    private val dataManager: DataManager
) : BasePresenter<AddressMapView>() {

    private var disposable: Disposable? = null
    /**
     * LocationHelper is created on first use, with LocationCallback as its listener.
     */
    private val locationProvider = lazy { LocationHelper(context, LocationCallback()) }
    private val requireLocationProvider get() = locationProvider.value
    private var address: Address2? = null

    /**
     * Set from the fragment's arguments, read by attach for the camera position, and nulled by
     * onCameraIdle after its first use.
     */
    var selectedAddress: Address2?
     get() = address
     set(value) {
         address = value
     }

    override fun attach() {
        super.attach()

        requireLocationProvider.connectGoogleApi()

        val coordinatesLatLng = selectedAddress?.coordinates

        // Order of preference: the preselected coordinates; otherwise the default location if no
        // location is ready and permission was already asked; otherwise a permission request,
        // whose outcome arrives in LocationCallback.
        if (coordinatesLatLng != null) {
            view()?.moveCamera(coordinatesLatLng, requireLocationProvider.isLocationReady())
        } else if (!requireLocationProvider.isLocationReady() && requireLocationProvider.permissionRequested) {
            view()?.moveCamera(MapDefaults.DEFAULT_LOCATION, false)
        } else {
            requireLocationProvider.requestPermission()
        }
    }

    override fun detach() {
        disposable.disposeIfActive()
        requireLocationProvider.disconnect()
        super.detach()
    }

    @Suppress("deprecation")
    fun reverseGeocode(center: LatLng) {
        // A centre inside the polygon of dataManager.polylinePoints (geodesic edges) shows
        // savedAddresses[1] without any request, so that list needs at least two entries.
        if (PolyUtil.containsLocation(center, dataManager.polylinePoints, true)) {
            view()?.showAddress(dataManager.savedAddresses[1])
        } else {
            // The previous request is dropped before a new one starts, so only the latest centre's
            // result reaches the view.
            disposable.disposeIfActive()
            cancelRequests()

            if (context.isNetworkConnected()) {
                view()?.clearAddress()

                disposable = dataManager.reverseGeocode(center)
                    .subscribe({
                        // Results that arrive after detach are ignored.
                        if (isAttached) {
                            // A result is accepted only if it has at least one address line and
                            // converts to a street address whose text contains neither of the two
                            // road-name phrases below. The centre's coordinates are written onto
                            // it first; anything else shows the error.
                            if (it != null && it.maxAddressLineIndex > -1) {
                                it.latitude = center.latitude
                                it.longitude = center.longitude

                                val address = GeocodedAddress.fromAddress(it)

                                if (address != null && address.isStreetAddress) {
                                    if (!address.toString().contains("Vej uden navn") &&
                                        !address.toString().contains("Unnamed Road")
                                    ) {
                                        view()?.showAddress(address)
                                    } else {
                                        view()?.showError()
                                    }
                                } else {
                                    view()?.showError()
                                }
                            } else {
                                view()?.showError()
                            }
                        }
                    }, {
                        view()?.showError()
                    }, {
                        noOp()
                    })
            } else {
                // When offline, a dialog is shown and the view is not cleared, so the previous
                // address stays confirmable.
                val message = context.getString(ResourceIdsSetOne.errorNoInternet)
                createNeutralDialog(context, message).show()
            }
        }
    }

    /**
     * While no location is ready, the camera falls back to the default location. A permission
     * request follows when location is ready or forceRefresh is true.
     */
    fun refreshLocation(forceRefresh: Boolean = true) {
        if (!requireLocationProvider.isLocationReady()) {
            view()?.moveCamera(MapDefaults.DEFAULT_LOCATION, false)
        }

        if (requireLocationProvider.isLocationReady() || forceRefresh) {
            requireLocationProvider.requestPermission()
        }
    }

    override fun cancelPending() = disposable.disposeIfActive()

    private fun noOp() {}

    private inner class LocationCallback : LocationHelper.LocationUpdateListener {
        override fun notifyLocation(location: Location?) {
            // Without fine permission, or with a null location, the camera goes to the default
            // location at zoom 9.
            if (requireLocationProvider.hasFinePermission() && location != null) {
                val coordinates = location.toLatLng()
                view()?.moveCamera(coordinates, true)
            } else {
                view()?.moveCamera(MapDefaults.DEFAULT_LOCATION, false)
            }
        }
    }
}
