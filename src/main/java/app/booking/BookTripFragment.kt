/*
 * Acts as the view half of a presenter pair: onCreate injects the presenter, onViewCreated wires
 * each button to a presenter call, attaches itself and resets to the address step, and the
 * presenter then drives the screen through the BookTripView callbacks, several of which forward to
 * one shared handler. The note field is copied into presenter.note before each step that may send
 * or check it. Map state lives in the marker collections, route and camera target rather than on
 * the map, and each marker or route method clears and redraws the whole map, so state set before
 * the map is ready is drawn once it is. The view is detached before the binding is dropped in
 * onDestroyView.
 */
package app.booking

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.R
import app.map.MarkerInfo
import app.model.NewsFeedItem
import app.model.Tariff
import app.newsfeed.NewsFeedDialog
import app.pricetypes.PriceTypesDialogFragment
import app.taxi.model.Card
import app.taxi.model.Price
import app.taxi.model.SystemConfig
import app.ui.binding.UnlockScreenBinding
import app.ui.payment.PaymentSelectionDialog
import app.ui.sheet.BaseFragment
import app.util.setVisibleOrGone
import booking.model.Address2
import booking.model.PriceTypeBlockingRuleInfo
import booking.model.TripRoute
import booking.seating.BookingOptionsDialog
import app.util.applyDarkModeListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import directions.Route
import dk.dorvevo.app.ui.custom.SlideToUnlock
import dk.dorvevo.app.ui.custom.TouchableMapFragment
import dk.dorvevo.app.ui.monitor_trip.BookingOptionsFragment
import dk.dorvevo.app.ui.monitor_trip.MonitorTripActivity
import dk.dorvevo.app.ui.search_address.SearchAddressFragment
import dk.dorvevo.app.ui.signup.SignUpActivity
import java.util.Calendar
import java.util.Date
import usertype.UserTypeDialogFragment

/**
 * The booking screen. It shows the step the presenter is in: addresses (0), route, price, options
 * and time (2), the summary with the slide to book (3); and it opens the address search, the
 * option, price type, payment and time pickers and, once booked, the live trip.
 */
