/*
 * Receives the UI commands that BookTripPresenter sends for the booking screen and map. The
 * presenter calls these methods from the main thread, hopping there itself from socket and Rx
 * callbacks, and never reads a result back. Markers are keyed by vehicle id: added once, then
 * moved or removed by the same id. Loading indicators come from FragmentHost and bracket each
 * network request.
 */
package app.booking

import app.map.MarkerInfo
import app.model.NewsFeedItem
import app.model.Tariff
import app.taxi.model.Card
import app.taxi.model.Price
import app.taxi.model.SystemConfig
import app.ui.sheet.FragmentHost
import booking.model.Address2
import booking.model.PriceTypeBlockingRuleInfo
import booking.model.TripRoute
import com.google.android.gms.maps.model.LatLng
import directions.Route
import java.util.Date

interface BookTripView : FragmentHost {
    /**
     * The id is the key later passed to moveVehicleMarker and removeVehicleMarkers.
     */
    fun addVehicleMarker(
        vehicleId: String,
        markerInfo: MarkerInfo
    )

    /**
     * Called before address markers are redrawn and whenever the vehicle list is emptied, so it
     * covers both marker kinds.
     */
    fun clearMarkers()

    fun dismissDialog()

    override fun hideLoading()

    fun hideRoute()

    fun hideVehicles()

    fun navigateToConfirm()

    fun requestLocationUpdates()

    fun removeVehicleMarkers(vehicleIds: List<String>)

    fun resetBooking()

    fun setBookingButtonState(
        visible: Boolean,
        enabled: Boolean,
        text: String
    )

    fun setPassengerCount(count: Int)

    fun setPickupTime(date: Date)

    fun setProgressVisible(visible: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun setTripInfo(trip: TripRoute)

    fun setTripState(state: Int)

    fun showBookingEta(eta: String, seconds: Int)

    fun showCancellationFee(
        amount: Int,
        currency: String,
        message: String
    )

    /**
     * With moveCamera true the camera moves to the marker; the presenter does this for the default
     * location when there is no fix.
     */
    fun showCurrentLocation(
        markerInfo: MarkerInfo? = null,
        moveCamera: Boolean = false
    )

    fun showDestinationAddress(address: String)

    fun showDriverInfo(driverName: String, vehicleInfo: String)

    /**
     * Receives the directions error message when no usable route comes back.
     */
    fun showError(message: String)

    fun showFareDetails(title: String, fare: String, details: String)

    override fun showLoading()

    fun showLocationPermission()

    fun showMarkersOnMap(
        markers: List<MarkerInfo>,
        clear: Boolean = true
    )

    fun showMessage(message: String?)

    fun showNoInternet()

    fun showNotice(noticeType: Int, noticeText: String)

    fun showPassengerMessage(passengerId: String, message: String, tripId: Int)

    fun showPaymentMethod(paymentMethod: NewsFeedItem, visible: Boolean)

    fun showPickupAddress(address: String)

    fun showRoute(
        tripId: String,
        startLocation: LatLng,
        endLocation: LatLng
    )

    /**
     * Distance and duration arrive already formatted; waypoint is the via address, or null.
     */
    fun showRouteInfo(
        route: Route,
        distanceLabel: String,
        durationLabel: String,
        startAddress: Address2?,
        endAddress: Address2?,
        waypoint: Address2?
    )

    fun showRouteOnMap(tripId: String, route: Route)

    fun showRouteSummary(summary: String, details: Route)

    fun showStartAddress(address: String)

    fun showTitle(title: String)

    fun showTripEstimate(address: Address2?)

    fun showTripOffer(offer: Card, timeoutSeconds: Int, cancellable: Boolean)

    fun showVehicleList(
        vehicleIndex: Int,
        originalVehicle: Price,
        priceConfig: HashMap<String, SystemConfig.Config>,
        tariffInfo: Tariff,
        priceTypeBlockingRule: PriceTypeBlockingRuleInfo,
        showVehicleList: Boolean
    )

    fun showNearMeVehicles(vehicleIds: ArrayList<String>, isNearMe: Boolean, promoText: String)

    fun updateTripInfo(trip: TripRoute)

    fun updateVehicleMarkers(vehicleIds: List<String>)

    fun finishTrip()
    fun showInfo(message: String)

    fun updateBookButton()

    fun showPickupTime(label: String, time: String)

    fun showNoteField(visible: Boolean)

    fun showNoteRequired(hint: String)

    /**
     * hasManual tells whether a manual discount exists; isManual tells whether the applied
     * discount is the IBS kind; code is the applied discount's code, or empty.
     */
    fun showDiscount(hasManual: Boolean, isManual: Boolean, code: String)

    fun onPriceUnavailable()

    fun onLoadingSkipped()

    fun onPriceTypeLocked()

    fun onPriceTypeUnlocked()

    /**
     * For a fixed price, text is the amount or "–" while loading; for the taxi meter it is empty.
     */
    fun showPriceType(iconRes: Int, label: String, text: String)

    /**
     * price is null when no fixed price is loaded or when rule status 1 hides it.
     */
    fun showPriceTypeSelector(
        priceType: Int,
        price: Price?,
        options: HashMap<String, SystemConfig.Config>,
        tariff: Tariff?,
        rule: PriceTypeBlockingRuleInfo,
        isCreditCard: Boolean
    )

    fun showRouteInfo(info: String)

    fun showProfileCounter(count: Int)

    /**
     * type 0 is the plain login and type 1 continues an anonymous booking.
     */
    fun showLogin(type: Int, login: String)

    fun showLoginHint()

    fun showLoginButton(visible: Boolean)

    fun showIntro()

    fun showNews(item: NewsFeedItem, showType: Int)

    fun showPushDialog(title: String, message: String, label: String)

    fun showPendingMessages(messages: List<String>)

    fun showFutureBookingSummary(summary: String)

    fun showTripCreated(tripId: String, route: Route?)

    fun showAnonymousTripCreated(tripId: String, route: Route?)

    fun showTimePicker(pickupTime: Date?)

    fun showSummaryStep()

    fun showProductTypeSelector(productType: Int)

    fun showPaymentMethod(name: String, iconRes: Int)

    fun showPaymentMethods(product: Card?, productType: Int, cashOnly: Boolean)

    fun showAddPaymentMethod()

    fun showCompleteProfile()

    fun showOptions(title: String, subtitle: String, iconRes: Int)

    /**
     * isDestinationSkipped is true when no destination is set; seats is the seat range of the
     * selected big-car option, or "5-8".
     */
    fun showOptionsSelector(selected: ArrayList<String>, isDestinationSkipped: Boolean, seats: String)

    fun showConflictingTrip(text: String)

    fun showAddresses(addresses: TripRoute)

    fun openAddressEditor(addresses: TripRoute?)

    fun onAddressesUpdated()

    fun showUserLocation(markerInfo: MarkerInfo, moveCamera: Boolean)

    fun showAddressMarkers(markers: List<MarkerInfo>)

    /**
     * Moves the marker stored under vehicleId to position.
     */
    fun moveVehicleMarker(vehicleId: String, markerInfo: MarkerInfo, position: LatLng)

    fun resetBookingViews()

    /**
     * Used when a directions response brings no route, before the error is shown.
     */
    fun hideProgress()
}
