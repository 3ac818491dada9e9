/*
 * Shows one taxi order live: a map with driver, pickup, dropoff and route drawings, and a
 * MotionLayout bottom sheet that switches between trip states. The injected presenter drives it
 * through the TripMonitorView callbacks; this fragment draws what it is told and sends user
 * actions back to the presenter. Each location update enters through showTripRoute. That method
 * places the markers and the polyline, then showRoute either moves the camera or animates the
 * driver marker, and updateCamera refits the view. The status callbacks call updateBottomSheet,
 * which uses statusState to skip a transition it has already run. Calls must come in lifecycle
 * order: onCreate injects, onCreateView attaches the presenter, onViewCreated reads the arguments
 * and requests the map, onStart starts monitoring and onStop stops it.
 */
package dk.dorvevo.app.ui.monitor_trip

import analytics.EventBus
import analytics.tripRejected
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.BaseFragment
import base.ScreenComponent
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.PolylineInfoWindowBinding
import app.ui.binding.ScreenBinding
import app.ui.dialog.ActionDialog
import app.ui.dialog.MessageDialog
import infobundle.StateInfoBundle
import directions.Route
import dk.dorvevo.app.R
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import dk.dorvevo.app.ui.custom.TouchableMapFragment
import dk.dorvevo.app.ui.trip_detail.CommentDialogFragment
import dk.dorvevo.app.ui.trip_detail.TripDetailActivity
import javax.inject.Inject
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import com.google.maps.android.PolyUtil
import app.map.MarkerInfo
import app.taxi.model.Driver
import app.taxi.model.Trip
import app.taxi.model.Vehicle
import app.newsfeed.InfoPopupDialog
import app.booking.MenuFragment
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import tripmonitor.MapTouchHandler
import app.trips.TripMonitorPresenter
import tripmonitor.TripMonitorView
import app.util.ImageLoaderProvider
import app.util.dialPhone
import app.util.applyUnderlineRes
import app.util.applyDarkModeListener
import app.util.newConfirmDialogData
import app.util.newErrorDialogData

/**
 * One instance serves as the presenter's view and as the map, info-window, comment and
 * message-dialog listener, so every callback below reads and writes the same fields.
 */
