/*
 * Drives an address search sheet: typed queries become one list of saved places, recent addresses,
 * history and remote place predictions, and a chosen prediction becomes a geocoded address handed
 * back to the view. An empty query shows saved places and recents. A query that matches history
 * shows the history. Any other query zips all four sources together. The device location is
 * reverse geocoded into a pickup kept in `selection`, which the two update methods read. Search
 * and the place lookups share one `disposable`, dispose the previous request before replacing it,
 * and onDestroy disposes whatever is left.
 */
package dk.dorvevo.app.ui.search_address

import app.address.DefaultAddress
import app.address.AddressTypes.addressTypeIndexes
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import booking.model.Address2
import booking.model.TripRoute
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import app.booking2.DataManager
import geocode.GeocodedAddress
import geocode.Place
import app.ui.sheet.BasePresenter
import app.taxi.model.UserProfileStore
import res.R
import app.util.showNoInternetError
import app.util.LocationHelper
import app.util.isNetworkConnected
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import app.util.disposeIfActive
import app.util.toLatLng

/**
 * The view comes from BasePresenter, and asynchronous callbacks check isAttached before touching
 * it.
 */
class AddressSearchPresenter(
    val context: Context,
    val dataManager: DataManager
) : BasePresenter<SearchAddressView>() {

    /**
     * Saved profile addresses, ordered by the index addressTypeIndexes gives each type; being
     * lazy, they are read once, so later profile changes are not seen by this presenter.
     */
    private val sortedPlaces by lazy {
        UserProfileStore.getUserProfile(context)
            .addresses
            .sortedBy { addressTypeIndexes[it.type] }
            .toMutableList()
    }

    /**
     * Read once and reused by search, both for the early match check and as one of the zipped
     * sources.
     */
    private val historyItems by lazy { dataManager.recentAddressList }

    /**
     * The single in-flight request shared by search, fetchPlaceDetails, resolveLatLng and
     * reverseGeocode.
     */
    private var disposable: Disposable? = null

    /**
     * Pickup found from the device location; it is set to null whenever location is not ready or
     * reverse geocoding gives no street address.
     */
    private var selection: TripRoute? = null
    /**
     * Written by the zip combiner and read by the filter step of the same chain, telling it
     * whether any prediction was dropped for a blocked keyword.
     */
    private var filtered = false

    /**
     * Each non-null location reported while fine permission is held is stored on dataManager as
     * lastLocation and then reverse geocoded into a pickup.
     */
    private val locationProvider: LocationHelper by lazy {
        LocationHelper(context, object : LocationHelper.LocationUpdateListener {
            override fun notifyLocation(location: Location?) {
                if (locationProvider.hasFinePermission() && location != null) {
                    dataManager.lastLocation = location
                    reverseGeocode(location.toLatLng())
                }
            }
        })
    }

    // --- Public API ---

    fun onPredictionSelected(prediction: Address2, type: String) {
        // Loading is shown first and hidden on the paths below, either here or in the geocode
        // callbacks.
        view?.showLoading()

        val predictionType = prediction.type
        // A prediction with a non-empty type is taken as a complete address and selected directly;
        // an untyped one must be a Place, because the cast below requires it.
        if (predictionType != null && predictionType.isNotEmpty()) {
            view.apply {
                hideLoading()
                selectAddress(prediction)
            }
            return
        }

        fetchPlaceDetails(prediction as Place, type)
    }

    /**
     * 1 reads the private config and 2 the business config; any other value, or a missing config
     * or message, gives an empty string.
     */
    fun getSearchDomain(domainType: Int): String {
        return when (domainType) {
            1 -> dataManager.businessConfig2?.`private`?.addCommentWarningMessage ?: ""
            2 -> dataManager.businessConfig2?.business?.addCommentWarningMessage ?: ""
            else -> ""
        }
    }

    fun search(query: String, isServiceGeoEnabled: Boolean) {
        // Disposing first keeps the results of an earlier, slower query from reaching the view
        // after this one starts.
        disposable.disposeIfActive()
        view?.showLoading()

        if (query.isEmpty()) {
            showRecentAddresses(isServiceGeoEnabled)
            return
        }

        // Only built here; it is subscribed through the zip below, so it is not used when the
        // history check returns early.
        val recentAddresses = dataManager.recentAddresses
        // If any history item matches, the whole history list is shown, not only the matches, and
        // no remote search is made.
        if (historyItems.any { it.matchesQuery(query) }) {
            view?.hideLoading()
            view?.showSuggestions(historyItems)
            return
        }

        val remotePredictions = dataManager.searchPlaces(query)
        // Zip saved places, recent addresses, history and remote predictions into one list
        disposable = Observable.zip(
            Observable.just(sortedPlaces),
            recentAddresses,
            Observable.just(historyItems),
            remotePredictions
        ) { saved, recent, suggestions, predictions ->
            val combined = ArrayList<Address2>()
            // Saved places and recents go in only when service geo is enabled; history and
            // predictions always go in.
            if (isServiceGeoEnabled) {
                combined.addAll(saved)
                combined.addAll(recent)
            }
            combined.addAll(suggestions)
            val filteredPredictions = removeIgnoredTypes(predictions)
            // Example: of 5 predictions, one has a POI that is a blocked keyword once lowercased,
            // so the filtered list has 4, sizes differ, filtered becomes true and those 4 are
            // added; with none blocked the sizes match and the original list is added.
            if (predictions.size == filteredPredictions.size) {
                filtered = false
                combined.addAll(predictions)
            } else {
                filtered = true
                combined.addAll(filteredPredictions)
            }
            // The combined list is then split into single items and filtered across every source,
            // not only predictions: with filtered false each item must match the query, with
            // filtered true the check runs against an empty query instead.
            combined
        }
            .subscribeOn(Schedulers.io())
            // Emit each address on its own, filter, then collect again
            .flatMap { Observable.fromIterable(it) }
            .filter { it.matchesQuery(if (!filtered) query else "") }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { results ->
                    if (!isAttached) return@subscribe
                    // An empty result, like an error below, leaves the typed query in the view
                    // through setSearchQuery.
                    view.hideLoading()
                    if (results.isNotEmpty()) view.showSuggestions(results)
                    else view.setSearchQuery(query)
                },
                {
                    if (isAttached) {
                        view.hideLoading()
                        view.setSearchQuery(query)
                    }
                }
            )
    }

    /**
     * The subscription is not stored, so neither search nor onDestroy cancels it; the isAttached
     * check keeps late results off a detached view.
     */
    @SuppressLint("CheckResult")
    fun showRecentAddresses(isServiceGeoEnabled: Boolean = true) {
        val addresses = ArrayList<Address2>()

        // Saved places are shown at once, before recents arrive, and only when the list is
        // non-empty.
        val saved = if (isServiceGeoEnabled) sortedPlaces.toMutableList() else ArrayList()
        if (saved.isNotEmpty()) view.showSavedAddresses(saved)

        dataManager.recentAddresses
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { recent ->
                    if (isAttached) {
                        val nonNull = recent.filterNotNull()
                        // The "Recent" heading row is added only when at least one non-null recent
                        // exists; otherwise an empty list is still passed to the view.
                        if (nonNull.isNotEmpty()) {
                            addresses.add(
                                DefaultAddress(
                                    type = "heading",
                                    textAddressTitle = context.getString(
                                        R.string.label_recent
                                    )
                                )
                            )
                            addresses.addAll(nonNull.toMutableList())
                        }
                        view.hideLoading()
                        view.showAddressHistory(addresses)
                    }
                },
                {
                    if (isAttached) {
                        view.hideLoading()
                        // On error the list is still empty, since additions happen only in the
                        // success branch.
                        view.showAddressHistory(addresses)
                    }
                }
            )
    }

    override fun onDestroy() {
        disposable.disposeIfActive()
        super.onDestroy()
    }

    fun updateLocationSelection() {
        // With a known last location inside the polyline, the pickup is replaced (only when a
        // selection already exists) and then pushed to the view.
        if (locationProvider.isLocationReady()) {
            if (dataManager.lastLocation != null) {
                val location = dataManager.lastLocation!!
                // When the check against the polyline points passes, the pickup becomes the second
                // saved address, as on the map. The saved list needs at least two entries here.
                if (PolyUtil.containsLocation(location.toLatLng(), dataManager.polylinePoints, true))
                    selection?.pickup = dataManager.savedAddresses[1]
            }
            if (selection?.pickup != null) {
                view?.selectAddress(selection?.pickup)
            }
        }
        // When location is not ready the pickup is dropped and the current-location views are
        // shown without the true flag.
        if (!locationProvider.isLocationReady()) {
            selection = null
            view?.showCurrentLocationViews()
        }
    }

    fun updateSelectionState() {
        // With location ready but no pickup yet, permission is requested again; with a pickup, the
        // current-location views are shown with the true flag.
        if (locationProvider.isLocationReady()) {
            if (selection?.pickup == null) {
                locationProvider.requestPermission()
            }
        }
        if (locationProvider.isLocationReady()) {
            if (selection?.pickup != null) {
                view?.showCurrentLocationViews(true)
            }
        }
        if (!locationProvider.isLocationReady()) {
            selection = null
            view?.showCurrentLocationViews()
        }
    }

    // --- Private helpers ---

    private fun removeIgnoredTypes(predictions: List<Address2>): List<Address2> {
        // A prediction with no POI is looked up as an empty string.
        val filtered = ArrayList<Address2>()
        for (p in predictions) {
            // The POI is lowercased before the lookup, so blocked keywords only match when they
            // are lowercase.
            if (!Address2.getBlockedKeywords().contains(p.poi.orEmpty().lowercase())) {
                filtered.add(p)
            }
        }
        return filtered
    }

    private fun fetchPlaceDetails(place: Place, type: String) {
        disposable.disposeIfActive()
        // Offline, no request is made and only the no-internet error is shown.
        if (context.isNetworkConnected()) {
            disposable = dataManager.geocodeAddress("place_id", place.placeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { c ->
                        if (!isAttached) return@subscribe
                        val geocodedAddress = c.first
                        if (place.hasComponents())
                            // The name of the Place's first component replaces the geocoder's POI.
                            geocodedAddress.setPoi(place.components?.get(0)?.name ?: "")

                        val route = geocodedAddress.findComponent("route")
                        val streetNumber = geocodedAddress.findComponent("street_number")
                        // Without a route, or with no house number anywhere, look the address up by coordinates
                        val cantRetrieveNumber = route.isEmpty() ||
                            (streetNumber.isEmpty() &&
                                GeocodedAddress.extractHouseNumber(route).isEmpty() &&
                                GeocodedAddress.extractHouseNumber(place.prediction).isEmpty() &&
                                geocodedAddress.poi.isEmpty())

                        // Example: route "Main Street", no street_number, no house number in route
                        // or prediction, and an empty POI gives true, so the lookup is retried by
                        // coordinates; a POI set above prevents that retry.
                        if (cantRetrieveNumber) {
                            // The geocoded location's string form is passed as the latlng value of
                            // the second lookup.
                            resolveLatLng(geocodedAddress.location.toString(), place, type)
                        } else {
                            view.apply {
                                hideLoading()
                                geocodedAddress.prediction = place.prediction
                                selectAddress(geocodedAddress)
                            }
                        }
                    },
                    {
                        view?.hideLoading()
                    }
                )
        } else {
            showNoInternetError(context)
        }
    }

    private fun resolveLatLng(latlng: String, place: Place, type: String) {
        disposable.disposeIfActive()
        if (context.isNetworkConnected()) {
            disposable = dataManager.geocodeAddress("latlng", latlng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { c ->
                        if (!isAttached) return@subscribe
                        // With no addresses, or no street address among them, loading is hidden
                        // and nothing is selected.
                        val addresses = c.addresses ?: run {
                            view.hideLoading()
                            return@subscribe
                        }
                        // The first street address wins; later results are ignored.
                        val geocodedAddress = addresses.firstOrNull { it.isStreetAddress }
                            ?: run {
                                view.hideLoading()
                                return@subscribe
                            }
                        if (place.hasComponents())
                            geocodedAddress.setPoi(place.components?.get(0)?.name ?: "")
                        view.apply {
                            hideLoading()
                            geocodedAddress.prediction = place.prediction
                            selectAddress(geocodedAddress)
                        }
                    },
                    {
                        view?.hideLoading()
                    }
                )
        } else {
            showNoInternetError(context)
        }
    }

    private fun reverseGeocode(lng: LatLng) {
        // Offline, it returns without showing loading or changing the selection.
        if (!context.isNetworkConnected()) return
        view?.showLoading()

        // Replaces the stored request without disposing it first and subscribes without the
        // scheduler calls used elsewhere in this class.
        disposable = dataManager.reverseGeocode(lng).subscribe(
            { address ->
                if (address != null && address.maxAddressLineIndex > -1) {
                    // The requested coordinates overwrite the geocoder's, so the pickup sits
                    // exactly at the device location.
                    address.latitude = lng.latitude
                    address.longitude = lng.longitude
                    val geocodedAddress = GeocodedAddress.fromAddress(address)
                    if (geocodedAddress?.isStreetAddress == true) {
                        // The route is created on the first success; the pickup is then built
                        // again from the same address.
                        if (selection == null) selection = TripRoute()
                        selection?.pickup = GeocodedAddress.fromAddress(address)
                        view.apply {
                            showCurrentLocationViews(true)
                            hideLoading()
                        }
                    } else {
                        // A non-street result clears the selection, as do the empty and error
                        // cases below.
                        view?.hideLoading()
                        selection = null
                    }
                } else {
                    view?.hideLoading()
                    selection = null
                }
            },
            {
                view?.hideLoading()
                selection = null
            }
        )
    }
}
