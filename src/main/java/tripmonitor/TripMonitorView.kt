package tripmonitor

import android.view.View
import app.map.MarkerInfo
import app.taxi.model.Driver
import app.taxi.model.Trip
import app.taxi.model.Vehicle
import app.ui.sheet.LoadingView
import base.ScreenComponent
import directions.Route

/**
 * The live trip screen as TripMonitorPresenter drives it: the map (route, markers, ETA), the
 * bottom sheet states from searching to finished, and the dialogs that end a trip.
 */
interface TripMonitorView : LoadingView {

    fun showError()

    fun showTripRoute(
        from: MarkerInfo,
        to: MarkerInfo,
        dropoffInfo: MarkerInfo?,
        routeInfo: Route? = null,
        status: String? = null,
    )

    fun showRouteDuration(polyline: MarkerInfo, distance: String, duration: String)

    fun showEta(duration: String, distance: String)

    fun showCountdown(time: Int)

    fun showWaitingStatus()

    fun showSearchingState(cphDepotActive: Boolean)

    fun showDriverAssigned(driverInfo: Driver, vehicleInfo: Vehicle)

    fun showDriverEnRoute(driverInfo: Driver, vehicleInfo: Vehicle)

    fun showOngoingStatus()

    fun showDriverArrived()

    fun showMapView()

    fun showCancelPrompt(newBooking: Boolean)

    fun showBookingConfirmed()

    fun openTripDetailsAfterCancel()

    fun openTripDetail(trip: Trip)

    fun onDriverMessageSent()

    fun goToBookTrip()

    fun onBackClicked(view: View)

    fun onCphDepotClicked()

    fun getScreenComponent(): ScreenComponent?
}
