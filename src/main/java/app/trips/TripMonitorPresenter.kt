/*
 * Tracks one taxi order on a map. It fetches the order over REST, then listens on a WebSocket
 * whose text frames are parsed into OrderWithLocation and posted to the main thread. There,
 * applyTripUpdate branches on the company status to place markers, show ETAs, run the large-group
 * countdown, cancel or finish the trip. A directions call supplies route geometry and ETA text,
 * gated by refreshAllowed, which a periodic interval re-arms (15 s while dispatched, 30 s
 * otherwise) and each status change reopens. tripDetail, tripStatus, routeFrom and the ETA strings
 * are shared by the REST callbacks, the socket path and the countdown, so callers normally start
 * with getTripDetail and monitorTrip.
 */
package app.trips

import android.content.Context
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper

import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketState

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.maps.android.PolyUtil
import dk.dorvevo.app.data.remote.backendUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

import app.res.MapDefaults as MapConstants
import app.res.R

import analytics.EventBus as Analytics
import analytics.contactDriver
import analytics.tripCanceled
import analytics.tripStatus as tripStatusChanged

import app.booking2.DataManager

import events.PartnerMemberEvent

import push.PushPayload

import app.util.SslContextProvider
import app.util.disposeIfActive
import app.util.formatDistanceKm
import app.util.formatMinutes
import app.util.NetworkUtils.isNetworkConnected
import app.util.getUserAgent as isNetworkUserAgent
import app.util.loadBitmap
import app.util.loadBitmapPlain
import app.util.toCoordinateString

import org.greenrobot.eventbus.ThreadMode

import app.taxi.model.OrderWithLocation
import app.taxi.model.Trip

import app.map.MarkerInfo

import io.reactivex.Observable

import directions.Route

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.ui.sheet.BasePresenter
import tripmonitor.TripMonitorView

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Its REST, directions and interval results are observed on the main thread, and socket messages
 * are re-posted there, so the mutable fields below are read and written from the main thread once
 * a result is applied.
 */
