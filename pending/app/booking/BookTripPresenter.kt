package app.booking

import android.location.Address
import android.location.Location
import android.os.Handler
import android.os.Looper
import app.log.Logger
import app.map.MarkerInfo
import app.model.BusinessConfig
import app.res.Constants
import app.state.RouteState
import app.taxi.model.Vehicle
import app.util.LocationHelper
import app.util.formatDistanceKm
import app.util.formatMinutes
import app.util.legDuration
import app.util.toLatLng
import booking.model.TripRoute
import com.google.android.gms.maps.model.LatLng
import com.google.gson.reflect.TypeToken
import directions.DirectionsResponse
import geocode.GeocodedAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each call yields a fresh RouteState, so no state is shared between uses.
 */
class NewRouteStateFactory : () -> RouteState {
    override fun invoke(): RouteState = RouteState()
}

class NewStringListSupplier : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> = ArrayList()
}

/**
 * Handlers built here post their work to the main thread.
 */
class MainHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}

class NoOpErrorHandler : (Throwable) -> Unit {
    fun onError(e0: Throwable) {}

    override fun invoke(p1: Throwable) {
        onError(p1)
    }
}

class NoOpResultHandler : (BusinessConfig) -> Unit {
    fun onResult(p0: BusinessConfig) {}

    override fun invoke(p1: BusinessConfig) {
        onResult(p1)
    }
}

/**
 * Subclassing keeps the element type, which erasure would otherwise drop, for Gson to read when
 * parsing a vehicle list.
 */
class VehicleListTypeToken : TypeToken<ArrayList<Vehicle>>()

class ShowApiErrorFunctionRef(private val receiver: BookTripPresenter) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        receiver.showApiError(p0)
    }

}

class ShowApiErrorCallback(private val receiver: BookTripPresenter) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        receiver.showApiError(p1)
    }
}

class ShowApiErrorFunction(private val receiver: BookTripPresenter) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        receiver.showApiError(p0)
    }
}

class LogErrorHandler : (Throwable) -> Unit {
    fun logError(e: Throwable) {
        Logger.error(e)
    }

    override fun invoke(p1: Throwable) {
        logError(p1)
    }
}

class RouteResultHandler(
    private val isDeviation: Boolean,
    private val handler: BookTripPresenter,
    private val allowScheduleNearMeRefresh: Boolean
) : (DirectionsResponse) -> Unit {
    /**
     * A deviation merges into the current route and is skipped if none exists. A normal result
     * replaces it.
     */
    override fun invoke(directions: DirectionsResponse) {
        if (directions.fastestRoute != null) {
            val route = directions.fastestRoute!!
            if (!isDeviation) {
                handler.directionsRoute = route
            } else {
                handler.directionsRoute?.merge(route)
            }
            // With a via stop on a normal result, a refresh is scheduled and route info waits.
            if (handler.route?.via != null && !isDeviation) {
                handler.scheduleNearMeRefresh(true)
            } else {
                handler.directionsRoute?.let {
                    val distanceText = formatDistanceKm(
                        handler.context,
                        it.leg.distance.value.toInt()
                    )
                    var durationSeconds = legDuration(it.leg)
                    // Extra time for the stop on the way
                    if (handler.route?.via != null) {
                        // Adds four minutes, so a 900 s leg is shown as 1140 s.
                        durationSeconds += 240
                    }
                    handler.view?.showRouteInfo(
                        it,
                        distanceText,
                        formatMinutes(durationSeconds),
                        handler.route?.pickup,
                        handler.route?.destination,
                        handler.route?.via
                    )
                    // Route info is shown before the directions are applied and the options are
                    // refreshed.
                    handler.applyDirections(it)
                    handler.updateOptionsView()
                }
            }
        } else if (directions.isStatusOk && allowScheduleNearMeRefresh) {
            handler.scheduleNearMeRefresh(isDeviation, false)
        } else {
            handler.view?.hideProgress()
            handler.view?.showError(directions.errorMessage)
        }
    }
}

class LocationUpdateListener(
    private val handler: BookTripPresenter
) : LocationHelper.LocationUpdateListener {
    override fun onLocationChanged(location: Location?) {
        // Saving and picking happen only for a real fix with location enabled. Otherwise the
        // camera moves to the default location.
        if (handler.sessionManager.isLocationEnabled() && location != null) {
            handler.dataManager.saveLastLocation(location)
            handler.onMapLocationPicked(location.toLatLng())
            handler.view?.showCurrentLocation(
                MarkerInfo(location.toLatLng(), handler.pickupMarkerIcon)
            )
        } else {
            handler.view?.showCurrentLocation(
                MarkerInfo(Constants.DEFAULT_LOCATION, handler.pickupMarkerIcon), true
            )
        }
    }
}

class ReverseGeocodeHandler(
    private val location: LatLng,
    private val bookTripPresenter: BookTripPresenter
) : (Address?) -> Unit {
    override fun invoke(address: Address?) {
        // A value of -1 means the address has no lines, so the route is dropped.
        if (address == null || address.maxAddressLineIndex <= -1) {
            bookTripPresenter.route = null
            return
        }

        // The picked coordinates override the geocoder's, so pickup matches the tapped point.
        address.latitude = location.latitude
        address.longitude = location.longitude
        val geocodedAddress = GeocodedAddress.fromAddress(address)
        // Non-street results discard the whole route, not just the pickup.
        if (geocodedAddress == null || !geocodedAddress.isStreetAddress()) {
            bookTripPresenter.route = null
            return
        }

        if (bookTripPresenter.route == null) {
            bookTripPresenter.route = TripRoute()
        }
        bookTripPresenter.route?.pickup = GeocodedAddress.fromAddress(address)
        bookTripPresenter.updateTripRoute()

        bookTripPresenter.view?.showTripEstimate(bookTripPresenter.route?.pickup)
    }
}

private fun addNearMeVehicle(
    bookTripPresenter: BookTripPresenter,
    type: String,
    markerInfo: MarkerInfo
) {
    bookTripPresenter.view?.addVehicleMarker(type, markerInfo)
}

private suspend fun BookTripPresenter.loadNearMeVehicle(
    markerInfo: MarkerInfo,
    dest: LatLng,
    source: String
) {
    // View calls must run on the main thread.
    withContext(Dispatchers.Main) {
        view?.showRoute(source, markerInfo.latLng, dest)
    }
    // Updated after drawing, so the route runs from the old position to dest.
    markerInfo.latLng = dest
}

private fun BookTripPresenter.showVehicleList(vehicleTypes: List<String>) {
    view?.updateVehicleMarkers(vehicleTypes)
}