class BookTripFragment : BaseFragment(), BookTripView, PriceTypesDialogFragment.PriceTypeListener,
    BookingOptionsDialog.SelectionListener, PaymentSelectionDialog.OnPaymentSelectedListener, SlideToUnlock.OnSlideListener,
    OnMapReadyCallback {

    /**
     * Set by the inject call in onCreate, before onViewCreated attaches this view; reading it
     * earlier throws because it is lateinit.
     */
    lateinit var presenter: BookTripPresenter

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, which is why the presenter is detached first in onDestroyView.
     */
    private var _binding: UnlockScreenBinding? = null
    /**
     * One sheet per fragment, created on the first tap and reused; it can be shown again once it
     * is no longer added.
     */
    private val menuSheet: app.ui.sheet.ActionBottomSheet by lazy { app.ui.sheet.ActionBottomSheet() }
    private val binding get() = _binding!!

    /** What the map shows: nearby cars by id, the trip's addresses, the user, the route. */
    val vehicleMarkers = LinkedHashMap<String, MarkerInfo>()
    /**
     * Replaced by showAddressMarkers and appended to by showMarkersOnMap; nothing here removes
     * duplicates, so the same marker appended twice is drawn twice.
     */
    val addressMarkers = ArrayList<MarkerInfo>()
    /**
     * Null draws no user marker, since drawMap passes it through listOfNotNull.
     */
    var userMarker: MarkerInfo? = null
    /**
     * Drawn as a polyline only when it has one; the route callbacks set it, resetBookingViews and
     * hideRoute null it.
     */
    var routeOnMap: Route? = null
    /**
     * Null until onMapReady; until then drawMap returns at once and the fields above only collect
     * state.
     */
    private var map: GoogleMap? = null
    /** Where the camera was last asked to go; a map that becomes ready goes there. */
    private var cameraTarget: LatLng? = null

    override fun getScreenName() = "Book Trip Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the next line writes to the presenter.
        component().inject(this)
        // No arguments or no DeepLinkUri entry leaves pendingUri null.
        presenter.pendingUri = arguments?.getString("DeepLinkUri")?.let { android.net.Uri.parse(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UnlockScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (childFragmentManager.findFragmentById(R.id.map_fragment) as TouchableMapFragment).getMapAsync(this)
        // The pickup line and the destination line both open the same address editor.
        binding.txtPickLabel.setOnClickListener { presenter.editAddresses() }
        binding.txtMetaText.setOnClickListener { presenter.editAddresses() }
        binding.fabTertiary.setOnClickListener {
            // The menu sheet, as the live trip's menu button opens it; a second show is skipped.
            if (!menuSheet.isAdded) {
                menuSheet.setArguments(MenuFragment.newInstance(false))
                menuSheet.show(childFragmentManager, "")
            }
        }
        binding.fabPrimary.setOnClickListener { presenter.requestLocation() }
        binding.fabSecondary.setOnClickListener { presenter.switchDiscount() }
        binding.txtLabelUnlockDate.setOnClickListener { presenter.showScheduleOptions() }
        binding.txtItemPrice.setOnClickListener { presenter.openPriceSelection() }
        binding.txtPrice.setOnClickListener { presenter.openOptions() }
        binding.txtSeekLabel.setOnClickListener { presenter.showLoginRequired() }
        // Goes through navigateToConfirm so the typed note reaches the presenter before the step
        // advances.
        binding.actionPrimaryBtn.setOnClickListener { navigateToConfirm() }
        binding.actionSecondaryBtn.setOnClickListener { presenter.goToPreviousStep() }
        binding.actionTertiaryBtn.setOnClickListener { presenter.onLoginRequested() }
        // Sliding the book control calls onSlide below.
        binding.secActionStatusIcon.onSlideListener = this
        binding.secActionStatusIcon.label = getString(R.string.label_book_trip)
        presenter.attachView(this)
        // Runs after attachView, so the screen opens on step 0 with blank address lines, no note
        // and no route; markers already stored are redrawn.
        resetBookingViews()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        // The presenter pauses before the fragment does, the reverse of the order in onResume.
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Detached before the binding is cleared, so presenter callbacks stop before any binding
        // access would throw.
        presenter.detachView()
        _binding = null
        super.onDestroyView()
    }

    /** The note is read when the booking is sent. */
    override fun onSlide() {
        // Copied even when the checks below fail, so the last typed note is kept on the presenter.
        presenter.note = binding.commentField.text.toString()
        // All three checks must pass to book: an unnamed road, a conflicting trip or payment not
        // allowed now each end in a reset of the slide control instead of createTrip, so the user
        // can slide again.
        if (!presenter.hasUnnamedRoad() && !presenter.hasConflictingTrips() && presenter.isPaymentAllowedNow()) {
            presenter.createTrip()
        } else {
            binding.secActionStatusIcon.reset()
        }
    }

    override fun onPriceTypeSelected(paymentMode: Int) {
        // Stores the dialog's choice on the presenter; the fragment changes no view itself here.
        presenter.priceType = paymentMode
    }

    override fun onSelectionsChanged(selectedOptionsMap: HashMap<String, SystemConfig.Config>) {
        presenter.setOptions(selectedOptionsMap)
    }

    override fun onPaymentSelected(paymentType: Card) {
        presenter.product = paymentType
    }

    /**
     * Steps 0 and 1 hide every row below; step 2 shows the time, price, options and payment rows
     * with Next and Back; step 3 keeps those rows and Back but swaps Next for the slide control.
     * For example setStep(2) leaves secActionStatusIcon gone and actionPrimaryBtn visible.
     */
    private fun setStep(step: Int) {
        binding.txtLabelDate.setVisibleOrGone(step >= 2)
        binding.txtLabelUnlockDate.setVisibleOrGone(step >= 2)
        binding.txtItemLabel.setVisibleOrGone(step >= 2)
        binding.txtItemPrice.setVisibleOrGone(step >= 2)
        binding.iconTileClock.setVisibleOrGone(step >= 2)
        binding.txtPrice.setVisibleOrGone(step >= 2)
        binding.txtItemRateDist.setVisibleOrGone(step >= 2)
        binding.iconTileServices.setVisibleOrGone(step >= 2)
        binding.txtSeekLabel.setVisibleOrGone(step >= 2)
        binding.iconTileInfo.setVisibleOrGone(step >= 2)
        binding.actionPrimaryBtn.setVisibleOrGone(step == 2)
        binding.actionSecondaryBtn.setVisibleOrGone(step >= 2)
        binding.secActionStatusIcon.setVisibleOrGone(step == 3)
        // The discount switch shows on the summary when showDiscount finds a code to switch to.
        if (step != 3) binding.fabSecondary.setVisibleOrGone(false)
        // Each entry to the summary resets the slide control, including re-entry after going back.
        if (step == 3) binding.secActionStatusIcon.reset()
    }

    /** A line without text takes no room. */
    private fun showLine(view: TextView, text: String) {
        view.text = text
        // An empty string hides the view as GONE; any other text, even a single space, shows it.
        view.setVisibleOrGone(text.isNotEmpty())
    }

    // Steps

    override fun resetBookingViews() {
        // The headline returns to the where-to prompt while the two address lines are blanked
        // without being hidden.
        showLine(binding.txtHeadline, getString(R.string.label_where_to))
        binding.txtPickLabel.text = ""
        binding.txtMetaText.text = ""
        showLine(binding.txtNote002, "")
        binding.commentField.setText("")
        // The note field is emptied and hidden until showNoteField makes it visible again.
        binding.commentField.setVisibleOrGone(false)
        binding.actionPrimaryBtn.text = getString(R.string.label_next)
        binding.actionSecondaryBtn.text = getString(R.string.label_back)
        binding.actionTertiaryBtn.text = getString(R.string.label_login)
        // Only the route is dropped; vehicle, address and user markers stay and are redrawn by
        // drawMap.
        routeOnMap = null
        drawMap()
        setStep(0)
    }

    override fun resetBooking() = resetBookingViews()

    /**
     * Shows whichever step the presenter reports in tripState.
     */
    override fun onAddressesUpdated() = setStep(presenter.tripState)

    override fun showSummaryStep() {
        // Kept before switching to the summary, as navigateToConfirm does.
        presenter.note = binding.commentField.text.toString()
        setStep(3)
    }

    override fun showAddresses(addresses: TripRoute) {
        // A null pickup leaves the line empty.
        binding.txtPickLabel.text = addresses.pickup?.toString() ?: ""
        // Via and destination go on separate lines with nulls dropped: via null and destination
        // set gives just the destination; both null gives an empty line.
        binding.txtMetaText.text = listOfNotNull(addresses.via, addresses.destination).joinToString("\n")
        // The headline asks for a destination until there is one; the route's length follows.
        showLine(binding.txtHeadline, if (addresses.destination == null) getString(R.string.label_where_to) else "")
        // The route drawn was the old addresses'.
        hideRoute()
    }

    /**
     * Both trip callbacks reuse showAddresses, hiding of the old route included.
     */
    override fun setTripInfo(trip: TripRoute) = showAddresses(trip)

    override fun updateTripInfo(trip: TripRoute) = showAddresses(trip)

    override fun showTripEstimate(address: Address2?) {
        // Writes into the pickup line, the same view showPickupAddress uses.
        binding.txtPickLabel.text = address?.toString() ?: ""
    }

    override fun showPickupAddress(address: String) {
        binding.txtPickLabel.text = address
    }

    override fun showStartAddress(address: String) = showPickupAddress(address)

    override fun showDestinationAddress(address: String) {
        binding.txtMetaText.text = address
    }

    override fun showTitle(title: String) = showLine(binding.txtHeadline, title)

    override fun openAddressEditor(addresses: TripRoute?) {
        // The editor opens on "to" only when a pickup exists but no destination; null addresses,
        // no pickup or a full route all open on "from".
        val focus = if (addresses?.pickup != null && addresses.destination == null) "to" else "from"
        addFragment(SearchAddressFragment.createForTrip(addresses, presenter.isAddonSelected(), focus, presenter.productType))
    }

    override fun showPickupTime(label: String, time: String) {
        binding.txtLabelDate.text = label
        binding.txtLabelUnlockDate.text = time
    }

    override fun setPickupTime(date: Date) {
        presenter.pickupTime = date
    }

    override fun showTimePicker(pickupTime: Date?) {
        // The pickers start from the current pickup time, or from now when there is none.
        val calendar = Calendar.getInstance().apply { time = pickupTime ?: Date() }
        // The date picker leads into a 24-hour time picker, and seconds are set to zero;
        // DatePicker's month is zero-based like Calendar's, so it is passed on unchanged. Picking
        // 5 March and then 14:30 yields that day at 14:30:00.
        DatePickerDialog(requireContext(), { _, year, month, day ->
            TimePickerDialog(requireContext(), { _, hour, minute ->
                calendar.set(year, month, day, hour, minute, 0)
                // Runs only once the time is confirmed, so cancelling either picker leaves the
                // pickup time as it was.
                presenter.pickupTime = calendar.time
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun showPriceType(iconRes: Int, label: String, text: String) {
        binding.iconTileClock.setImageResource(iconRes)
        binding.txtItemLabel.text = label
        binding.txtItemPrice.text = text
    }

    override fun onPriceUnavailable() {
        // A dash replaces the price text; the row's label and icon keep their last values.
        binding.txtItemPrice.text = "–"
    }

    override fun onLoadingSkipped() = hideLoading()

    override fun onPriceTypeLocked() {
        // Taps on a disabled view do not reach the click listener set in onViewCreated, so the
        // price selector cannot be opened.
        binding.txtItemPrice.isEnabled = false
    }

    override fun onPriceTypeUnlocked() {
        binding.txtItemPrice.isEnabled = true
    }

    override fun showPriceTypeSelector(
        priceType: Int, price: Price?, options: HashMap<String, SystemConfig.Config>, tariff: Tariff?,
        rule: PriceTypeBlockingRuleInfo, isCreditCard: Boolean
    ) {
        val dialog = PriceTypesDialogFragment.newInstance(priceType, price, options, tariff, rule, isCreditCard)
        // The dialog reports back through onPriceTypeSelected.
        dialog.setListener(this)
        dialog.show(childFragmentManager, "PriceTypes")
    }

    /**
     * Forwards by position: vehicleIndex becomes priceType and showVehicleList becomes
     * isCreditCard.
     */
    override fun showVehicleList(
        vehicleIndex: Int, originalVehicle: Price, priceConfig: HashMap<String, SystemConfig.Config>, tariffInfo: Tariff,
        priceTypeBlockingRule: PriceTypeBlockingRuleInfo, showVehicleList: Boolean
    ) = showPriceTypeSelector(vehicleIndex, originalVehicle, priceConfig, tariffInfo, priceTypeBlockingRule, showVehicleList)

    override fun showOptions(title: String, subtitle: String, iconRes: Int) {
        binding.txtPrice.text = title
        binding.txtItemRateDist.text = subtitle
        binding.iconTileServices.setImageResource(iconRes)
    }

    override fun showOptionsSelector(selected: ArrayList<String>, isDestinationSkipped: Boolean, seats: String) {
        val dialog = BookingOptionsDialog.newInstance(selected, isDestinationSkipped, seats)
        // Choices come back through onSelectionsChanged, which hands the whole map to
        // presenter.setOptions.
        dialog.selectionListener = this
        dialog.show(childFragmentManager, "BookingOptions")
    }

    /**
     * Forwards by position: the ids as the selected options, isNearMe as isDestinationSkipped,
     * promoText as seats.
     */
    override fun showNearMeVehicles(vehicleIds: ArrayList<String>, isNearMe: Boolean, promoText: String) =
        showOptionsSelector(vehicleIds, isNearMe, promoText)

    override fun setPassengerCount(count: Int) {
        // Writes the count into the options subtitle line that showOptions also fills; whichever
        // runs last wins.
        binding.txtItemRateDist.text = count.toString()
    }

    override fun showPaymentMethod(name: String, iconRes: Int) {
        binding.txtSeekLabel.text = name
        binding.iconTileInfo.setImageResource(iconRes)
    }

    override fun showPaymentMethod(paymentMethod: NewsFeedItem, visible: Boolean) {
        binding.txtSeekLabel.text = paymentMethod.title
        // Unlike the other overload, this one can hide the payment line.
        binding.txtSeekLabel.setVisibleOrGone(visible)
    }

    override fun showPaymentMethods(product: Card?, productType: Int, cashOnly: Boolean) {
        val dialog = PaymentSelectionDialog.create(cashOnly)
        dialog.setPaymentMode(productType)
        dialog.setSelectedPaymentType(product)
        // The pick returns through onPaymentSelected into presenter.product.
        dialog.setListener(this)
        dialog.show(childFragmentManager, "PaymentSelection")
    }

    /**
     * Forwards by position: offer as the selected product, timeoutSeconds as the payment mode,
     * cancellable as cashOnly.
     */
    override fun showTripOffer(offer: Card, timeoutSeconds: Int, cancellable: Boolean) =
        showPaymentMethods(offer, timeoutSeconds, cancellable)

    override fun showProductTypeSelector(productType: Int) {
        val dialog = UserTypeDialogFragment.newInstance(productType)
        dialog.setListener(object : UserTypeDialogFragment.Listener {
            override fun onUserTypeSelected(type: Int) {
                // A pick only changes the presenter's productType.
                presenter.productType = type
            }
        })
        dialog.show(childFragmentManager, "UserType")
    }

    override fun showNoteField(visible: Boolean) {
        binding.commentField.setVisibleOrGone(visible)
        // A note written in the address search is the booking's note until one is typed here.
        if (visible) binding.commentField.setText(presenter.note.ifEmpty { AppConfig.currentValue })
    }

    override fun showNoteRequired(hint: String) {
        // The hint fills the empty field and is also shown as an error message, with focus moved
        // to the field.
        binding.commentField.hint = hint
        binding.commentField.requestFocus()
        showMessage(hint)
    }

    override fun showDiscount(hasManual: Boolean, isManual: Boolean, code: String) {
        // The switch follows hasManual, overriding setStep's hiding until the next setStep call
        // for a step other than 3.
        binding.fabSecondary.setVisibleOrGone(hasManual)
        // An empty code hides the line; code SAVE10 shows the discount label, a colon and SAVE10.
        showLine(binding.txtNote002, if (code.isEmpty()) "" else "${getString(R.string.label_discount)}: $code")
    }

    /**
     * txtNote002 is shared with the discount, route summary and fare details; the text of the last
     * call stays.
     */
    override fun showRouteInfo(info: String) = showLine(binding.txtNote002, info)

    override fun showRouteInfo(
        route: Route, distanceLabel: String, durationLabel: String, startAddress: Address2?, endAddress: Address2?,
        waypoint: Address2?
    ) {
        routeOnMap = route
        drawMap()
        // distanceLabel 12.3 and durationLabel 18 show as "12.3 km, 18 min"; the labels are used
        // as passed, with no rounding here.
        showLine(binding.txtHeadline, "$distanceLabel km, $durationLabel min")
    }

    override fun showRouteSummary(summary: String, details: Route) {
        // Sets the route and redraws like showRouteInfo, but puts the summary on the note line
        // instead of the headline.
        routeOnMap = details
        drawMap()
        showLine(binding.txtNote002, summary)
    }

    override fun showFareDetails(title: String, fare: String, details: String) {
        binding.txtItemLabel.text = title
        // Fare details reuse the price row's label and value views.
        binding.txtItemPrice.text = fare
        showLine(binding.txtNote002, details)
    }

    /**
     * The ETA string takes the place of the pickup time, under the book-for-now label.
     */
    override fun showBookingEta(eta: String, seconds: Int) = showPickupTime(getString(R.string.label_book_for_now), eta)

    /**
     * Joined with single spaces: message "Fee", amount 50 and currency "EUR" show "Fee 50 EUR".
     */
    override fun showCancellationFee(amount: Int, currency: String, message: String) = showInfo("$message $amount $currency")

    override fun updateBookButton() {
        // The slide control is reset here as well as in setStep, so it restarts even when the step
        // is not 3.
        binding.secActionStatusIcon.reset()
        setStep(presenter.tripState)
    }

    /**
     * Overrides the Next button that setStep shows or hides, until the next setStep call.
     */
    override fun setBookingButtonState(visible: Boolean, enabled: Boolean, text: String) {
        binding.actionPrimaryBtn.setVisibleOrGone(visible)
        binding.actionPrimaryBtn.isEnabled = enabled
        binding.actionPrimaryBtn.text = text
    }

    override fun setTripState(state: Int) = setStep(state)

    /** The note is read first: a mandatory one is checked on the way to the summary. */
    override fun navigateToConfirm() {
        presenter.note = binding.commentField.text.toString()
        presenter.goToNextStep(true)
    }

    // Results of a booking

    override fun showTripCreated(tripId: String, route: Route?) {
        // Opens the live trip screen; a null route is passed on as it is.
        startActivity(MonitorTripActivity.createIntent(requireContext(), tripId, route))
    }

    /**
     * The anonymous and map callbacks open the same live trip screen.
     */
    override fun showAnonymousTripCreated(tripId: String, route: Route?) = showTripCreated(tripId, route)

    override fun showRouteOnMap(tripId: String, route: Route) = showTripCreated(tripId, route)

    override fun finishTrip() = closeOrPop(true)

    /** The booked trip's time and pickup, also in its booking options dialog, whose button follows the trip. */
    override fun showFutureBookingSummary(summary: String) {
        showLine(binding.txtHeadline, summary)
        BookingOptionsFragment.newInstance(presenter.bookingCode).show(childFragmentManager, "BookingOptionsFragment")
    }

    // Login, profile and news

    override fun showLogin(type: Int, login: String) {
        startActivity(SignUpActivity.newIntent(requireContext(), type, true, login))
    }

    override fun showLoginHint() = showInfo(getString(R.string.anonymous_user_desc))

    override fun showLoginButton(visible: Boolean) {
        binding.actionTertiaryBtn.setVisibleOrGone(visible)
    }

    /**
     * Opens sign-up with type 0 and an empty login.
     */
    override fun showCompleteProfile() = showLogin(0, "")

    /**
     * Reopens the payment picker with the presenter's current product and mode, with cash not
     * forced.
     */
    override fun showAddPaymentMethod() = showPaymentMethods(presenter.product, presenter.productType, false)

    override fun showIntro() = showInfo(getString(R.string.label_where_to))

    override fun showNews(item: NewsFeedItem, showType: Int) {
        // The dialog is told whether the item's id marks a partnership news item.
        NewsFeedDialog.newInstance(item, app.model.NewsFeedIds.isPartnershipNewsFeed(item.id))
            .show(childFragmentManager, "NewsFeed")
    }

    override fun showProfileCounter(count: Int) {
        // Zero or a negative count clears the text; hideLoading still makes the view visible.
        binding.txtSecProgress.text = if (count > 0) count.toString() else ""
    }

    // Messages

    override fun showMessage(message: String?) {
        // Null or empty messages show nothing.
        if (!message.isNullOrEmpty()) binding.contentError.show(message, 1)
    }

    override fun showError(message: String) = showMessage(message)

    override fun showInfo(message: String) {
        binding.infoPopup.show(message)
    }

    override fun showNotice(noticeType: Int, noticeText: String) = showInfo(noticeText)

    override fun showPassengerMessage(passengerId: String, message: String, tripId: Int) = showInfo(message)

    override fun showPushDialog(title: String, message: String, label: String) {
        // A null button listener only dismisses the dialog; title and message are shown as given.
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).setPositiveButton(label, null).show()
    }

    /**
     * All messages go into one popup, one per line.
     */
    override fun showPendingMessages(messages: List<String>) = showInfo(messages.joinToString("\n"))

    override fun showConflictingTrip(text: String) = showMessage(text)

    override fun showDriverInfo(driverName: String, vehicleInfo: String) = showInfo("$driverName $vehicleInfo")

    override fun showNoInternet() = showMessage(getString(R.string.label_fejl_i_booking))

    override fun dismissDialog() {
        // Hides both the info popup and the error message at once.
        binding.infoPopup.hide()
        binding.contentError.hide()
    }

    // Progress

    override fun showLoading() {
        // The profile counter is hidden while loading and shown again by hideLoading.
        binding.txtSecProgress.setVisibleOrGone(false)
        super<BaseFragment>.showLoading()
    }

    override fun hideLoading() {
        binding.txtSecProgress.setVisibleOrGone(true)
        super<BaseFragment>.hideLoading()
    }

    override fun hideProgress() = hideLoading()

    /**
     * Progress and refreshing both map onto the same loading pair.
     */
    override fun setProgressVisible(visible: Boolean) = if (visible) showLoading() else hideLoading()

    override fun setRefreshing(refreshing: Boolean) = setProgressVisible(refreshing)

    // Map layer

    override fun onMapReady(map: GoogleMap) {
        this.map = map
        applyDarkModeListener(requireContext(), map)
        // A camera move asked for before the map was ready is applied now, at zoom 15.
        cameraTarget?.let { map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 15f)) }
        // Draws everything collected while map was null.
        drawMap()
    }

    /** Draws the cars, the trip's addresses, the user and the route anew, once the map is ready. */
    private fun drawMap() {
        val map = map ?: return
        // Everything is removed and re-added on each call, so markers from earlier calls never
        // linger; cars go first in insertion order, then addresses, then the user.
        map.clear()
        (vehicleMarkers.values + addressMarkers + listOfNotNull(userMarker)).forEach { map.addMarker(it.markerOptions) }
        // The decoded path becomes one polyline 8 pixels wide.
        routeOnMap?.polyline?.let { map.addPolyline(PolylineOptions().addAll(it.decodedPath).width(8f)) }
    }

    private fun moveCamera(markerInfo: MarkerInfo?) {
        // A null marker leaves both the camera and the stored target unchanged.
        if (markerInfo == null) return
        // Stored even without a map, so onMapReady can apply it later.
        cameraTarget = markerInfo.latLng
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(markerInfo.latLng, 15f))
    }

    override fun showUserLocation(markerInfo: MarkerInfo, moveCamera: Boolean) {
        userMarker = markerInfo
        if (moveCamera) moveCamera(markerInfo)
        drawMap()
    }

    override fun showCurrentLocation(markerInfo: MarkerInfo?, moveCamera: Boolean) {
        // Unlike showUserLocation, this accepts null, which removes the user marker from the map.
        userMarker = markerInfo
        if (moveCamera) moveCamera(markerInfo)
        drawMap()
    }

    /**
     * Both location update and permission requests go to presenter.requestLocation.
     */
    override fun requestLocationUpdates() = presenter.requestLocation()

    override fun showLocationPermission() = presenter.requestLocation()

    override fun showAddressMarkers(markers: List<MarkerInfo>) {
        addressMarkers.clear()
        // Replaces the address markers, whereas showMarkersOnMap can append.
        addressMarkers.addAll(markers)
        drawMap()
    }

    override fun showMarkersOnMap(markers: List<MarkerInfo>, clear: Boolean) {
        // With clear false the new markers join the old ones.
        if (clear) addressMarkers.clear()
        addressMarkers.addAll(markers)
        drawMap()
    }

    override fun clearMarkers() {
        // The user marker and the route stay.
        vehicleMarkers.clear()
        addressMarkers.clear()
        drawMap()
    }

    override fun addVehicleMarker(vehicleId: String, markerInfo: MarkerInfo) {
        // A known id replaces its marker but keeps its place in the LinkedHashMap's order.
        vehicleMarkers[vehicleId] = markerInfo
        drawMap()
    }

    override fun moveVehicleMarker(vehicleId: String, markerInfo: MarkerInfo, position: LatLng) {
        // The bearing is taken from the old position to the new one before latLng is overwritten;
        // swapping the two lines would measure from the new position to itself. The passed
        // MarkerInfo is changed in place.
        markerInfo.direction = presenter.getBearing(markerInfo.latLng, position)
        markerInfo.latLng = position
        vehicleMarkers[vehicleId] = markerInfo
        drawMap()
    }

    override fun removeVehicleMarkers(vehicleIds: List<String>) {
        // Ids without a marker are ignored.
        vehicleIds.forEach { vehicleMarkers.remove(it) }
        drawMap()
    }

    override fun updateVehicleMarkers(vehicleIds: List<String>) {
        // Keeps only the listed ids, so an empty list removes every car; listed ids without a
        // marker add nothing.
        vehicleMarkers.keys.retainAll(vehicleIds.toSet())
        drawMap()
    }

    override fun hideVehicles() {
        vehicleMarkers.clear()
        drawMap()
    }

    override fun showRoute(tripId: String, startLocation: LatLng, endLocation: LatLng) {
        // Moves the marker stored under the trip id to endLocation; with no such marker only the
        // redraw happens.
        vehicleMarkers[tripId]?.latLng = endLocation
        drawMap()
    }

    override fun hideRoute() {
        // showAddresses calls this too, so any address change removes the old route.
        routeOnMap = null
        drawMap()
    }
}