class TripMonitorPresenter(
    val mContext: Context,
    val mDataManager: DataManager,
) : BasePresenter<TripMonitorView>() {
    /**
     * Start point for the directions fetch. It is the pickup while booked, active or accept-probe,
     * and the driver's live position while dispatched or ongoing. It survives across updates, so
     * an update without a location reuses the last driver position.
     */
    private var routeFrom: LatLng? = null
    /**
     * Route handed to drawRouteMarkers; nothing in this class assigns it, so while it stays null
     * drawRouteMarkers takes its pickup-only or re-arm branch.
     */
    var tripRoute: Route? = null
        get() = field
        set(route) {
            field = route
        }
    /**
     * Ticker from startRefreshTimer whose only effect is to set refreshAllowed back to true.
     */
    private var intervalSubscription: Disposable? = null
    /**
     * One socket per presenter; monitorTrip reconnects or recreates it, and cancelMonitor only
     * disconnects it, so the reference is kept.
     */
    private var monitorSocket: WebSocket? = null
    /**
     * Shared by getTripDetail, requestCancel and sendDriverMessage: starting any of them disposes
     * whichever request is still pending, e.g. a cancel drops an in-flight detail fetch.
     */
    private var requestSubscription: Disposable? = null
    private var directionsSubscription: Disposable? = null
    /**
     * Last order fetched over REST. Socket updates patch its status, driver and vehicle in place.
     * applyTripUpdate draws nothing until it has addresses.
     */
    private var tripDetail: Trip? = null
    /**
     * Middle vertex of the last decoded polyline, used as the anchor of the duration bubble; an
     * empty polyline leaves the previous value.
     */
    private var routeMidpoint: LatLng? = null
    /**
     * Makes the accept-probe branch run once per presenter, so repeated accept-probe messages
     * don't restart the countdown or redraw.
     */
    private var acceptProbeSent = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by the socket's onConnected and never cleared here; once true, every successful
     * getTripDetail also feeds the fetched order through applyTripUpdate.
     */
    private var monitorConnected = false
    /**
     * One-shot flag so showWaitingStatus fires once for isCphDepot orders, across both the
     * booked/active and accept-probe branches.
     */
    private var arrivalNotified = false
    private val maxRetries = 4
    /**
     * Socket listener callbacks arrive off the main thread, so handleTripJson posts parsed updates
     * through this handler.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Gate for directions fetches: true lets the next applyTripUpdate call loadRouteAndPath once.
     * It is cleared when consumed or after drawRouteMarkers has drawn, and reset by the interval,
     * by status changes and by drawRouteMarkers' fallback branch.
     */
    private val refreshAllowed = AtomicBoolean(true)
    /**
     * Period of the refresh interval; applyTripUpdate sets it before restarting the timer.
     */
    private var refreshDelaySeconds: Long = 30L
    /**
     * Starts empty, so the first non-null status from any update always counts as a change.
     */
    private var tripStatus = ""
    /**
     * "?" until the first directions response runs applyRouteInfo; both ETA strings are shown
     * as-is before that.
     */
    private var etaText = "?"
    private var etaDistanceText = "?"

    /**
     * Icons load on first use; the !! makes a failed load throw at that moment rather than at
     * construction.
     */
    private val carIcon: Bitmap by lazy { loadBitmap(R.drawable.ic_car, mContext)!! }
    private val pinIcon: Bitmap by lazy { loadBitmap(R.drawable.ic_pin, mContext)!! }
    private val waypointIcon: Bitmap by lazy { loadBitmap(R.drawable.ic_waypoint, mContext)!! }
    private val driverIcon: Bitmap by lazy { loadBitmap(R.drawable.ic_driver, mContext)!! }
    private val destinationIcon: Bitmap by lazy { loadBitmapPlain(R.drawable.ic_destination, mContext, null)!! }
    private val userIcon: Bitmap by lazy { loadBitmap(R.drawable.ic_user, mContext)!! }
    /**
     * Built during construction, so userIcon is loaded eagerly even though it is declared lazy.
     */
    val pinMarker: MarkerInfo = MarkerInfo(MapConstants.DEFAULT_LOCATION, userIcon)

    /**
     * Disposes only the REST and directions requests; the interval, the socket and the countdown
     * keep running until startRefreshTimer(false), cancelMonitor or a timer cancel stops them.
     */
    override fun onDetach() {
        requestSubscription.disposeIfActive()
        directionsSubscription.disposeIfActive()
        super.onDetach()
    }

    override fun onAttach() {
        super.onAttach()
        // EventBus throws if the same subscriber registers twice, so repeated attaches are
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDetachEvents() {
        super.onDetachEvents()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Three cases. With a route and both points it draws the full route and ETA bubble, then
     * closes the gate because geometry is already on screen. With only a start it shows the car at
     * both ends and closes the gate. Otherwise it reopens the gate. Example: booked, tripRoute
     * null, pickup and destination known → else branch → gate true → applyTripUpdate then fetches
     * directions.
     */
    private fun drawRouteMarkers(route: Route?, fromPoint: LatLng?, toPoint: LatLng?) {
        if (route != null && fromPoint != null && toPoint != null) {
            val decodedpoly = PolyUtil.decode(route.polyline?.points)
            applyRouteInfo(route, decodedpoly)
            // routeMidpoint!! relies on applyRouteInfo having set it now or on an earlier route; a
            // first route with an empty polyline throws here.
            getView()?.showRouteDuration(MarkerInfo(routeMidpoint!!, destinationIcon), etaDistanceText, etaText)
            getView()?.showTripRoute(
                MarkerInfo(fromPoint, carIcon),
                MarkerInfo(toPoint, pinIcon),
                tripDetail?.addresses?.via?.let { MarkerInfo(it.coordinates, waypointIcon) },
                route,
            )
            refreshAllowed.set(false)
        } else if (fromPoint != null && toPoint == null) {
            getView()?.showTripRoute(
                MarkerInfo(fromPoint, carIcon),
                MarkerInfo(fromPoint, carIcon),
                tripDetail?.addresses?.via?.let { MarkerInfo(it.coordinates, waypointIcon) },
            )
            refreshAllowed.set(false)
        } else {
            refreshAllowed.set(true)
        }
    }

    private fun applyRouteInfo(route: Route, decodedpoly: List<LatLng>) {
        // Adds 180 to the leg's duration value before formatting, e.g. a value of 600 is formatted
        // as 780. The !! on duration and distance throws if the leg lacks either.
        etaText = formatMinutes(route.leg?.duration?.value!! + 180)
        etaDistanceText = formatDistanceKm(mContext, route.leg?.distance?.value!!)
        if (decodedpoly.isNotEmpty()) {
            // Integer halving picks the upper middle: 7 points → index 3, 6 points → index 3.
            routeMidpoint = decodedpoly[decodedpoly.size / 2]
        }
    }

    private fun loadRouteAndPath(fromPoint: LatLng, toPoint: LatLng) {
        // Directions use their own subscription, so starting a fetch disposes only a pending
        // directions call.
        directionsSubscription.disposeIfActive()
        if (!isNetworkConnected(mContext)) return

        directionsSubscription = mDataManager.getDirections(
            fromPoint.toCoordinateString(),
            toPoint.toCoordinateString(),
            null,
            null,
            "best_guess",
            false,
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { directionsResponse ->
                    val route = directionsResponse.fastestRoute
                    // The response can arrive after the view detaches, so the check is repeated
                    // here. tripStatus is read when the response arrives, not when it was
                    // requested, so a status change in between selects the newer branch.
                    if (route != null && isViewAttached()) {
                        val decodedpoly = PolyUtil.decode(route.polyline.points)
                        applyRouteInfo(route, decodedpoly)
                        // For any status not listed, only the stored ETA strings change, and they
                        // are shown on the next update that displays them.
                        when (tripStatus) {
                            "ongoing" -> {
                                getView()?.showEta(String.format(mContext.getString(R.string.destination_arrival_time), etaText), etaDistanceText)
                            }
                            "dispatched" -> {
                                getView()?.showEta(String.format(mContext.getString(R.string.label_driver_arrival_time), etaText), etaDistanceText)
                            }
                            "active", "booked", "accept-probe" -> {
                                // Same drawing as drawRouteMarkers' full case, but with the
                                // freshly fetched route instead of tripRoute.
                                getView()?.showRouteDuration(MarkerInfo(routeMidpoint!!, destinationIcon), etaDistanceText, etaText)
                                getView()?.showTripRoute(
                                    MarkerInfo(fromPoint, carIcon),
                                    MarkerInfo(toPoint, pinIcon),
                                    tripDetail?.addresses?.via?.let { MarkerInfo(it.coordinates, waypointIcon) },
                                    route,
                                )
                            }
                        }
                    }
                },
                { },
                { },
            )
    }

    /**
     * Does nothing when offline beyond disposing the previous request. isUpdate is true from the
     * countdown's end and for large-group pushes. Then a still accept-probe order is cancelled,
     * otherwise the order is applied. When the socket is connected as well, applyTripUpdate runs
     * twice with the same order; the second run sees no status change.
     */
    fun getTripDetail(orderId: String, isUpdate: Boolean = false) {
        requestSubscription.disposeIfActive()
        if (isNetworkConnected(mContext)) {
            requestSubscription = mDataManager.getTripOrders(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { responseBody ->
                        if (isViewAttached() && responseBody.isSuccessful) {
                            val tripDetailTemp = responseBody.body()
                            if (tripDetailTemp != null) {
                                tripDetail = tripDetailTemp
                                // A missing phone number is stored as an empty string.
                                mDataManager.savePhoneNumber(orderId, tripDetail?.phoneNumber ?: "")
                                if (monitorConnected) {
                                    applyTripUpdate(OrderWithLocation(tripDetail, null))
                                }
                                if (isUpdate) {
                                    if (tripDetail?.company?.status == "accept-probe") {
                                        // isUpdate is passed as largeTaxiTime, so the spinner is
                                        // skipped and a non-card success opens the trip details
                                        // instead of booking.
                                        requestCancel(tripDetail?.id ?: "", 3, isUpdate)
                                    } else {
                                        applyTripUpdate(OrderWithLocation(tripDetail, null))
                                    }
                                }
                            }
                        }
                    },
                    {
                        if (isViewAttached()) {
                            getView()?.showError()
                        }
                    },
                    { },
                )
        }
    }

    /**
     * Mutates the held trip in place (empty id, zero persons) and posts that same object as a
     * sticky event, so Trip subscribers that register later still receive the cleared trip.
     */
    fun clearTripDetail() {
        if (tripDetail != null) {
            tripDetail?.id = ""
            tripDetail?.numPersons = 0
            EventBus.getDefault().postSticky(tripDetail)
        }
        getView()?.goToBookTrip()
    }

    /**
     * Passes the retry count to cancelOrderBy only while isUpdating is false; a null id becomes an
     * empty string.
     */
    private fun cancelOrderIfIdle(orderId: String?, retryCount: Int) {
        if (!mDataManager.isUpdating()) {
            mDataManager.cancelOrderBy(orderId ?: "", retryCount)
        }
    }

    /**
     * Stops the countdown and the socket first, so no status update can race the cancel, and drops
     * any pending detail or message request. If offline, those stay stopped with nothing
     * restarting them. On failure monitorTrip reconnects, so tracking resumes.
     */
    fun requestCancel(orderId: String, retryCount: Int, largeTaxiTime: Boolean = false) {
        countDownTimer?.cancel()
        cancelMonitor()
        requestSubscription.disposeIfActive()
        if (isNetworkConnected(mContext)) {
            if (!largeTaxiTime) getView()?.showLoading()
            requestSubscription = mDataManager.cancelOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        cancelOrderIfIdle(orderId, retryCount)
                        if (isViewAttached()) {
                            // Card payments always get the cancel prompt, whatever largeTaxiTime
                            // is. Other large-group cancels open trip details; the rest return to
                            // booking.
                            if (tripDetail?.payment?.profile == "creditcard") {
                                getView()?.hideLoading()
                                getView()?.showCancelPrompt(largeTaxiTime)
                            } else if (largeTaxiTime) {
                                getView()?.openTripDetailsAfterCancel()
                            } else {
                                getView()?.hideLoading()
                                getView()?.goToBookTrip()
                            }
                        }
                        // Published whether or not the view is still attached.
                        Analytics.publish(tripCanceled("success"))
                    },
                    {
                        if (isViewAttached()) {
                            getView()?.showError()
                        }
                        monitorTrip(orderId)
                        Analytics.publish(tripCanceled("failed"))
                    },
                )
        }
    }

    fun finish() {
        // Resetting the stored deadline to 0 makes the next startLargeTaxiCountdown open a fresh
        // one-minute window.
        mDataManager.saveLargeTaxiTime(0L)
        mDataManager.clearTripKeys()
    }

    fun sendDriverMessage(orderId: String, messageText: String) {
        requestSubscription.disposeIfActive()
        if (!isNetworkConnected(mContext)) return

        // Uses requestSubscription, so sending a message disposes a pending detail fetch or
        // cancel.
        requestSubscription = mDataManager.sendOrderMessage(orderId, messageText)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Not guarded by isViewAttached; the safe call skips the view if it is gone.
                    getView()?.onDriverMessageSent()
                    Analytics.publish(contactDriver("success"))
                },
                { Analytics.publish(contactDriver("failed")) },
            )
    }

    fun startRefreshTimer(started: Boolean) {
        intervalSubscription.disposeIfActive()
        if (started) {
            // First tick after 1 s, then every refreshDelaySeconds, e.g. while dispatched at 1 s,
            // 16 s, 31 s; passing false only disposes the old ticker.
            intervalSubscription = Observable.interval(1L, refreshDelaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { refreshAllowed.set(true) }
        }
    }

    /**
     * The local names are swapped: longDiff holds the latitude difference and latDiff the
     * longitude difference, so atan(latDiff / longDiff) is the angle east or west of north, folded
     * into one of four quadrants. Example: (0,0) to (1,1) → 45; (0,0) to (0,1) → longDiff 0,
     * atan(∞) = 90, second branch 180 − 90 = 90.
     */
    fun bearingBetween(start: LatLng, end: LatLng): Float {
        val bearing: Double
        val longDiff = Math.abs(start.latitude - end.latitude)
        val latDiff = Math.abs(start.longitude - end.longitude)
        bearing = if (start.latitude < end.latitude && start.longitude < end.longitude) {
            Math.toDegrees(Math.atan(latDiff / longDiff))
        } else if (start.latitude >= end.latitude && start.longitude < end.longitude) {
            90 - Math.toDegrees(Math.atan(latDiff / longDiff)) + 90
        } else if (start.latitude >= end.latitude && start.longitude >= end.longitude) {
            (180 + Math.toDegrees(Math.atan(latDiff / longDiff)))
        } else if (start.latitude < end.latitude && start.longitude >= end.longitude) {
            (270 + 90 - Math.toDegrees(Math.atan(latDiff / longDiff)))
        } else {
            // The four branches cover every ordering of real numbers, so this is reached only when
            // a comparison involves NaN.
            return -1F
        }
        return bearing.toFloat()
    }

    private fun startLargeTaxiCountdown() {
        val currentTimeMillis = System.currentTimeMillis()
        // Reuse a stored deadline, or open a new one-minute window
        val deadline = if (mDataManager.getLargeTaxiTime() == 0L) {
            60000L + currentTimeMillis
        } else {
            mDataManager.getLargeTaxiTime()
        }
        mDataManager.saveLargeTaxiTime(deadline)
        // Integer division truncates: 500 ms left gives 0, so the fetch below runs immediately; 25
        // 400 ms gives a 25-second timer ticking each second.
        val secondsLeft = (deadline - currentTimeMillis) / 1000L
        if (secondsLeft in 1L..60L) {
            val timer = object : CountDownTimer(secondsLeft * 1000L, 1000L) {
                override fun onFinish() {
                    countDownTimer?.cancel()
                    // Re-fetches with isUpdate true, which cancels the order if it is still
                    // accept-probe.
                    getTripDetail(tripDetail?.id ?: "", true)
                }

                override fun onTick(millisUntilFinished: Long) {
                    getView()?.showCountdown((millisUntilFinished / 1000L).toInt())
                    Timber.d((millisUntilFinished / 1000L).toString())
                }
            }
            countDownTimer = timer
            timer.start()
        } else {
            getTripDetail(tripDetail?.id ?: "", true)
        }
    }

    /**
     * First call creates and connects. Later, a socket that isn't open and isn't connecting is
     * reconnected, recreated first if closing or closed, since this library only connects a socket
     * in its created state. An open socket is sent the id as text. A socket still connecting is
     * left alone.
     */
    fun monitorTrip(tripId: String) {
        if (monitorSocket == null) {
            val socket = createMonitorSocket(tripId)
            monitorSocket = socket
            socket.connectAsynchronously()
        } else {
            if (!monitorSocket!!.isOpen && monitorSocket?.state != WebSocketState.CONNECTING) {
                // A closed socket has to be recreated before it can connect again
                if (monitorSocket?.state == WebSocketState.CLOSING || monitorSocket?.state == WebSocketState.CLOSED) {
                    monitorSocket = monitorSocket?.recreate()
                }
                monitorSocket?.connectAsynchronously()
                return
            }
            if (monitorSocket!!.isOpen && monitorSocket?.state == WebSocketState.OPEN) {
                monitorSocket?.sendText(tripId)
            }
        }
    }

    private fun createMonitorSocket(tripId: String): WebSocket {
        // Connection timeout is 30 000 ms, hostname verification is on, and permessage-deflate is
        // requested. The listener below runs on the library's threads.
        return WebSocketFactory()
            .setSSLContext(SslContextProvider.sslContext("TLS"))
            .setVerifyHostname(true)
            .setConnectionTimeout(30000)
            .createSocket(backendUrl("https://api.example/api/v1/Order/Monitor?orderId=" + tripId))
            .addHeader("Authorization", mDataManager.getApiUrl("api/v1/Order/Monitor"))
            .addHeader("User-Agent", isNetworkUserAgent(mContext))
            .addListener(
                object : WebSocketAdapter() {
                    override fun onError(socket: WebSocket?, response: WebSocketException?) {
                        super.onError(socket, response)
                        // Errors without an exception object are not recorded.
                        response?.let {
                            FirebaseCrashlytics.getInstance().log("MonitorTripPresenter")
                            FirebaseCrashlytics.getInstance().recordException(it)
                        }
                    }

                    override fun onTextMessage(socket: WebSocket?, text: String?) {
                        text?.let {
                            // Every non-null frame is treated as a JSON trip update.
                            handleTripJson(it)
                        }
                    }

                    override fun onConnected(socket: WebSocket?, headers: Map<String, List<String>>?) {
                        // Written on the socket thread and read on the main thread by
                        // getTripDetail.
                        monitorConnected = true
                    }
                },
            )
            .addExtension("permessage-deflate")
    }

    private fun handleTripJson(jsonString: String) {
        try {
            Timber.d("Trip Status: %s", jsonString)
            // Parse failures are recorded and the frame dropped; a null result, as Gson returns
            // for empty input, is ignored.
            val trip = Gson().fromJson(jsonString, OrderWithLocation::class.java)
            trip?.let { update ->
                mainHandler.post {
                    applyTripUpdate(update)
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun cancelMonitor() {
        // Only disconnects; monitorTrip later sees the closed state and recreates the socket.
        if (monitorSocket != null) monitorSocket!!.disconnect()
    }

    /**
     * Three steps: record a status change, run the branch for the effective status, then spend the
     * directions gate. Despite its name, polyline is one target point: it starts as the update's
     * location, and each drawing branch replaces it with the destination or the pickup.
     */
    private fun applyTripUpdate(orderWithLocation: OrderWithLocation) {
        var polyline: LatLng? = orderWithLocation.latLng
        val order = orderWithLocation.order
        val status = order?.company?.status

        // Only a real change restarts the ticker and reopens the gate, e.g. booked → dispatched
        // sets a 15 s period, fetches fresh directions on this update and publishes the new
        // status.
        if (status != null && status != tripStatus) {
            tripStatus = status
            tripDetail?.company?.status = status

            refreshDelaySeconds = if (tripStatus == "dispatched") 15L else 30L
            startRefreshTimer(true)
            refreshAllowed.set(true)
            Analytics.publish(tripStatusChanged(tripDetail?.id ?: "", status))
        }


        // Nothing is drawn until getTripDetail has loaded addresses; the gate below is still
        // evaluated.
        if (tripDetail?.addresses != null) {
            // Without a status in the update, the last known one applies
            when (status ?: tripStatus) {
                "booked", "active" -> {
                    routeFrom = tripDetail?.addresses?.pickup?.coordinates
                    polyline = tripDetail?.addresses?.destination?.coordinates
                    drawRouteMarkers(tripRoute, routeFrom, polyline)

                    if (order?.company?.isCphDepot == true) {
                        getView()?.showSearchingState(true)
                        if (!arrivalNotified) {
                            arrivalNotified = true
                            getView()?.showWaitingStatus()
                        }
                    } else if (tripDetail?.isLargeGroup == true) {
                        // Large groups stop live tracking and the countdown here; the order is
                        // then followed through pushes and getTripDetail.
                        cancelMonitor()
                        countDownTimer?.cancel()
                        getView()?.showWaitingStatus()
                    } else {
                        getView()?.showWaitingStatus()
                    }
                }
                "accept-probe" -> {
                    if (!acceptProbeSent) {
                        acceptProbeSent = true
                        routeFrom = tripDetail?.addresses?.pickup?.coordinates
                        polyline = tripDetail?.addresses?.destination?.coordinates
                        drawRouteMarkers(tripRoute, routeFrom, polyline)

                        if (order?.company?.isCphDepot == true) {
                            getView()?.showSearchingState(true)
                            if (!arrivalNotified) {
                                arrivalNotified = true
                                getView()?.showWaitingStatus()
                            }
                        } else {
                            getView()?.showSearchingState(false)
                            // Non-depot accept-probe orders get the one-minute window; its end
                            // re-fetches and cancels if still unaccepted.
                            startLargeTaxiCountdown()
                        }
                    }
                }
                "ongoing" -> {
                    // Keeps the previous driver position when the update carries none.
                    if (orderWithLocation.latLng != null) {
                        routeFrom = orderWithLocation.latLng
                    }
                    polyline = tripDetail?.addresses?.destination?.coordinates

                    if (tripDetail?.driver != null && tripDetail?.vehicle != null) {
                        getView()?.showDriverAssigned(tripDetail?.driver!!, tripDetail?.vehicle!!)
                    }

                    // With driver and destination, the route and arrival ETA are shown. With only
                    // one of them, both markers sit on that point and a ride message replaces the
                    // ETA.
                    if (routeFrom != null && polyline != null) {
                        getView()?.showTripRoute(
                            MarkerInfo(routeFrom!!, driverIcon),
                            MarkerInfo(polyline, pinIcon),
                            null, null, "ongoing",
                        )
                        getView()?.showEta(String.format(mContext.getString(R.string.destination_arrival_time), etaText), etaDistanceText)
                    } else if (routeFrom != null) {
                        getView()?.showTripRoute(
                            MarkerInfo(routeFrom!!, driverIcon),
                            MarkerInfo(routeFrom!!, destinationIcon),
                            null, null, "ongoing",
                        )
                        getView()?.showEta(mContext.getString(R.string.enjoy_the_ride), "")
                    } else if (polyline != null) {
                        getView()?.showTripRoute(
                            MarkerInfo(polyline, destinationIcon),
                            MarkerInfo(polyline, pinIcon),
                            null, null, "ongoing",
                        )
                        getView()?.showEta(mContext.getString(R.string.enjoy_the_ride), "")
                    }
                }
                "dispatched" -> {
                    if (orderWithLocation.latLng != null) {
                        routeFrom = orderWithLocation.latLng
                    }
                    // Targets the pickup, so directions run driver → pickup and feed the
                    // driver-arrival ETA.
                    polyline = tripDetail?.addresses?.pickup?.coordinates

                    // Shows the ETA from the last directions response, which is "?" before the
                    // first one arrives.
                    getView()?.showEta(String.format(mContext.getString(R.string.label_driver_arrival_time), etaText), etaDistanceText)

                    if (order?.driver != null && order.vehicle != null) {
                        // Copies the driver and vehicle into tripDetail so the later ongoing
                        // branch can show them, and persists the driver.
                        tripDetail?.driver = order.driver
                        tripDetail?.vehicle = order.vehicle
                        getView()?.showDriverEnRoute(order.driver!!, order.vehicle!!)
                        mDataManager.saveDriver(order.driver!!)
                    }

                    if (routeFrom != null && polyline != null) {
                        getView()?.showTripRoute(
                            MarkerInfo(routeFrom!!, driverIcon),
                            MarkerInfo(polyline, carIcon),
                            null, null, "dispatched",
                        )
                    } else if (routeFrom == null && polyline != null) {
                        getView()?.showTripRoute(
                            MarkerInfo(polyline, destinationIcon),
                            MarkerInfo(polyline, carIcon),
                            null, null, "dispatched",
                        )
                    }
                }
                "rejected", "cancelled" -> {
                    // tripDetail!! cannot throw here: the enclosing check requires tripDetail to
                    // be non-null.
                    cancelOrderIfIdle(tripDetail!!.id, 1)
                    cancelMonitor()
                    val largeTaxi = tripDetail?.isLargeGroup == true

                    if (tripDetail?.payment?.profile == "creditcard") {
                        if (largeTaxi) {
                            countDownTimer?.cancel()
                        }
                        getView()?.showCancelPrompt(largeTaxi)
                    } else if (largeTaxi) {
                        countDownTimer?.cancel()
                        getView()?.openTripDetailsAfterCancel()
                    } else {
                        getView()?.showBookingConfirmed()
                    }
                }
                "completed", "noshow" -> {
                    // Opens the detail screen with the held trip, then stops the socket so no
                    // further updates arrive.
                    getView()?.openTripDetail(tripDetail!!)
                    cancelMonitor()
                }
            }
        }

        // The gate is spent even when no fetch happens, e.g. dispatched with no known driver
        // location; it stays closed until the next tick or status change.
        if (refreshAllowed.get()) {
            refreshAllowed.set(false)
            val from = routeFrom
            if (from != null && polyline != null) {
                loadRouteAndPath(from, polyline)
            }
        }
    }

    fun saveRoute(route: Route) {
        mDataManager.saveTripRoute(route)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onProfileEvent(event: PartnerMemberEvent) {
        // Sticky delivery hands over the last posted event on registration; removing it stops the
        // same counter from being saved again on the next attach.
        when (event.type) {
            PartnerMemberEvent.PasswordEventType.EVENT_UPDATE_COUNTER -> {
                EventBus.getDefault().removeStickyEvent(event)
                // The cast throws if the event's value is not an Int.
                mDataManager.saveOrderTripCount(event.value as Int)
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pushNotification(pushPayload: PushPayload?) {
        // A null payload fails this check, so the body always has a payload. The held trip id wins
        // over the payload's.
        if (pushPayload?.type == "10") {
            val orderId = tripDetail?.id ?: pushPayload.orderId
            // isLargeGroup is passed as isUpdate, so only large-group trips take the
            // cancel-or-apply path on refresh.
            getTripDetail(orderId, tripDetail?.isLargeGroup ?: false)
        }
    }
}
