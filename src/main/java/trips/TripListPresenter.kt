/*
 * Loads the user's trips in pages through DataManager and pushes them to a MyTripsView on the main
 * thread. refresh fetches from offset zero, groups the trips into headed sections and sets
 * loadedCount, and loadPage then fetches from loadedCount and appends rows. The one disposable
 * field holds whichever request is current, so a new request disposes the previous one, and
 * onCleared disposes it too. Network state is checked before each request: refresh shows the
 * loading state when offline, and loadPage does nothing.
 */
package trips

import android.annotation.SuppressLint
import android.content.Context
import app.booking2.DataManager
import app.res.FeatureFlags
import app.res.ResourceIdsSetOne
import app.taxi.model.Trip
import app.taxi.model.UserProfileStore
import app.ui.sheet.BasePresenter
import app.util.isNetworkConnected
import io.reactivex.disposables.Disposable
import app.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class TripListPresenter(private val context: Context, private val dataManager: DataManager) : BasePresenter<MyTripsView>() {

    /**
     * Holds only the latest trip request. refresh and loadPage dispose it before replacing it, so
     * an older response can't reach the view after a newer request starts.
     */
    private var disposable: Disposable? = null

    /**
     * Number of trips received so far. refresh sets it from the first page, loadPage adds each
     * non-empty page, and loadPage sends it as the offset of the next request.
     */
    var loadedCount = 0
    /**
     * Set to true when a page returns fewer than 20 trips: 12 trips gives true, and 20 gives
     * false.
     */
    var hasMore = false

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    fun refresh() {
        disposable?.dispose()
        clearDisposables()
        dataManager.resetCancelled()

        val networkConnected = context.isNetworkConnected()

        if (networkConnected) {
            view?.showProgress()
            disposable = dataManager.getTripsPage(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    view?.hideProgress()
                    // An empty first page sets the counter to zero and switches to the loading
                    // state. loadedCount and hasMore keep their values from any earlier load.
                    if (result.trips.isEmpty()) {
                        view?.updateCounter(0)
                        view?.showLoading()
                    } else {
                        loadedCount = result.trips.size
                        hasMore = result.trips.size < 20
                        view?.showTrips(buildTripSections(result.trips))
                    }
                }, { error ->
                    Timber.e(error, "There was an error loading the trips.")
                    // On failure the error is logged, and the view shows both the error and the
                    // loading state. loadedCount is left unchanged.
                    view?.showError()
                    view?.showLoading()
                }, {})
        } else {
            view?.showLoading()
        }
    }

    /**
     * The returned Disposable is not kept, so refresh, loadPage and onCleared never cancel this
     * request. Both callbacks ignore the result and any error.
     */
    @SuppressLint("CheckResult")
    fun prefetchTrips() {
        if (FeatureFlags.prefetchEnabled && context.isNetworkConnected()) {
            dataManager.getDiscountsAndVouchers()
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { },
                    { }
                )
        }
    }

    /**
     * Requests the next page at offset loadedCount. The page argument is not sent to the data
     * manager; it is only written into each appended trip's sectionFirstPosition.
     */
    fun loadPage(page: Int) {

        disposable?.dispose()
        clearDisposables()

        val networkConnected = context.isNetworkConnected()
        if (networkConnected) {
            view?.showProgress()
            disposable = dataManager.getTripsPage(loadedCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    view?.hideProgress()
                    // hasMore is updated even for an empty page, but loadedCount and the list
                    // change only when trips arrive. For example, loadedCount 20 plus a page of 7
                    // becomes 27.
                    result.trips?.let { trips ->
                        hasMore = trips.size < 20
                        if (!trips.isEmpty()) {
                            loadedCount += trips.size
                            trips.forEach { it.sectionFirstPosition = page }
                            view?.appendTrips(trips)
                        }
                    }
                }, { error ->
                    Timber.e(error, "There was an error loading the trips.")
                    // Unlike refresh, a failed page keeps the current list on screen and only
                    // reports the error.
                    view?.showError()
                }, {})
        }
    }

    /**
     * Returns the first element of the data manager's tripKeyAndTime pair.
     */
    fun getCurrencyCode(): String {
        val keyAndTime = dataManager.tripKeyAndTime
        return keyAndTime.first
    }

    // Splits the trips into upcoming, ongoing and past sections, each led by a header item,
    // and puts a main heading item on top.
    private fun buildTripSections(trips: List<Trip>): MutableList<Trip> {
        val upcomingTrips = ArrayList<Trip>()
        val completedTrips = ArrayList<Trip>()
        val onGoingTrips = ArrayList<Trip>()

        if (trips.isNotEmpty()) {
            for (trip in trips) {
                // A null company, or a status outside the eight listed values, matches no branch.
                // Such a trip is left out of every section and the counter.
                val status = trip.company?.status
                when (status) {
                    "booked", "active" -> {
                        trip.isUpcoming = true
                        trip.sectionFirstPosition = 0
                        upcomingTrips.add(trip)
                    }
                    "dispatched", "ongoing" -> {
                        trip.isOnGoing = true
                        onGoingTrips.add(trip)
                    }
                    "completed", "noshow", "cancelled" -> completedTrips.add(trip)
                }
            }
            // Only upcoming trips are stored, counted on the view and saved as the order count.
            // This runs before the header rows are added, so headers aren't counted.
            UserProfileStore.updateUpcomingTrips(context, upcomingTrips)
            view?.updateCounter(upcomingTrips.size)

            dataManager.saveOrderTripCount(upcomingTrips.size)

            if (upcomingTrips.isNotEmpty()) {
                // The header is inserted at index 0 after sorting, so it stays on top of its
                // section.
                upcomingTrips.sort()
                val tripWithUpcomingHeader = Trip("", "", 0, 0, 0, 0f, "", null, null, ArrayList<String>(),
                    null, null, null, null, null, null)
                tripWithUpcomingHeader.isHeader = true
                tripWithUpcomingHeader.isUpcoming = true
                tripWithUpcomingHeader.headerTitle = context.getString(ResourceIdsSetOne.upcomingTripsHeader)
                tripWithUpcomingHeader.sectionFirstPosition = 0
                upcomingTrips.add(0, tripWithUpcomingHeader)
            }
            if (onGoingTrips.isNotEmpty()) {
                onGoingTrips.sort()
                val tripWithOnGoingHeader = Trip("", "", 0, 0, 0, 0f, "", null, null, ArrayList<String>(),
                    null, null, null, null, null, null)
                tripWithOnGoingHeader.isHeader = true
                tripWithOnGoingHeader.headerTitle = context.getString(ResourceIdsSetOne.ongoingTripsHeader)
                // The ongoing section starts after the upcoming list and its header, so two
                // upcoming trips give position 3. With no upcoming trips the position is 0, only
                // the header's value is set, and the trips keep their existing
                // sectionFirstPosition.
                val position = upcomingTrips.size
                tripWithOnGoingHeader.sectionFirstPosition = position
                onGoingTrips.add(0, tripWithOnGoingHeader)
                if (position != 0) {
                    for (i in 1 until onGoingTrips.size) {
                        onGoingTrips[i].sectionFirstPosition = position
                    }
                }
            }
            if (completedTrips.isNotEmpty()) {
                val tripWithPastHeader = Trip("", "", 0, 0, 0, 0f, "", null, null, ArrayList<String>(),
                    null, null, null, null, null, null)
                tripWithPastHeader.isHeader = true
                tripWithPastHeader.headerTitle = context.getString(ResourceIdsSetOne.pastTripsHeader)
                // Two upcoming and three ongoing trips give 3 + 4 = 7. Past trips are not sorted
                // and stay in the order received.
                val position = upcomingTrips.size + onGoingTrips.size
                tripWithPastHeader.sectionFirstPosition = position
                completedTrips.add(0, tripWithPastHeader)
                if (position != 0) {
                    for (i in 1 until completedTrips.size) {
                        completedTrips[i].sectionFirstPosition = position
                    }
                }
            }
        }
        upcomingTrips.addAll(onGoingTrips)
        upcomingTrips.addAll(completedTrips)
        val mainHeader = Trip("", "", 0, 0, 0, 0f, "", null, null, ArrayList<String>(),
            null, null, null, null, null, null)
        mainHeader.isMainHeading = true
        mainHeader.headerTitle = context.getString(ResourceIdsSetOne.tripsHeading)
        // The main heading is inserted at index 0 after every sectionFirstPosition has been
        // computed, so those positions don't count this row. It is added even when trips is empty,
        // which gives a one-row list.
        upcomingTrips.add(0, mainHeader)
        return upcomingTrips
    }
}