class MonitorTripFragment :
    BaseFragment(),
    TripMonitorView,
    CommentDialogFragment.CommentListener,
    OnMapReadyCallback,
    GoogleMap.InfoWindowAdapter,
    MessageDialog.OnButtonClickListener {
    // State flags
    private var cphDepotActive = false
    /**
     * Constraint-set id the bottom sheet last transitioned from, 0 until the first status arrives;
     * updateBottomSheet compares against it to avoid replaying a transition.
     */
    private var statusState = 0
    /**
     * Last route passed to showTripRoute; while it is non-null, every updateCamera call refits the
     * bounds.
     */
    private var tripRoute: Route? = null
    /**
     * Status text from the presenter; only the values "dispatched" and "ongoing" are ever compared
     * against.
     */
    private var tripStatus: String? = null
    /**
     * Stays true until showDriverEnRoute runs, and decides which start state showDriverAssigned
     * transitions from.
     */
    private var driverNotYetDispatched = true
    /**
     * One-shot centering flags: the first camera fit while the status is "dispatched" or "ongoing"
     * clears the matching flag, after which that status no longer forces a refit.
     */
    private var shouldCenterDispatched = true
    private var shouldCenterOngoing = true

    /**
     * Field-injected in onCreate, so nothing may touch it before that call.
     */
    @Inject
    lateinit var presenter: TripMonitorPresenter

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: ScreenBinding? = null
    /**
     * Rendered into the route marker's info window by getInfoWindow; both stay empty until
     * showRouteDuration supplies values.
     */
    private var distanceText = ""
    private var durationText = ""
    /**
     * Assigned in onViewCreated and first read in onStart, which the fragment lifecycle always
     * calls later.
     */
    private lateinit var orderId: String

    private lateinit var carMarkerBitmap: Bitmap
    private lateinit var fadeInAnimation: Animation
    private lateinit var fadeOutAnimation: Animation

    /**
     * Null until onMapReady; every map call uses a safe call, so updates that arrive earlier draw
     * nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Replaced on each showCancelTripDialog call, so dismissDialogs only reaches the most recent
     * one.
     */
    private var cancelTripDialog: ActionDialog? = null

    // Markers
    private var driverMarker: Marker? = null
    /**
     * Drawn from the "to" MarkerInfo of showTripRoute.
     */
    private var pickupMarker: Marker? = null
    private var dropoffMarker: Marker? = null
    /**
     * Carries the distance/duration info window; created once by showRouteDuration and removed
     * when a route without points arrives.
     */
    private var routeMarker: Marker? = null

    // Locations
    private var fromLocation: LatLng? = null
    /**
     * Last positions from showTripRoute, reused by the recenter button and as the second point
     * whenever moveDriverMarker refits the camera.
     */
    private var toLocation: LatLng? = null

    // Animation and polylines
    private var routePolyline: Polyline? = null
    /**
     * Together with currentDriverLocation this is the segment the driver animation interpolates;
     * onStop nulls it so the first update after a restart places the marker directly instead of
     * animating.
     */
    private var previousDriverLocation: LatLng? = null
    private var currentDriverLocation: LatLng? = null

    companion object {
        /**
         * Puts the order id and optional route into the arguments bundle, where onViewCreated
         * reads them back under the same keys.
         */
        fun newInstance(
            orderId: String,
            tripRoute: Route?,
        ) = MonitorTripFragment().apply {
            arguments =
                Bundle().apply {
                    // These keys must match the reads in onViewCreated.
                    putString("orderId", orderId)
                    putParcelable("tripRoute", tripRoute)
                }
        }
    }

    /**
     * Created lazily once per fragment; the isAdded check in setupListeners keeps it from being
     * shown twice.
     */
    private val tripStateHolder: ActionBottomSheet by lazy { ActionBottomSheet() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which calls presenter.attach.
        fragmentComponent().inject(this)
    }

    /**
     * Comment sheet for messaging the driver; it reports back through onCommentSubmitted and
     * starts with the contact-driver text as its draft.
     */
    val tripDetailSheet: CommentDialogFragment by lazy {
        CommentDialogFragment().apply {
            setListener(this@MonitorTripFragment)
            setDraftText(this@MonitorTripFragment.getString(R.string.label_contact_driver))
        }
    }

    /**
     * Non-cancelable message dialog shown by showBookingConfirmed; its button reaches
     * onButtonClick, which leads to goToBookTrip.
     */
    private val cancelBookingDialog: MessageDialog by lazy {
        newErrorDialogData(
            getString(R.string.label_booking_cancelled),
            "",
        ).apply {
            isCancelable = false
            setButtonListener(this@MonitorTripFragment)
        }
    }

    /**
     * Shown by showCancelPrompt, which sets its listeners again on every show.
     */
    private val bookingCancelledDialog: StateInfoDialog by lazy {
        StateInfoDialog.create(
            StateInfoBundle(
                title = getString(R.string.label_booking_cancelled),
                description = getString(R.string.text_credit_card_booking_cancelled),
                primaryLabel = getString(R.string.label_ok),
            ),
        )
    }

    /**
     * Offers ordering again or calling customer service; openTripDetailsAfterCancel installs its
     * listeners and shows it.
     */
    private val noDriverDialog: StateInfoDialog by lazy {
        StateInfoDialog.create(
            StateInfoBundle(
                title = getString(R.string.label_we_are_sorry),
                description = getString(R.string.label_taxi_not_found_description),
                primaryLabel = getString(R.string.label_order_trolly),
                secondaryLabel = getString(R.string.label_call_customer_Service),
            ),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ScreenBinding.inflate(inflater, container, false)
        // Attached as soon as the views exist so presenter callbacks have a binding to write to;
        // onDestroy detaches it.
        presenter.attach(this)
        return requireBinding().root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing, calling toString on the null value gives the text "null".
        orderId =
            arguments
                ?.getString("orderId")
                .toString()

        val tripRoute =
            arguments?.let {
                // API 33 added the typed getParcelable; older releases use the deprecated form,
                // and the safe cast turns a wrong type into null.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("tripRoute", Route::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable("tripRoute") as? Route
                }
            }
        // The presenter gets the route before onStart begins monitoring, and saveRoute only runs
        // when one was passed.
        presenter.tripRoute = tripRoute
        presenter.tripRoute?.let { presenter.saveRoute(it) }

        // Initialize car marker
        carMarkerBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_car_marker)

        // Initialize animations
        fadeInAnimation = AnimationUtils.loadAnimation(safeContext(), R.anim.fade_in)
        fadeOutAnimation = AnimationUtils.loadAnimation(safeContext(), R.anim.fade_out)

        // setupListeners also requests the map asynchronously, so onMapReady arrives after this
        // method returns.
        setupListeners()
    }

    override fun onStart() {
        super.onStart()
        // Loads the trip, starts monitoring and enables the refresh timer; onStop reverses these
        // steps in the same order.
        presenter.getTripDetail(orderId)
        presenter.monitorTrip(orderId)
        presenter.startRefreshTimer(true)
        presenter.onAttach()
    }

    override fun onStop() {
        super.onStop()
        presenter.cancelMonitor()
        presenter.startRefreshTimer(false)
        presenter.onDetachEvents()
        // Forces the next moveDriverMarker call down its first-location branch, so the marker
        // jumps instead of animating across the gap.
        this.previousDriverLocation = null
    }

    override fun onDestroyView() {
        // Cleared before super so no callback after this point can reach stale views.
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    /**
     * Opens trip details and finishes both the presenter and the host activity, so going back does
     * not return to this screen.
     */
    override fun openTripDetail(trip: Trip) {
        activity?.apply {
            startActivity(TripDetailActivity.newIntent(safeContext(), trip, true))
        }
        presenter.finish()
        activity?.finish()
    }

    /**
     * Stores the map, installs this fragment as the info-window adapter, and centers on the
     * presenter's pin at zoom 9 through moveCamera's defaults.
     */
    override fun onMapReady(map: GoogleMap) {
        this.googleMap = map
        applyDarkModeListener(safeContext(), googleMap)
        googleMap?.setInfoWindowAdapter(this)
        // The lambda receives the tapped LatLng, not a marker, and any map tap shows the route
        // info window again.
        googleMap?.setOnMapClickListener { marker ->
            onMapMarkerClicked(marker)
        }
        moveCamera()
    }

    /**
     * Main update path: it stores the route and status, syncs the polyline and markers with the
     * new data, and then hands camera and driver movement to showRoute.
     */
    override fun showTripRoute(
        from: MarkerInfo,
        to: MarkerInfo,
        dropoffInfo: MarkerInfo?,
        routeInfo: Route?,
        status: String?,
    ) {
        // Both fields must be set first because the marker and camera checks below read them.
        tripRoute = routeInfo
        tripStatus = status

        // With encoded points present, the line is drawn and animated only when no polyline exists
        // yet; later calls keep the existing line unchanged.
        if (!routeInfo?.polyline?.points.isNullOrEmpty()) {
            val decodedPoints =
                PolyUtil
                    .decode(routeInfo?.polyline?.points)
            if (routePolyline == null) {
                routePolyline =
                    googleMap?.addPolyline(
                        PolylineOptions()
                            .color(ContextCompat.getColor(safeContext(), R.color.route_polyline))
                            .width(8f),
                    )

                // Animates 0..100 over 2 s, and each frame shows the first size*percent/100
                // points; with 200 points at 50, subList(0, 100) is drawn.
                ValueAnimator.ofInt(0, 100).apply {
                    duration = 2000 // animation duration
                    interpolator = LinearInterpolator()

                    addUpdateListener { animation ->
                        val percent = animation.animatedValue as Int
                        val endIndex = (decodedPoints.size * (percent / 100.0f)).toInt()

                        routePolyline?.points = decodedPoints.subList(0, endIndex)
                    }
                    start()
                }
                // The info window opens once the line appears, provided showRouteDuration has
                // already created the marker.
                routeMarker?.showInfoWindow()
            }
        } else {
            // A route without points tears down the polyline, the route marker and the custom
            // info-window adapter.
            routePolyline?.remove()
            routePolyline = null
            routeMarker?.hideInfoWindow()
            routeMarker?.remove()
            routeMarker = null
            googleMap?.setInfoWindowAdapter(null)
            // When a dropoff marker exists, the whole map is cleared, which also removes the
            // driver and pickup markers, so both are re-added at once and the dropoff reference is
            // reset.
            if (dropoffMarker != null) {
                googleMap?.clear()
                driverMarker =
                    if (routeInfo == null &&
                        from.position != to.position &&
                        (tripStatus != "dispatched" || !shouldCenterDispatched) &&
                        (tripStatus != "ongoing" || !shouldCenterOngoing)
                    ) {
                        googleMap?.addMarker(from.markerOptions)
                    } else {
                        googleMap?.addMarker(from.markerOptions)
                    }

                pickupMarker = googleMap?.addMarker(to.markerOptions)
                dropoffMarker = null
            }
        }

        // A new driver marker is placed at "from". An existing one moves here only when a route
        // exists, the two points match, or a centering flag for the current status is pending;
        // otherwise showRoute animates it. The icon is refreshed on every call.
        if (driverMarker ==
            null
        ) {
            driverMarker =
                googleMap?.addMarker(from.markerOptions)
        } else {
            if (routeInfo != null ||
                from.position == to.position ||
                (tripStatus == "dispatched" && shouldCenterDispatched) ||
                (tripStatus == "ongoing" && shouldCenterOngoing)
            ) {
                driverMarker?.position = from.position
            }
            driverMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(from.icon))
        }

        // Pickup is either created or moved in place, and its icon is refreshed each time.
        if (pickupMarker == null) {
            pickupMarker = googleMap?.addMarker(to.markerOptions)
        } else {
            pickupMarker?.position = to.position
            pickupMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(to.icon))
        }

        // Each call that passes dropoffInfo replaces the dropoff marker.
        if (dropoffInfo != null) {
            // Removing first keeps only one dropoff marker on the map.
            dropoffMarker?.remove()
            dropoffMarker =
                googleMap?.addMarker(dropoffInfo.markerOptions)
        }

        // Saved for the recenter button and for moveDriverMarker's camera refit.
        fromLocation = from.position
        toLocation = to.position

        // While a centering flag is pending, showRoute runs 300 ms later on the main dispatcher;
        // otherwise it runs at once.
        if (tripStatus == "dispatched" && shouldCenterDispatched ||
            tripStatus == "ongoing" && shouldCenterOngoing
        ) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(300)
                showRoute(from, to, routeInfo)
            }
        } else {
            showRoute(from, to, routeInfo)
        }
    }

    /**
     * Chooses the camera action: a route fits its bounds, matching points zoom or animate
     * depending on status, and any other case animates the driver toward pickupInfo.
     */
    private fun showRoute(
        pickupInfo: MarkerInfo,
        passengerInfo: MarkerInfo,
        routeInfo: Route?,
    ) {
        when {
            routeInfo != null -> {
                updateCamera(
                    routeInfo.bounds.northEast.position,
                    routeInfo.bounds.southWest.position,
                )
            }
            // For matching points: a status other than ongoing zooms to 15; ongoing with the flag
            // still set clears the flag and zooms once; later ongoing updates animate the marker.
            pickupInfo.position == passengerInfo.position -> {
                when {
                    tripStatus != "ongoing" -> {
                        moveCamera(
                            fromLocation =
                                pickupInfo.position,
                            15f,
                        )
                    }

                    shouldCenterOngoing -> {
                        shouldCenterOngoing = false
                        currentDriverLocation = pickupInfo.position
                        moveCamera(
                            fromLocation =
                                pickupInfo.position,
                            15f,
                        )
                    }

                    else -> {
                        moveDriverMarker(
                            updatedLocation =
                                pickupInfo.position,
                        )
                    }
                }
            }

            else -> {
                moveDriverMarker(
                    updatedLocation =
                        pickupInfo.position,
                )
            }
        }
    }

    /**
     * Only stores the texts that getInfoWindow reads. The marker is created once, and later calls
     * change only the text shown the next time the window renders.
     */
    override fun showRouteDuration(
        polyline: MarkerInfo,
        distance: String,
        duration: String,
    ) {
        distanceText = distance
        durationText = duration
        if (routeMarker == null) {
            routeMarker = googleMap?.addMarker(polyline.markerOptions)
        }
    }

    override fun getScreenComponent(): ScreenComponent? = fragmentComponent()?.screenComponent()

    private fun onMapMarkerClicked(marker: LatLng) {
        routeMarker?.showInfoWindow()
    }

    /**
     * Finishes the presenter, opens booking and closes the host activity; back, the message dialog
     * button, the fourth button and RESULT_CANCELED all end here.
     */
    override fun goToBookTrip() {
        presenter.finish()
        startActivity(Intent(activity, BookTripActivity::class.java))
        activity?.finish()
    }

    override fun onBackClicked(view: View) {
        goToBookTrip()
    }

    override fun onButtonClick(view: View) {
        goToBookTrip()
    }

    override fun onCphDepotClicked() {
        // The key string is passed through unchanged, so renaming it makes the call use a
        // different entry.
        InfoPopupDialog.showIfNeeded(
            requireActivity(),
            "dk.dorvevo.app.ui.news.PREF_CPH_DEPOT",
        )
    }

    /**
     * Moves from the waiting set to the accepted set, and sets statusState to the start id so a
     * repeated call is skipped.
     */
    override fun showWaitingStatus() {
        updateBottomSheet(R.id.constraint_waiting, R.id.constraint_accepted)
        statusState = R.id.constraint_waiting
    }

    /**
     * The stored flag makes the third button open the depot info popup instead of the comment
     * sheet, until showDriverEnRoute clears it.
     */
    override fun showSearchingState(cphDepotActive: Boolean) {
        this.cphDepotActive = cphDepotActive
        requireBinding().label4.text = getString(R.string.text_searching_title)
        requireBinding().label7.text = getString(R.string.text_searching_subtitle)
        requireBinding().thirdButton.text = getString(R.string.label_info)
        // If statusState is already constraint_waiting (for example after showWaitingStatus),
        // updateBottomSheet skips this transition and only the labels change.
        updateBottomSheet(R.id.constraint_waiting, R.id.constraint_searching)
        statusState = R.id.constraint_waiting
    }

    /**
     * Closes open dialogs and binds the driver; the start state depends on whether the en-route
     * state has already been seen.
     */
    override fun showDriverAssigned(
        driverInfo: Driver,
        vehicleInfo: Vehicle,
    ) {
        requireBinding().label4.text = getString(R.string.label_driver_assigned)
        dismissDialogs()
        bindDriverInfo(driverInfo, vehicleInfo)
        val state: Int
        if (driverNotYetDispatched) {
            updateBottomSheet(R.id.constraint_driver_assigned, R.id.constraint_driver_details)
            state = R.id.constraint_driver_assigned
        } else {
            updateBottomSheet(R.id.constraint_driver_en_route, R.id.constraint_driver_details)
            state = R.id.constraint_driver_en_route
        }
        statusState = state
    }

    /**
     * Restyles the two status labels for the ongoing trip and moves the sheet from waiting to
     * trip-ongoing.
     */
    override fun showOngoingStatus() {
        requireBinding().errorPopup.showDefault(1)
        requireBinding().label2.gravity = Gravity.START
        requireBinding().label1.gravity = Gravity.START
        requireBinding().label2.setTextAppearance(
            safeContext(),
            R.style.TripStatusTitle,
        )
        requireBinding().label1.setTextAppearance(
            safeContext(),
            R.style.TripStatusSubtitle,
        )
        requireBinding().label2.setText(R.string.text_trip_ongoing_title)
        requireBinding().label1.setText(R.string.text_trip_ongoing_subtitle)
        updateBottomSheet(R.id.constraint_waiting, R.id.constraint_trip_ongoing)
        statusState = R.id.constraint_waiting
    }

    /**
     * Marks the driver as dispatched; the sheet's start state depends on whether the depot search
     * was active, and that flag is consumed here.
     */
    override fun showDriverEnRoute(
        driverInfo: Driver,
        vehicleInfo: Vehicle,
    ) {
        driverNotYetDispatched = false
        requireBinding().errorPopup.hide()
        requireBinding().label4.text = getString(R.string.label_trip_status)
        dismissDialogs()
        bindDriverInfo(driverInfo, vehicleInfo)
        requireBinding().thirdButton.text = getString(R.string.label_contact_driver)
        requireBinding().secondButton.applyUnderlineRes(requireContext(), R.string.label_cancel_trip)
        statusState =
            if (cphDepotActive) {
                updateBottomSheet(R.id.constraint_searching, R.id.constraint_driver_en_route)
                R.id.constraint_searching
            } else {
                updateBottomSheet(R.id.constraint_accepted, R.id.constraint_driver_en_route)
                R.id.constraint_accepted
            }
        // Cleared after choosing the start state, so the third button goes back to opening the
        // driver comment sheet.
        cphDepotActive = false
    }

    /**
     * Shows the arrived text, moves the sheet to finished and ends the presenter's work.
     */
    override fun showDriverArrived() {
        requireBinding().errorPopup.hide()
        requireBinding().label2.text = getString(R.string.label_trip_status)
        requireBinding().label1.text = getString(R.string.text_trip_status_arrived)
        updateBottomSheet(R.id.constraint_trip_ongoing, R.id.constraint_trip_finished)
        statusState = R.id.constraint_trip_ongoing
        presenter.finish()
    }

    override fun showMapView() {
        if (requireBinding().motionLayout.visibility == View.GONE) {
            requireBinding().motionLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The visibility guard prevents a second show; retry and dismissal lead to the same place,
     * either the no-driver flow for a new booking or the booking screen.
     */
    override fun showCancelPrompt(newBooking: Boolean) {
        if (!bookingCancelledDialog.isVisible) {
            bookingCancelledDialog::listener.set(
                object : StateInfoDialog.Listener {
                    override fun onRetry() {
                        if (newBooking) {
                            openTripDetailsAfterCancel()
                        } else {
                            goToBookTrip()
                        }
                    }

                    // Empty, so only onRetry and the dismiss listener navigate.
                    override fun onClose() {
                    }
                },
            )
            bookingCancelledDialog::dismissListener.set(
                object : StateInfoDialog.DismissListener {
                    override fun onDismissed(wasConfirmed: Boolean) {
                        if (newBooking) {
                            openTripDetailsAfterCancel()
                        } else {
                            goToBookTrip()
                        }
                    }
                },
            )
            bookingCancelledDialog.isCancelable = false
            bookingCancelledDialog.show(childFragmentManager, "dialog_fragment")
        }
    }

    /**
     * The no-driver dialog listeners call this directly with targetRequestCode; requestCode is
     * ignored, RESULT_OK clears the trip detail and RESULT_CANCELED returns to booking.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                presenter.clearTripDetail()
            }

            Activity.RESULT_CANCELED -> {
                goToBookTrip()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns early if either dialog is already up; otherwise the show is attempted and the event
     * is published even when the show fails.
     */
    override fun showBookingConfirmed() {
        if (cancelBookingDialog.isVisible || noDriverDialog.isVisible) {
            return
        }
        try {
            // Showing a dialog after the fragment's state is saved throws IllegalStateException,
            // which is recorded instead of crashing.
            cancelBookingDialog.show(childFragmentManager, "")
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        EventBus
            .publish(
                tripRejected(
                    "success",
                ),
            )
    }

    /**
     * Wires the no-driver dialog to this fragment and shows it through the parent's fragment
     * manager, unless the booking-cancelled dialog is already visible.
     */
    override fun openTripDetailsAfterCancel() {
        val fragmentManager = parentFragmentManager
        // The listeners below dismiss the dialog themselves after handling each action.
        noDriverDialog.dismissOnAction = false
        val intent = Intent()
        noDriverDialog::listener.set(
            object : StateInfoDialog.Listener {
                // Retry is reported as RESULT_OK, which clears the presenter's trip detail.
                override fun onRetry() {
                    this@MonitorTripFragment.onActivityResult(
                        targetRequestCode,
                        Activity.RESULT_OK,
                        intent,
                    )
                    noDriverDialog.dismiss()
                }

                // Closes the dialog, then opens the dialer through dialPhone.
                override fun onClose() {
                    noDriverDialog.dismiss()
                    dialPhone(requireContext())
                }
            },
        )
        noDriverDialog::dismissListener.set(
            object : StateInfoDialog.DismissListener {
                // Any dismissal is reported as RESULT_CANCELED, which routes to goToBookTrip; the
                // dialog is closed only if it is still visible.
                override fun onDismissed(wasConfirmed: Boolean) {
                    this@MonitorTripFragment.onActivityResult(
                        targetRequestCode,
                        Activity.RESULT_CANCELED,
                        intent,
                    )
                    if (noDriverDialog.isVisible) {
                        noDriverDialog.dismiss()
                    }
                }
            },
        )

        noDriverDialog.isCancelable = false
        // Sets targetRequestCode to 1, the value the listeners above pass to onActivityResult.
        noDriverDialog.setTargetFragment(this@MonitorTripFragment, 1)
        // The listeners are installed even when this early return skips showing the dialog and
        // finishing the presenter.
        if (bookingCancelledDialog.isVisible) {
            return
        }
        try {
            if (!noDriverDialog.isVisible) {
                noDriverDialog.show(fragmentManager, "dialog_fragment")
            }
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Reached even when the show threw, so the presenter stops either way.
        presenter.finish()
    }

    /**
     * Empty submissions are dropped without calling the presenter.
     */
    override fun onCommentSubmitted(message: String) {
        if (message.isNotEmpty()) {
            presenter.sendDriverMessage(orderId, message)
        }
    }

    /**
     * The draft is cleared only after the presenter reports the send, so a failed send keeps the
     * text.
     */
    override fun onDriverMessageSent() {
        tripDetailSheet.clearText()
    }

    override fun showEta(
        duration: String,
        distance: String,
    ) {
        // Any duration containing "?" is replaced by the unknown-ETA text; the distance argument
        // is not used.
        if (duration.contains("?")) {
            requireBinding().label7.text = getString(R.string.text_eta_unknown)
        } else {
            requireBinding().label7.text = duration
        }
    }

    /**
     * Sets a transition from reduceBottom to reduceTop and runs it to the end, unless statusState
     * already equals reduceBottom. For example, a second showWaitingStatus call finds statusState
     * equal to constraint_waiting and does nothing.
     */
    private fun updateBottomSheet(
        reduceBottom: Int,
        reduceTop: Int,
    ) {
        if (statusState == 0 || statusState != reduceBottom) {
            requireBinding().motionLayout.setTransition(reduceBottom, reduceTop)
            requireBinding().motionLayout.transitionToEnd()
        }
    }

    /**
     * Returns true when no map or projection is available, or when either point lies outside the
     * visible region.
     */
    private fun isRouteOutOfBounds(
        from: LatLng,
        to: LatLng,
    ): Boolean {
        val bounds = googleMap?.projection?.visibleRegion?.latLngBounds ?: return true

        val containsFrom = bounds.contains(from)
        val containsTo = bounds.contains(to)
        return !containsFrom || !containsTo
    }

    /**
     * Refits when a route exists, a centering flag is pending or a point is off screen. After the
     * fit, at most one flag is cleared, with dispatched checked before ongoing.
     */
    fun updateCamera(
        from: LatLng,
        to: LatLng,
    ) {
        // Check if we're in one of the special scenarios that requires map centering
        if (tripRoute != null ||
            (tripStatus == "dispatched" && shouldCenterDispatched) ||
            (tripStatus == "ongoing" && shouldCenterOngoing) ||
            isRouteOutOfBounds(from, to)
        ) {
            fitBoundsToRoute(from, to)
            when {
                tripStatus == "dispatched" && shouldCenterDispatched -> {
                    shouldCenterDispatched = false
                }

                tripStatus == "ongoing" && shouldCenterOngoing -> {
                    shouldCenterOngoing = false
                }
            }
        }
    }

    /**
     * Defaults to the presenter's pin at zoom 9. Turning on the my-location layer needs location
     * permission, so a SecurityException is logged and the camera move still stands.
     */
    private fun moveCamera(
        fromLocation: LatLng = presenter.pinMarker.position,
        zoomLevel: Float = 9f,
    ) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(fromLocation, zoomLevel))
        try {
            googleMap?.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            Timber.e(e)
        }
    }

    /**
     * The first location places the marker and refits the camera at once; each later one shifts
     * the segment forward and animates over it.
     */
    fun moveDriverMarker(updatedLocation: LatLng) {
        if (previousDriverLocation == null) {
            currentDriverLocation = updatedLocation
            previousDriverLocation = updatedLocation
            driverMarker?.position = updatedLocation
            driverMarker?.setAnchor(0.5f, 0.5f)

            updateCamera(currentDriverLocation!!, toLocation!!)
        } else {
            // The animation listener reads these fields on every frame, so an animator still
            // running from an earlier call follows the newest segment.
            this.previousDriverLocation = currentDriverLocation
            currentDriverLocation = updatedLocation
            val animator: ValueAnimator = createDriverMoveAnimator()
            animator.addUpdateListener { va: ValueAnimator ->
                onDriverMoveUpdate(va)
            }
            animator.start()
        }
    }

    /**
     * Linear animation from 0 to 1 over 5 s, driving onDriverMoveUpdate.
     */
    private fun createDriverMoveAnimator() =
        ValueAnimator
            .ofFloat(0f, 1f)
            .apply {
                duration = 5000 // duration 5 seconds
                interpolator = LinearInterpolator()
            }

    /**
     * Rounds the fraction to hundredths and interpolates linearly; from latitude 55.0 to 55.1 at
     * fraction 0.25, the marker sits at 55.025. The camera may refit on every frame.
     */
    private fun onDriverMoveUpdate(va: ValueAnimator) {
        val currentState = currentDriverLocation
        val previousState = this.previousDriverLocation

        if (currentState != null && previousState != null) {
            val animatedFraction =
                (va.animatedFraction * 100.0).roundToLong() / 100.0
            val newLatitude =
                currentState.latitude * animatedFraction + (1 - animatedFraction) * previousState.latitude
            val newLongitude =
                currentState.longitude * animatedFraction + (1 - animatedFraction) * previousState.longitude

            val updatedLocation = LatLng(newLatitude, newLongitude)
            // Rotation adjustment
            val rotationAngle = presenter.bearingBetween(this.previousDriverLocation!!, updatedLocation)
            if (!rotationAngle.isNaN()) {
                // Rotation is applied only when the rounded percent is a multiple of 20 (0, 20,
                // 40, 60, 80, 100), and NaN bearings are skipped.
                val isMultiplePoint = (animatedFraction * 100).roundToLong() % 20 == 0L
                if (isMultiplePoint) {
                    driverMarker?.rotation = rotationAngle
                    Timber.d("Rotation Angle: $rotationAngle")
                    Timber.d("******Rotation Ended*************")
                }
            }

            driverMarker?.position = updatedLocation
            driverMarker?.setAnchor(
                0.5f,
                0.5f,
            )
            updateCamera(updatedLocation, toLocation!!)
        }
    }

    /**
     * Returning a full view replaces the whole info window for any marker; the format string
     * receives distance first, then duration.
     */
    override fun getInfoWindow(p0: Marker): View {
        val polylineInfoWindowBinding = PolylineInfoWindowBinding.inflate(layoutInflater)
        polylineInfoWindowBinding.infoText.text =
            getString(R.string.text_toolbar_duration).format(distanceText, durationText)
        return polylineInfoWindowBinding.root
    }

    /**
     * The Maps API reads contents only when getInfoWindow returns null, which never happens here.
     */
    override fun getInfoContents(p0: Marker): View? = null

    /**
     * Closes the cancel dialog and the comment sheet if they are visible, records any
     * IllegalStateException, and always hides the route info window.
     */
    private fun dismissDialogs() {
        try {
            if (cancelTripDialog?.isVisible == true) {
                cancelTripDialog?.dismiss()
            }
            if (tripDetailSheet.isVisible) {
                tripDetailSheet.dismiss()
            }
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        routeMarker?.hideInfoWindow()
    }

    /**
     * Loads the driver photo with a circle crop and the same placeholder for loading and errors,
     * then fills name, rating, rating count and plate. The accessibility description joins label,
     * dot and value pairs with " : ".
     */
    fun bindDriverInfo(
        driverInfo: Driver,
        vehicleInfo: Vehicle,
    ) {
        requireBinding().photoImage.let {
            val url = driverInfo.imageUrl
            val client = ImageLoaderProvider.getInstance(requireContext())
            val request =
                ImageRequest
                    .Builder(it.context)
                    .data(url)
                    .target(it)
                    .apply {
                        placeholder(R.drawable.ic_driver_placeholder)
                        error(R.drawable.ic_driver_placeholder)
                        transformations(CircleCropTransformation())
                    }.build()
            client.enqueue(request)
        }
        requireBinding().label5.text = driverInfo.name
        requireBinding().ratingBar.rating = driverInfo.rating
        requireBinding().label6.text = "(" + driverInfo.ratingCount + ")"
        requireBinding().label8.text =
            String.format(
                getString(R.string.pl_taxi_number),
                vehicleInfo.regNo,
            )
        // Update contentDescription of divider3
        requireBinding().divider3.contentDescription =
            getString(R.string.label_driver) +
            "." +
            driverInfo.name +
            " : " +
            getString(R.string.label_taxi) +
            "." +
            vehicleInfo.regNo +
            " : " +
            getString(R.string.label_rating) +
            "." +
            driverInfo.ratingCount
    }

    /**
     * Builds a new confirm dialog on each call; confirming asks the presenter to cancel this order
     * with the argument 2.
     */
    fun showCancelTripDialog() {
        cancelTripDialog =
            newConfirmDialogData(
                getString(R.string.label_cancel_trip),
                getString(R.string.label_cancel_trip_description),
                getString(R.string.label_cancel_trip),
                getString(R.string.label_cancel),
            )
        cancelTripDialog?.setOnActionClickListener(
            object : ActionDialog.ActionClickListener {
                override fun onActionClick(view: View) {
                    presenter.requestCancel(orderId, 2)
                }
            },
        )
        cancelTripDialog?.show(childFragmentManager, "")
    }

    /**
     * Pads single digits: 7 becomes "07", while 12 stays "12" and -3 stays "-3".
     */
    override fun showCountdown(time: Int) {
        requireBinding().label3.text =
            when (time) {
                in 0..9 -> "0$time"
                else -> time.toString()
            }
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): ScreenBinding = binding!!

    override fun getScreenName(): String = "Monitor Trip Screen"

    /**
     * Fits both points into view, leaving room for the bottom sheet.
     */
    private fun fitBoundsToRoute(
        pickup: com.google.android.gms.maps.model.LatLng,
        drop: com.google.android.gms.maps.model.LatLng,
    ) {
        // Any exception from building or animating the camera update is recorded instead of
        // thrown.
        try {
            val builder =
                com.google.android.gms.maps.model.LatLngBounds
                    .Builder()
            builder.include(pickup)
            builder.include(drop)

            // 150 px of padding on every side keeps both markers clear of the map edges.
            val update =
                com.google.android.gms.maps.CameraUpdateFactory
                    .newLatLngBounds(builder.build(), 150)
            // The bottom padding is set before animating so the fitted bounds sit above the sheet:
            // its height plus 10 px.
            googleMap
                ?.setPadding(
                    0,
                    0,
                    0,
                    /* hack for the bottom sheet */
                    requireBinding().motionLayout.height + 10,
                )
            googleMap?.animateCamera(update)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Wires every button through ClickThrottleListener, then requests the map and installs the
     * touch and zoom handlers on the map fragment.
     */
    private fun setupListeners() {
        requireBinding().firstActionFab.setOnClickListener(
            object : ClickThrottleListener() {
                override fun onThrottledClick(view: View) {
                    // Stops a second show while the menu sheet is already attached.
                    if (tripStateHolder.isAdded) {
                        return
                    }
                    tripStateHolder.setArguments(MenuFragment.newInstance(true))
                    tripStateHolder.show(childFragmentManager, "")
                }
            },
        )

        requireBinding().thirdButton.setOnClickListener(
            object : ClickThrottleListener() {
                override fun onThrottledClick(v: View) {
                    // The depot flag set by showSearchingState decides between the info popup and
                    // the driver comment sheet.
                    if (cphDepotActive) {
                        onCphDepotClicked()
                    } else {
                        tripDetailSheet.show(childFragmentManager, "dialog")
                    }
                }
            },
        )

        requireBinding().firstButton.setOnClickListener(
            object : ClickThrottleListener() {
                override fun onThrottledClick(v: View) {
                    showCancelTripDialog()
                }
            },
        )

        requireBinding().secondButton.setOnClickListener(
            object : ClickThrottleListener() {
                override fun onThrottledClick(v: View) {
                    showCancelTripDialog()
                }
            },
        )

        requireBinding().secondActionFab.setOnClickListener(
            object : ClickThrottleListener() {
                override fun onThrottledClick(v: View) {
                    val from = fromLocation
                    val to = toLocation
                    // Runs only once the map and both locations exist; updateCamera still does
                    // nothing if no flag is pending and both points are visible.
                    if (googleMap != null && from != null && to != null) {
                        updateCamera(from, to)
                    }
                }
            },
        )

        requireBinding().fourthButton.setOnClickListener(
            object : ClickThrottleListener() {
                override fun onThrottledClick(v: View) {
                    goToBookTrip()
                }
            },
        )

        // Set camera listeners for gesture handling
        val mapFragment = childFragmentManager.findFragmentById(R.id.map_fragment) as TouchableMapFragment
        // Leads to onMapReady on this fragment.
        mapFragment.getMapAsync(this)
        mapFragment.setTouchHandler(MapTouchHandler(this))
        mapFragment.setCallback(
            object : TouchableMapFragment.ZoomCallback {
                override fun onZoom(
                    zoomBy: Float,
                    duration: Int,
                ) {
                    // Keeps the current target and changes the zoom by zoomBy over the given
                    // duration.
                    googleMap?.let {
                        it.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(it.cameraPosition.target, it.cameraPosition.zoom + zoomBy),
                            duration,
                            null,
                        )
                    }
                }

                override fun onDoubleTap2() {
                    // Disable scroll gestures during double-tap
                    googleMap?.let {
                        // Scrolling stays disabled afterwards until onZoomStateChanged(false)
                        // turns it back on.
                        it.uiSettings.isScrollGesturesEnabled = false
                        it.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(it.cameraPosition.target, it.cameraPosition.zoom + 1),
                            400,
                            null,
                        )
                    }
                }

                // Zooming out turns scroll gestures off, and any other zoom state turns them back
                // on.
                override fun onZoomStateChanged(isZoomOut: Boolean) {
                    // Disable scroll gestures during zoom out
                    googleMap?.uiSettings?.isScrollGesturesEnabled = !isZoomOut
                }
            },
        )
    }
}
