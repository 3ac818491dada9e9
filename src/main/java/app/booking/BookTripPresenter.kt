/*
 * Runs the taxi booking screen. It builds up one trip (addresses, route, pickup time, payment
 * card, product type, vehicle options, price type and discounts) and moves tripState from 0 (idle)
 * through the route and summary steps to 5 (submitted). Addresses arrive as sticky EventBus
 * events. They start a directions request; RouteResultHandler shows the result and calls
 * fetchDiscounts, which always ends in requestPriceQuote. Separately, a WebSocket streams nearby
 * vehicles, which become map markers and a pickup-minutes estimate, and an Rx interval repeats
 * that and the route refresh every 300 seconds. The setters of pickupTime, product, productType
 * and priceType re-run rule checks and refreshes, so the order of assignments matters.
 */
package app.booking

import analytics.EventBus as Analytics
import analytics.nearbyCars
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import androidx.core.app.NotificationManagerCompat
import app.R
import app.ui.sheet.BasePresenter
import booking.model.Address2
import app.taxi.model.UserProfile
import app.taxi.model.AddressSet
import app.model.DomainDetails
import app.model.NewsFeedItem
import booking.model.PriceTypeBlockingRuleInfo
import booking.model.PushwooshPayload
import booking.model.RewardType
import booking.model.TripRoute
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import directions.Route
import dk.dorvevo.app.data.AppMessagingService
import dk.dorvevo.app.data.remote.backendUrl
import dk.dorvevo.app.data.realtime_db.AppRules
import dk.dorvevo.app.data.realtime_db.NoBookingRules
import app.taxi.model.Card
import app.taxi.model.ItemKind
import app.taxi.model.Price
import app.taxi.model.SystemConfig
import app.taxi.model.SystemConfigStore
import app.taxi.model.Trip
import app.taxi.model.UserProfileStore
import app.taxi.model.Vehicle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import events.PartnerMemberEvent as ProfileEvent
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.atan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.map.MarkerInfo
import app.model.AutoManualDiscounts
import app.model.DiscountCode
import app.model.DiscountKind
import app.model.NewsFeedIds
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONObject
import app.booking2.DataManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.schedulers.Schedulers
import app.util.AppUtils
import app.util.BitmapHelper
import app.util.CardUtils
import app.util.ErrorUtils
import app.util.LocaleUtils
import app.util.LocationHelper
import app.util.NetworkUtils
import app.util.NotificationHelper
import app.util.SslHelper
import app.util.DateFormatter.format as formatDate
import app.util.DateFormatter.parse as parseDate
import app.util.toMinutesCeil as secondsToMinutes
import app.util.toCalendar
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketState
import android.location.Address
import android.location.Location
import app.log.Logger
import app.model.BusinessConfig
import app.res.MapDefaults as Constants
import app.state.RouteState
import app.util.formatDistanceKm
import app.util.formatMinutes
import app.util.AppRestarter.getEstimate as legDuration
import app.util.toLatLng
import directions.DirectionsResponse
import geocode.GeocodedAddress

class BookTripPresenter(
    val context: Context,
    val dataManager: DataManager
) : BasePresenter<BookTripView>() {

    /**
     * Re-entry guard for updateNearMeVehicles, which runs on the socket thread. A call that
     * arrives while another is still working returns at once. The flag is cleared on both the
     * normal path and the exception path.
     */
    private var isUpdatingVehicles = false
    /**
     * Epoch millis of the last refresh tick. A non-immediate scheduleNearMeRefresh uses it to
     * delay the first tick so ticks stay 300 s apart. After resetBooking sets it to 0, the first
     * tick fires at once.
     */
    private var lastRefreshTime = 0L
    /**
     * Passed unchanged to createTrip and modifyTrip on the data manager.
     */
    var pendingUri: Uri? = null
    /**
     * When true, the next priceType assignment clears it and restarts the refresh timer
     * immediately, instead of fetching discounts.
     */
    var pendingRefresh = false
    /**
     * The in-flight pickup-ETA directions request. fetchRoute disposes it before starting another,
     * so only the latest response updates the pickup label.
     */
    private var routeDisposable: Disposable? = null
    /**
     * The periodic refresh timer. Every scheduleNearMeRefresh call disposes it first, so at most
     * one timer runs.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Step of the booking. 0 means idle. 1 means addresses are set and the product selector is
     * shown. 2 is the route and price step. 3 is the summary. 4 is an anonymous booking waiting
     * for login. 5 means the trip was submitted.
     */
    var tripState = 0
        private set
    private var isCreditCardPayment = false
    /**
     * Pickup, optional via and optional destination; null when no address is known. It is internal
     * so RouteResultHandler and ReverseGeocodeHandler can read and replace it.
     */
    internal var tripAddresses: TripRoute? = null
    /**
     * Last directions result, or null while none is loaded. With a via stop, the first leg sets it
     * and the second leg is merged into it. requestPriceQuote needs it to be non-null.
     */
    internal var route: Route? = null
    var profileCounter = 0
    /**
     * Metres of the last vehicle-to-pickup route from fetchRoute. It is only reported in the
     * nearbyCars analytics event.
     */
    private var routeDistance = 0

    var pickupTime: Date? = null
        set(value) {
            // A non-null time switches to a scheduled booking; null switches back to an
            // as-soon-as-possible booking. bookingType must be set before checkConflictingTrips
            // and the label code read it. Scheduling also restarts the refresh timer at once, and
            // clearing redraws the minute window from pickupTimeMinutes.
            field = value
            bookingType = if (value != null) 2 else 1
            checkConflictingTrips()
            if (value != null) {
                view?.showPickupTime(
                    context.getString(R.string.label_pickup),
                    formatPickupLabel(value)
                )
                scheduleNearMeRefresh(true, true)
            } else {
                updatePickupLabel(pickupTimeMinutes)
            }
        }

    var product: Card? = null
        set(value) {
            // Shows the card name and the icon resolved from brand and type. If the flow is at
            // step 2 or later and no fixed price is loaded, a new price quote is requested. Null
            // only stores the value.
            field = value
            if (value != null) {
                view?.showPaymentMethod(
                    value.toString(),
                    Card.resolveTypeIcon(
                        context,
                        value.brand.lowercase(),
                        value.type.lowercase()
                    )
                )
                if (tripState >= 2 && fixedPrice == null) requestPriceQuote()
            }
        }

    var productType = 0
        set(value) {
            // 0 means no product type is chosen, and the setter then does nothing more. Otherwise
            // it re-checks the price-type rules and resolves the payment method for this type.
            // Assigning product runs its setter. The electric option and the refresh timer are
            // updated last.
            field = value
            if (value != 0) {
                checkConflictingTrips()
                val paymentMethod = dataManager.resolvePaymentMethod(product, value)
                // Without a destination, a credit-card method is replaced by the cash payment
                // method.
                product = if (tripAddresses?.destination == null && paymentMethod.isCreditCard) {
                    dataManager.getCashPaymentMethod()
                } else {
                    paymentMethod
                }
                updateElectricOption()
                // scheduleNearMeRefresh may call hasValidPaymentMethod, which can assign
                // productType again and re-enter this setter. That is why the method disposes the
                // timer a second time.
                scheduleNearMeRefresh(true)
            }
        }

    /**
     * The discount applied to the price: fareEstimate.auto, fareEstimate.manual, or null.
     * fareEstimate holds both choices as returned by getDiscounts.
     */
    var priceQuote: DiscountCode? = null
    var fareEstimate: AutoManualDiscounts? = null
    /**
     * Last price from getPrice, or null while loading or when unavailable. Only updatePriceLabel
     * writes it, so the label and this value stay in step.
     */
    private var fixedPrice: Price? = null

    /**
     * Collects request subscriptions and is disposed in onDestroy. Under RxJava rules, a disposed
     * CompositeDisposable disposes anything added to it afterwards.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Set to the trip id when a scheduled booking is created, and cleared when new addresses
     * arrive.
     */
    var bookingCode = ""

    /**
     * For edit booking
     */
    private var tripId = ""
    /**
     * Discount attribute of the trip being edited, or -1. fetchDiscounts applies the manual
     * discount when its id equals this value.
     */
    private var tripCategory = -1

    /**
     * resetBooking writes it directly, and the pickupTime setter writes it again from the time's
     * nullness. canSubmitBooking, isPaymentAllowedNow and hasConflictingTrips branch on it.
     */
    var bookingType = 1 //1 = Hurtigst muligt. 2 = Bookings tid
    /**
     * Estimated minutes until pickup. fetchRoute never sets it below 8. -1 means no coverage or no
     * vehicles, and the label then shows the none text.
     */
    private var pickupTimeMinutes = 8
    /**
     * Selected vehicle options keyed by option code. setOptions ensures one main option (RC, SV,
     * PTY or EL) is present, inserting RC when none is.
     */
    private var options: HashMap<String, SystemConfig.Config> = HashMap()

    //1 = Fast Pris (Om muligt). 2 = Taksameter Pris
    var priceType = 1
        set(value) {
            // Guests can only book with the taxi meter
            val type = if (!dataManager.isLoggedIn()) 2 else value
            // Stores and persists the type actually used, so a guest asking for 1 stores 2. After
            // that exactly one follow-up runs: a pending timer restart, a discount fetch when
            // addresses are known but no fixed price exists, or a plain label redraw.
            field = type
            dataManager.savePriceType(type)
            if (pendingRefresh) {
                pendingRefresh = false
                scheduleNearMeRefresh(true, true)
            } else if (tripAddresses != null && fixedPrice == null) {
                fetchDiscounts()
            } else {
                updatePriceLabel(fixedPrice)
            }
        }

    var note = ""
    /**
     * Decoded on first use. The !! throws if the drawable can't be turned into a bitmap.
     */
    internal val pickupMarkerIcon: Bitmap by lazy {
        BitmapHelper.getBitmap(R.drawable.ic_my_location, context)!!
    }
    /**
     * Created on first use. Its listener calls back into this presenter through detectAddress and
     * the view.
     */
    internal val locationHelper: LocationHelper by lazy {
        LocationHelper(context, LocationUpdateListener(this))
    }
    private val notificationHelper: NotificationHelper by lazy {
        NotificationHelper(context)
    }

    /**
     * Built at construction time with the authorization header as it is then. connectNearMeSocket
     * replaces a closed socket using recreate().
     */
    private var nearMeVehiclesSocket: WebSocket = createNearMeSocket()
    /**
     * Gson needs the full generic type to deserialize the vehicles array into Vehicle objects.
     */
    private val vehicleListType: Type = object : TypeToken<List<Vehicle>>() {}.type
    /**
     * Vehicle id to the marker currently on the map. The LinkedHashMap keeps insertion order, so
     * entries.first() in updateNearMeVehicles is the earliest-added vehicle still present.
     */
    private var nearMeVehicles: MutableMap<String, MarkerInfo> = LinkedHashMap()
    /**
     * Set on each as-soon-as-possible refresh tick. The next vehicle update at step 2 or later
     * consumes it to request one pickup-ETA route.
     */
    private var zoomPending = AtomicBoolean(true)
    private val vehicleIcon: Bitmap by lazy {
        BitmapHelper.getBitmap(R.drawable.ic_vehicle, context)!!
    }
    private val addonVehicleIcon: Bitmap by lazy {
        BitmapHelper.getBitmap(R.drawable.ic_vehicle_alternative, context)!!
    }
    /**
     * Main-looper handler. Socket callbacks run off the main thread, so view calls from
     * parseNearMeVehicles are posted here.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * False while a create or modify request is in flight, so canSubmitBooking rejects a second
     * submit. showError and resetBooking set it back to true.
     */
    private var canRefreshPrice = AtomicBoolean(true)
    /**
     * Holds "TooManyRequests" after a big-car cooldown rejection. setOptions removes it when RC or
     * EL is selected and re-enables the book button once the list is empty.
     */
    private val errorCodes: ArrayList<String> by lazy {
        ArrayList<String>()
    }
    /**
     * Current price-type rule. A status other than 0 forces priceType in checkConflictingTrips,
     * and status 1 hides the fixed price in openPriceSelection. Status 0 with an empty message
     * means no rule.
     */
    private var bookingAllowance = PriceTypeBlockingRuleInfo(0, "")

    /**
     * When the socket isn't open, this only starts connecting. The listener's onConnected calls
     * this method again, so the location goes out after the connection is up. The request is a
     * JSON object with "center" as [latitude, longitude], plus "attributes" as the comma-joined
     * option codes other than "CY,1C". For example, options RC and EL give "RC,EL" in HashSet
     * order. Nothing is sent without a pickup.
     */
    internal fun sendNearMeLocation() {
        if (!nearMeVehiclesSocket.isOpen) {
            connectNearMeSocket()
            return
        }
        val latLng = tripAddresses?.pickup?.latLng
        if (latLng != null) {
            val attributes = HashSet(options.keys)
            attributes.remove("CY,1C")
            val request = JSONObject()
            if (attributes.isNotEmpty()) {
                request.put("attributes", attributes.joinToString(","))
            }
            nearMeVehiclesSocket.sendText(
                request.put("center", JSONArray().put(latLng.latitude).put(latLng.longitude)).toString()
            )
        }
    }

    private fun updateProfileCounterView(counter: Int) {
        dataManager.setNotificationCount(counter)
    }

    /**
     * Builds one marker per known address (pickup, via, destination) and clears the map. The new
     * markers are shown after a 100 ms delay on the main dispatcher, so they land after the clear.
     */
    private fun setAddressMarkers() {
        tripAddresses?.let { addresses ->
            val markers = ArrayList<MarkerInfo>()
            if (addresses.pickup != null) {
                markers.add(MarkerInfo(addresses.pickup!!.latLng, BitmapHelper.getBitmap(R.drawable.ic_marker_pickup, context)!!))
            }
            if (addresses.via != null) {
                markers.add(MarkerInfo(addresses.via!!.latLng, BitmapHelper.getBitmap(R.drawable.ic_marker_via, context)!!))
            }
            if (addresses.destination != null) {
                markers.add(MarkerInfo(addresses.destination!!.latLng, BitmapHelper.getBitmap(R.drawable.ic_marker_destination, context)!!))
            }
            view?.clearMarkers()
            CoroutineScope(Dispatchers.Main).launch {
                delay(100)
                view?.showAddressMarkers(markers)
            }
        }
    }

    /**
     * Today gives the today label plus HH:mm. Any other day gives "dd. MMM HH:mm", so 14:05 on the
     * 3rd of a month reads "03. <month> 14:05".
     */
    private fun formatPickupLabel(date: Date): String {
        return if (DateUtils.isToday(date.time)) {
            "${context.getString(R.string.label_i_dag)} ${formatDate(date, "HH:mm")}"
        } else {
            "${formatDate(date, "dd. MMM")} ${
                formatDate(
                    date,
                    "HH:mm"
                )
            }"
        }
    }

    /**
     * When the applied discount is the IBS kind and an auto discount exists with a higher amount,
     * the auto amount is used; otherwise the applied amount, or 0 with no discount. For example,
     * IBS 20 with auto 35 gives 35, and IBS 20 with auto 10 gives 20.
     */
    private fun minimumFare(): Double {
        if (priceQuote?.kind == DiscountKind.IBS && fareEstimate?.auto != null) {
            val autoAmount: Double = fareEstimate?.auto?.amount!!
            if (autoAmount > priceQuote?.amount!!) {
                return fareEstimate?.auto?.amount ?: 0.0
            }
        }
        return priceQuote?.amount ?: 0.0
    }

    /**
     * Estimates the pickup time from the route between a nearby vehicle and the pickup address.
     */
    private fun fetchRoute(latLng: LatLng) {
        // Any earlier ETA request is dropped even when this call ends up sending nothing (no
        // network or no pickup).
        routeDisposable?.dispose()
        if (NetworkUtils.isNetworkConnected(context)) {
            if (tripAddresses?.pickup != null) {
                val origin = "${latLng.latitude},${latLng.longitude}"
                // The vehicle position is the origin and the pickup's formatted address is the
                // destination, so the leg is the vehicle's drive to the customer.
                val destination = tripAddresses?.pickup?.placeQuery!!

                routeDisposable = dataManager.getDirections(
                    origin, destination, null, null,
                    "best_guess", false
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ directionsResponse ->
                        val shortestRoute = directionsResponse?.shortestRoute
                        if (shortestRoute != null) {
                            // Two minutes are added to the leg's duration in minutes, and the
                            // result is floored at 8. For example, a 7-minute leg gives 9, and a
                            // 3-minute leg gives 5, which becomes 8.
                            val diffMin = secondsToMinutes(shortestRoute.leg.duration.value.toInt()) + 2
                            updatePickupLabel(if (diffMin >= 8) diffMin else 8)
                            routeDistance = shortestRoute.leg.distance.value.toInt()
                        } else {
                            // No route or a failed request falls back to the default 8 minutes.
                            updatePickupLabel(8)
                        }
                    }, {
                        updatePickupLabel(8)
                    })
            }
        }
    }

    /**
     * The value is always stored, but the label only changes for as-soon-as-possible bookings; a
     * scheduled booking keeps its pickup time label. Any value other than -1 is shown as a window
     * from value-4 to value+1, so 8 gives 4 and 9.
     */
    private fun updatePickupLabel(value: Int) {
        pickupTimeMinutes = value
        if (bookingType == 1) {
            if (value != -1) {
                view?.showPickupTime(
                    context.getString(R.string.label_book_for_now),
                    context.getString(R.string.pl_within_time).format(pickupTimeMinutes - 4, pickupTimeMinutes + 1)
                )
            } else {
                view?.showPickupTime(
                    context.getString(R.string.label_book_for_now),
                    context.getString(R.string.label_none)
                )
            }
        }
    }

    private val locationRequestDefaultFlag = Unit.let { true }

    /**
     * The only writer of fixedPrice. Fixed price (type 1) shows the formatted amount, or "–" while
     * there is none. The taxi meter (type 2) shows its icon and label with empty text.
     */
    private fun updatePriceLabel(value: Price?) {
        fixedPrice = value
        val label: String
        val text: String
        val drawableResId: Int
        if (priceType == 1) {
            drawableResId = R.drawable.ic_fixed_price
            label = context.getString(R.string.label_fixed_price)
            text = if (fixedPrice != null) context.getString(R.string.pl_price_currency).format(
                fixedPrice?.amount
            ) else "–"
        } else {
            drawableResId = R.drawable.ic_taxi_meter
            label = context.getString(R.string.label_taxi_meter)
            text = ""
        }
        view?.showPriceType(drawableResId, label, text)
    }

    /**
     * The price is cleared first, so the label shows "–" until a result arrives. A request needs a
     * network connection, a destination and a route; each missing precondition ends in
     * onPriceUnavailable. The request carries the addresses, options, discounts from
     * fetchDiscounts, minimumFare and the scheduled, meter and product-type flags.
     */
    private fun requestPriceQuote() {
        updatePriceLabel(null)
        if (NetworkUtils.isNetworkConnected(context)) {
            if (tripAddresses?.destination != null && route != null) {
                val disposable = dataManager.getPrice(
                    tripAddresses!!, route, options, pickupTime,
                    minimumFare(), fareEstimate, priceQuote,
                    bookingType == 2, priceType == 2, productType
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ price ->
                        updatePriceLabel(price)
                        view?.hideLoading()
                        val config = dataManager.getBusinessConfig()
                        // A note typed earlier is dropped when the business config doesn't enable
                        // notes for the current product type, so it is not submitted with the
                        // trip.
                        if ((config == null || !config.isNoteEnabled(productType)) && note.isNotEmpty()) {
                            note = ""
                        }
                        // The note field is only toggled at step 2; the summary step keeps its own
                        // layout.
                        if (tripState == 2) {
                            view?.showNoteField(config != null && config.isNoteEnabled(productType))
                        }
                    }, { throwable ->
                        view?.onLoadingFailed()
                        val error = ErrorUtils.toApiError(throwable)
                        view?.showMessage(error?.description ?: "")
                        view!!.onPriceUnavailable()
                    })
                disposables.add(disposable)
            } else {
                view?.onLoadingSkipped()
                view!!.onPriceUnavailable()
            }
        } else {
            view?.onLoadingFailed()
            view!!.onPriceUnavailable()
        }
    }

    /**
     * Refreshes nearby vehicles and the route every five minutes.
     */
    private fun scheduleNearMeRefresh(loadData: Boolean, isNow: Boolean = false) {
        // Stops the current timer first. A call with loadData false therefore only stops
        // refreshing, which is how onPause, onTripCreated and resetBooking use it.
        refreshDisposable?.dispose()
        // Refreshing runs only before the anonymous and submitted states, and only once a product
        // type is chosen or the config doesn't offer both types. hasValidPaymentMethod is only
        // evaluated when productType is 0, and it may assign productType.
        if (loadData && tripState < 4 && (productType != 0 || !hasValidPaymentMethod())) {
            var delay = 0L
            if (!isNow) {
                // Example: the last tick was 120 s ago, so nextTime is 180000 ms ahead and the
                // first tick waits 180 s. isNow, or a tick more than 300 s ago, gives delay 0.
                val nextTime = lastRefreshTime + 300000
                if (DateTime.now().millis < nextTime) {
                    delay = (nextTime - DateTime.now().millis) / 1000
                }
            }
            // hasValidPaymentMethod above may have started a timer through the productType setter.
            refreshDisposable?.dispose()
            // Emits first after the delay and then every 300 s, handled on the main thread. For
            // as-soon-as-possible bookings each tick re-arms the ETA zoom and reconnects the
            // socket, whose onConnected sends the pickup location. From step 2 on, each tick also
            // reloads the route, which leads to a new price.
            refreshDisposable = Observable
                .interval(delay, 300L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    lastRefreshTime = DateTime.now().millis
                    if (isAttached) {
                        if (bookingType == 1) {
                            zoomPending.set(true)
                            connectNearMeSocket()
                        }
                        if (tripState >= 2) {
                            refreshRouteDetails()
                        }
                    }
                }
        }
    }

    /**
     * With a via stop the route is fetched in two legs. A first call (refreshOld false) clears
     * route and requests pickup to via. RouteResultHandler then calls back with refreshOld true
     * for via to destination and merges that leg. is2Location sends coordinate strings instead of
     * formatted addresses; RouteResultHandler uses it for one retry when the directions status is
     * OK but no route came back. Departure is pickupTime or now.
     */
    internal fun refreshRouteDetails(refreshOld: Boolean = false, is2Location: Boolean = false) {
        cancelPending()
        if (NetworkUtils.isNetworkConnected(context)) {
            // isBookingAllowed is evaluated last and may itself show a rule message. A blocked
            // booking therefore shows that message and sends no request.
            if (tripAddresses != null && tripAddresses?.pickup != null &&
                tripAddresses?.destination != null && isBookingAllowed()
            ) {
                view?.showLoading()
                var pickup = tripAddresses?.pickup!!
                var destination = tripAddresses?.destination!!
                if (tripAddresses?.via != null) {
                    if (!refreshOld) {
                        route = null
                        destination = tripAddresses?.via!!
                    } else {
                        pickup = tripAddresses?.via!!
                        destination = tripAddresses?.destination!!
                    }
                }

                val origin = if (is2Location) {
                    pickup.latLngQuery
                } else {
                    pickup.placeQuery
                }

                val dest = if (is2Location) {
                    destination.latLngQuery
                } else {
                    destination.placeQuery
                }

                val pickupDate = pickupTime ?: Date()
                val disposable = dataManager.getDirections(
                    origin, dest, null,
                    pickupDate, "best_guess", true
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // On success: the route to the view, then tolls, then discounts, then the
                    // price quote through fetchDiscounts.
                    .subscribe(RouteResultHandler(refreshOld, this, !is2Location)) { t: Throwable ->
                        view?.onLoadingFailed()
                        view?.showMessage(t.message ?: "")
                    }
                disposables.add(disposable)
            }
        }
    }

    /**
     * Re-enables submission after a failed create or modify. The message is the API error
     * description, else the throwable's message, else an empty string.
     */
    internal fun showError(throwable: Throwable) {
        canRefreshPrice.set(true)
        view?.onLoadingFailed()
        val apiError = ErrorUtils.toApiError(context, throwable)
        view?.showMessage(apiError?.description ?: throwable.message ?: "")
    }

    /**
     * Scheduled bookings without a big-car option (SV or PTY) copy the pickup address parts and
     * time before resetBooking clears them, then show the summary text. Other bookings stop the
     * refresh timer and open the created-trip view; for a guest in state 4 this is the anonymous
     * variant. A missing business config is fetched in the background and the result is ignored.
     */
    @SuppressLint("CheckResult")
    private fun onTripCreated(tripId: String) {
        view?.hideLoading()
        if (bookingType != 1 && !options.containsKey("SV") && !options.containsKey("PTY")) {
            bookingCode = tripId
            val road = tripAddresses?.pickup
            val name = road?.name
            val street = road?.street
            val houseNumber = road?.houseNumber
            val postcode = road?.postcode
            val city = road?.city
            // Gives "street houseNumber, postcode city"; with the POI name it becomes the third
            // line of the summary, under the time.
            val roadSegment = "$street $houseNumber, $postcode $city"
            var pickupTimeStr: String? = null

            pickupTime?.let {
                pickupTimeStr = formatDate(it, context.getString(R.string.trip_detail_date_format))
            }
            isCreditCardPayment = product?.category == "creditcard"

            resetBooking()
            if (name == null || name.isEmpty()) {
                view!!.showFutureBookingSummary(pickupTimeStr + "\n" + roadSegment)
            } else {
                view!!.showFutureBookingSummary(pickupTimeStr + "\n" + name + "\n" + roadSegment)
            }
            view?.showInfo(context.getString(R.string.text_future_booking_created))
        } else {
            scheduleNearMeRefresh(false)
            if (tripState == 4 && !dataManager.isLoggedIn()) {
                view?.showAnonymousTripCreated(tripId, route)
            } else {
                view?.showTripCreated(tripId, route)
                if (UserProfileStore.getUserProfile(context) != null && dataManager.getBusinessConfig() == null) {
                    dataManager.fetchBusinessConfig(
                        UserProfileStore.getUserProfile(context)!!.userId,
                        UserProfileStore.getUserProfile(context)!!.login
                    )
                        .subscribeOn(Schedulers.io())
                        .subscribe({ }, { })
                }
            }
        }
        // A scheduled booking was reset to state 0 above, so a second booking can start; the others
        // end in state 5.
        if (tripState != 0) tripState = 5
        loadProfileCount()
    }

    /**
     * Only logged-in users with a network connection are asked. The counter goes to the view and
     * to dataManager.setNotificationCount; errors are only logged.
     */
    private fun loadProfileCount() {
        cancelPending()
        if (NetworkUtils.isNetworkConnected(context) && dataManager.isLoggedIn()) {
            val disposable = dataManager.getProfileCounter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ counter ->
                    profileCounter = counter
                    view?.hideLoading()
                    view?.showProfileCounter(profileCounter)
                    updateProfileCounterView(profileCounter)
                }) { Logger.error(it) }
            disposables.add(disposable)
        }
    }

    /**
     * Markers are compared with the previous set only at step 0 with a known pickup; in later
     * steps the map keeps its last contents. New ids get a marker, known ids that moved get their
     * marker moved, and ids missing from the list are removed. View calls hop to the main
     * dispatcher. A null or empty list clears everything.
     */
    private fun updateNearMeVehicles(list: List<Vehicle>?) {
        if (isUpdatingVehicles) return
        isUpdatingVehicles = true
        try {
            if (list.isNullOrEmpty()) {
                nearMeVehicles.clear()
                handler.post { view?.clearMarkers() }
            } else {
                if (tripState == 0 && tripAddresses?.pickup != null) {
                    val latest = ArrayList<String>()
                    for (vehicle in list) {
                        // Vehicles without an id or a position are skipped, so they count as gone
                        // and their markers are removed below.
                        val id = vehicle.id ?: continue
                        val position = vehicle.position ?: continue
                        latest.add(id)
                        if (nearMeVehicles[id] == null) {
                            // Electric vehicles get the alternative icon; all others get the
                            // standard vehicle icon.
                            nearMeVehicles[id] = MarkerInfo(position, if (vehicle.isAlternative) addonVehicleIcon else vehicleIcon)
                            val marker = nearMeVehicles[id]
                            if (marker != null) {
                                GlobalScope.launch(Dispatchers.Default) {
                                    withContext(Dispatchers.Main) {
                                        view?.addVehicleMarker(id, marker)
                                    }
                                }
                            }
                            // A vehicle added in this pass is not also checked for movement.
                            continue
                        }
                        val marker = nearMeVehicles[id]
                        if (marker != null && marker.hasMoved(position)) {
                            GlobalScope.launch(Dispatchers.Default) {
                                withContext(Dispatchers.Main) {
                                    view?.moveVehicleMarker(id, marker, position)
                                }
                            }
                        }
                    }
                    // Example: the map holds a, b and c, and this list has a and c. Then b is
                    // removed from the view and the map keeps a and c.
                    val removed = nearMeVehicles.keys.filter { !latest.contains(it) }
                    if (removed.isNotEmpty()) {
                        GlobalScope.launch(Dispatchers.Default) {
                            withContext(Dispatchers.Main) {
                                view?.removeVehicleMarkers(removed)
                            }
                        }
                    }
                    Logger.debug("Vehicles latest: $latest")
                    Logger.debug("Vehicles Remove: $removed")
                    @Suppress("UNCHECKED_CAST")
                    nearMeVehicles = nearMeVehicles.filterKeys { latest.contains(it) } as MutableMap<String, MarkerInfo>
                    Logger.debug("Vehicles updated: $nearMeVehicles")
                }
                Analytics.publish(nearbyCars("success", pickupTimeMinutes, routeDistance, nearMeVehicles.size))
            }
            // After a refresh tick re-armed zoomPending, one ETA route is requested from the first
            // remaining vehicle. It only happens from step 2 onward.
            if (nearMeVehicles.isNotEmpty() && zoomPending.get() && tripState >= 2) {
                zoomPending.set(false)
                fetchRoute(nearMeVehicles.entries.first().value.position)
            }
            isUpdatingVehicles = false
        } catch (e: Exception) {
            isUpdatingVehicles = false
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Checks run in order, and each failing branch shows its own feedback: network, then a
     * complete profile, then no submit in flight and the booking rules allow it. A big-car option
     * (SV or PTY) then needs canBookBigCar. A scheduled pickup must be at least 18 minutes ahead:
     * at 12:00, 12:10 is rejected and 12:20 passes. When canRefreshPrice is false the method
     * returns false without a message.
     */
    private fun canSubmitBooking(): Boolean {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ErrorUtils.showNoConnection(context)
            view?.updateBookButton()
        } else if (!dataManager.isProfileComplete()) {
            view?.showCompleteProfile()
        } else if (canRefreshPrice.get() && isBookingAllowed()) {
            // && binds tighter than ||, so this reads as "neither big-car option" or "big car
            // bookable now".
            if (!options.containsKey("SV") && !options.containsKey("PTY") || dataManager.canBookBigCar()) {
                val time = pickupTime
                if (time != null && bookingType == 2) {
                    if (time.before(DateTime.now().plusMinutes(18).toDate())) {
                        view?.showMessage(context.getString(R.string.error_update_pickup_time))
                        return false
                    }
                }
                return true
            } else {
                // Stored so setOptions can clear it and re-enable the book button once a regular
                // or electric car is chosen.
                errorCodes.add("TooManyRequests")
                view?.showMessage(context.getString(R.string.error_bigcar_cooldown_time))
            }
        }
        return false
    }

    /**
     * Clears the destination's toll flag, then searches each step's HTML instructions for "toll "
     * in any case; "Toll road" matches. The first match sets the flag, shows the paid-road info
     * and stops the search.
     */
    internal fun showRouteTolls(route: Route) {
        tripAddresses?.destination?.hasTolls = false
        val steps = route.leg.steps
        if (steps != null) {
            for (step in steps) {
                if (step.htmlInstructions.contains("toll ", true)) {
                    tripAddresses?.destination?.hasTolls = true
                    view?.showRouteInfo("${context.getString(R.string.label_description_route_info_paid_road)}\n${context.getString(R.string.tolls_desc)}")
                    return
                }
            }
        }
    }

    /**
     * Only applies with a destination and no SV option. When the config enables EL for the product
     * type, the electric option is added and SC removed. When the config disables EL, the option
     * is removed, but only outside trip editing, so an edited trip keeps it. setOptions runs
     * without a price request in both cases.
     */
    private fun updateElectricOption() {
        if (tripAddresses?.destination != null && !options.containsKey("SV")) {
            val isEnabled = dataManager.getBusinessConfig()?.isOptionEnabled("EL", productType) ?: false
            if (isEnabled && !options.containsKey("EL")) {
                SystemConfigStore.getSystemConfig(context)?.attributes?.let { systemAttributes ->
                    options["EL"] = systemAttributes.electricOption(context)
                    options.remove("SC")
                    setOptions(options, false)
                }
            } else if (!isEnabled && options.containsKey("EL") && tripId.isEmpty()) {
                options.remove("EL")
                setOptions(options, false)
            }
        }
    }

    /**
     * NoBookingRules returns a pair: whether booking is allowed, and a message. Postcodes are
     * converted with AppUtils.toLongSafe. A non-empty message is shown whatever the result.
     */
    private fun isBookingAllowed(): Boolean {
        val bookingAllowed = NoBookingRules.isBookingAllowed(
            pickupTime, AppUtils.toLongSafe(tripAddresses?.pickup?.postcode),
            AppUtils.toLongSafe(tripAddresses?.via?.postcode), AppUtils.toLongSafe(tripAddresses?.destination?.postcode),
            LocaleUtils.getLocale(context)
        )
        val allowed = bookingAllowed.first
        val message = bookingAllowed.second
        if (message.isNotEmpty()) {
            view?.showMessage(message)
        }
        return allowed
    }

    /**
     * Applies the business and realtime rules that may force a price type.
     */
    private fun checkConflictingTrips() {
        // A business config that makes the price type unselectable wins, giving status 1 with its
        // message. Otherwise, once a destination exists, AppRules decides from pickup time,
        // postcodes and locale. Without either, the previous allowance stays.
        if (dataManager.getBusinessConfig() != null &&
            dataManager.getBusinessConfig()?.isPriceTypeSelectable(productType) == false
        ) {
            bookingAllowance = PriceTypeBlockingRuleInfo(
                1,
                dataManager.getBusinessConfig()?.getPriceTypeMessage(productType) ?: ""
            )
        } else if (tripAddresses?.destination != null) {
            bookingAllowance = AppRules.isBookingAllowed(
                pickupTime, AppUtils.toLongSafe(tripAddresses?.pickup?.postcode),
                AppUtils.toLongSafe(tripAddresses?.via?.postcode),
                AppUtils.toLongSafe(tripAddresses?.destination?.postcode), LocaleUtils.getLocale(context)
            )
        }
        // Status 2 forces fixed price (1) and any other non-zero status forces the taxi meter (2).
        // With status 0, a config and no destination, the default type is restored. Every
        // assignment runs the priceType setter.
        if (bookingAllowance.status != 0) {
            priceType = if (bookingAllowance.status != 2) 2 else 1
        } else if (dataManager.getBusinessConfig() != null) {
            if (tripAddresses?.destination == null) priceType = dataManager.getDefaultPriceType()
        }
    }

    /**
     * The previous discount kind is kept so a user who chose the manual (IBS) discount keeps it
     * after a refresh. Both discounts are cleared first. Guests go straight to the price request.
     * Without a network nothing is requested and loading stays as it was.
     */
    internal fun fetchDiscounts() {
        val previousKind = priceQuote?.kind
        fareEstimate = null
        priceQuote = null
        if (NetworkUtils.isNetworkConnected(context)) {
            view?.showLoading()
            if (dataManager.isLoggedIn()) {
                val disposable = dataManager.getDiscounts(tripAddresses, productType, tripId.isNotEmpty(), tripCategory)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ discounts ->
                        fareEstimate = discounts
                        // When editing, the manual discount is used if its id matches the trip's
                        // stored category. Otherwise the auto discount is used, unless the
                        // previous choice was IBS. A failed lookup clears both and still asks for
                        // a price.
                        if (tripId.isNotEmpty() && fareEstimate?.manual?.id == tripCategory) {
                            priceQuote = discounts.manual
                        } else if (previousKind != DiscountKind.IBS) {
                            priceQuote = discounts.auto
                        } else {
                            priceQuote = discounts.manual
                        }
                        requestPriceQuote()
                    }, {
                        fareEstimate = null
                        priceQuote = null
                        requestPriceQuote()
                    })
                disposables.add(disposable)
            } else {
                requestPriceQuote()
            }
        }
    }

    /**
     * When the config supports only one of the two product types, productType is forced to that
     * type, which runs its setter. The method returns true only when the config supports both
     * types, so a config supporting only type 1 sets productType to 1 and returns false. A null
     * config returns false.
     */
    private fun hasValidPaymentMethod(): Boolean {
        val config = dataManager.getBusinessConfig()
        if (config != null && (!config.supportsProductTypeTwo() || !config.supportsProductTypeOne())) {
            if (config.supportsProductTypeTwo()) productType = 2
            if (config.supportsProductTypeOne()) productType = 1
        }
        return config != null && config.supportsProductTypeTwo() && config.supportsProductTypeOne()
    }

    /**
     * Same flow as createTrip, but it updates the trip held in tripId. Success goes through
     * onTripCreated with that id.
     */
    private fun modifyTrip() {
        cancelPending()
        if (!canSubmitBooking()) return
        canRefreshPrice.set(false)
        view?.showLoading()
        /**
         * When book/modify  make sure RC option is not applied.
         */
        if (options.containsKey("RC")) options.remove("RC")
        // RC is the default that setOptions inserts, so it is taken out before submitting.
        val disposable = dataManager.modifyTrip(
            tripId, tripAddresses!!, fixedPrice, route, options, product!!,
            pickupTime, minimumFare(), fareEstimate, priceQuote,
            note, bookingType == 2, priceType == 2, productType, pendingUri
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onTripCreated(tripId)
            }) { showError(it) }
        disposables.add(disposable)
    }

    /**
     * Does nothing while the socket is open or connecting. A CLOSED WebSocket in this library
     * can't be reconnected, so recreate() builds a new one with the same settings. Other states,
     * such as a freshly created socket, connect directly.
     */
    private fun connectNearMeSocket() {
        if (!nearMeVehiclesSocket.isOpen && nearMeVehiclesSocket.state != WebSocketState.CONNECTING) {
            if (nearMeVehiclesSocket.state == WebSocketState.CLOSED) {
                nearMeVehiclesSocket = nearMeVehiclesSocket.recreate()
            }
            nearMeVehiclesSocket.connectAsynchronously()
        }
    }

    /**
     * TLS with hostname verification, a 30 s connection timeout and permessage-deflate. The
     * authorization and user-agent headers are computed once, when this is called. Socket errors
     * go to Crashlytics, text frames go to parseNearMeVehicles, and a completed connection sends
     * the pickup location.
     */
    private fun createNearMeSocket(): WebSocket {
        return WebSocketFactory()
            .setSSLContext(SslHelper.createSslContext("TLS"))
            .setVerifyHostname(true)
            .setConnectionTimeout(30000)
            .createSocket(backendUrl("https://api.example/api/v1/Map/NearMe"))
            .addHeader(
                "Authorization", dataManager.getAuthorizationHeader(
                    "api/v1/Map/NearMe"
                )
            )
            .addHeader("User-Agent", AppUtils.getUserAgent(context))
            .addListener(object : WebSocketAdapter() {
                override fun onError(websocket: WebSocket?, cause: WebSocketException?) {
                    super.onError(websocket, cause)
                    if (cause != null) {
                        FirebaseCrashlytics.getInstance().log("BookTripPresenter")
                        FirebaseCrashlytics.getInstance().recordException(cause)
                    }
                }

                override fun onTextMessage(websocket: WebSocket?, text: String?) {
                    parseNearMeVehicles(text ?: "")
                }

                override fun onConnected(
                    websocket: WebSocket?,
                    headers: MutableMap<String, MutableList<String>>?
                ) {
                    sendNearMeLocation()
                }
            })
            .addExtension("permessage-deflate")
    }

    /**
     * Runs on the socket thread. "dispatchZone": false means no coverage. Otherwise the "vehicles"
     * array is parsed with Gson: a non-empty list updates the markers and an empty one shows the
     * failure message. Malformed JSON or a missing "vehicles" key throws and is recorded.
     */
    private fun parseNearMeVehicles(json: String) {
        try {
            Logger.debug("NearMe Vehicles: $json")
            val root = JSONObject(json)
            if (root.has("dispatchZone") && !root.getBoolean("dispatchZone")) {
                handler.post { showNoCoverage() }
            } else {
                val vehicles = root.getJSONArray("vehicles")
                val parsed: List<Vehicle>? = Gson().fromJson(vehicles.toString(), vehicleListType)
                if (!parsed.isNullOrEmpty()) {
                    updateNearMeVehicles(parsed)
                } else {
                    handler.post {
                        showNearMeFailure()
                    }
                }
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    private fun showNoCoverage() {
        // -1 makes updatePickupLabel show the none text instead of a minute window.
        updatePickupLabel(-1)
        view?.showMessage(context.getString(R.string.dispatch_no_coverage_message))
    }

    private fun showNearMeFailure() {
        updatePickupLabel(-1)
        view?.showMessage(context.getString(R.string.no_nearme_vehicles_message))
        // Reported with zero minutes, distance and count.
        Analytics.publish(nearbyCars("failed", 0, 0, 0))
    }

    /**
     * Returns a new TripRoute that shares the same address objects.
     */
    fun copyTripAddresses(): TripRoute? = tripAddresses?.let { TripRoute(it.pickup, it.via, it.destination) }

    /**
     * The seat text comes from the SV option, else "5-8" when there is no PTY option, else the PTY
     * option; a null seat value also becomes "5-8". The second argument tells the selector that no
     * destination is set.
     */
    fun openOptions() {
        val seats: String? = if (options.containsKey("SV")) {
            options["SV"]?.seats
        } else if (!options.containsKey("PTY")) {
            "5-8"
        } else {
            options["PTY"]?.seats
        }
        view?.showOptionsSelector(
            ArrayList(options.keys),
            tripAddresses?.destination == null,
            seats ?: "5-8"
        )
    }

    /**
     * Step 0 or 1 goes to 2 and shows the note field. Step 2 with confirm goes to the summary (3)
     * and shows the discount row, unless a mandatory note is empty. Other states do nothing.
     * setTripAddresses calls this without confirm, so new addresses reach step 2 but never 3.
     */
    fun goToNextStep(confirm: Boolean = false) {
        if (tripState == 0 || tripState == 1) {
            tripState = 2
            view?.showNoteField(dataManager.getBusinessConfig()?.isNoteEnabled(productType) == true)
        } else if (tripState == 2 && confirm) {
            // A mandatory note has to be filled in before continuing
            if (productType != 0 &&
                dataManager.getBusinessConfig()?.isNoteEnabled(productType) == true &&
                dataManager.getBusinessConfig()?.isNoteMandatory(productType) == true &&
                note.isEmpty()
            ) {
                view?.showNoteRequired(dataManager.getBusinessConfig()!!.getNoteHint(productType))
                return
            }
            tripState = 3
            view?.showSummaryStep()
            view?.showDiscount(
                fareEstimate?.manual != null,
                priceQuote?.kind == DiscountKind.IBS,
                priceQuote?.code ?: ""
            )
        }
    }

    /**
     * From step 2 the whole booking is reset. From the summary it returns to step 2 and hides the
     * manual-discount choice.
     */
    fun goToPreviousStep() {
        if (tripState == 2) {
            tripState = 0
            resetBooking()
        } else if (tripState == 3) {
            tripState = 2
            view?.showDiscount(false, priceQuote?.kind == DiscountKind.IBS, priceQuote?.code ?: "")
            view?.showNoteField(dataManager.getBusinessConfig()?.isNoteEnabled(productType) == true)
        }
    }

    /**
     * State 4 tells onResume, after login, to create the trip or fall back to the summary step.
     */
    fun startAnonymousBooking() {
        tripState = 4
        view?.showLogin(1, UserProfileStore.getUserProfile(context)!!.login)
    }

    /**
     * tripState is set to 0 before the setter-driven fields so their setters don't request prices
     * for the old trip. It then stops the timer, disconnects the socket, clears the markers and
     * asks for location again. setOptions with an empty map re-inserts RC and runs a price
     * request, which ends as unavailable because there is no destination. The view then prompts
     * for a payment method when the user has none; otherwise it shows the news feed item or the
     * intro.
     */
    fun resetBooking() {
        TripState.tripInProgress = false
        AppConfig.currentValue = ""
        tripId = ""
        note = ""
        tripAddresses = null
        route = null
        tripState = 0
        bookingType = 1
        productType = 0
        pickupTime = null
        product = null
        priceQuote = null
        fareEstimate = null
        updatePriceLabel(null)
        canRefreshPrice.set(true)
        errorCodes.clear()
        lastRefreshTime = 0L
        pendingRefresh = false
        bookingAllowance = PriceTypeBlockingRuleInfo(0, "")
        SystemConfigStore.getSystemConfig(context)?.resetSelection(context, 1)
        SystemConfigStore.getSystemConfig(context)?.resetSelection(context, 2)
        setOptions(HashMap())
        scheduleNearMeRefresh(false)
        dataManager.clearBookingCache()
        nearMeVehiclesSocket.disconnect()
        view?.updateBookButton()
        nearMeVehicles.clear()
        view?.clearMarkers()
        view?.resetBookingViews()
        view?.showLoginButton(!dataManager.isLoggedIn())
        requestLocation(false)
        if (UserProfileStore.getUserProfile(context)!!.paymentState == "NONE") {
            view?.showAddPaymentMethod()
        } else if (SystemConfigStore.getSystemConfig(context)?.showNews == true) {
            disposables.add(
                dataManager.getNewsFeed()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ list ->
                        if (!list.isNullOrEmpty()) {
                            // The news flag is cleared so the item is shown once per flag.
                            SystemConfigStore.getSystemConfig(context)?.showNews = false
                            val newsFeedItem = list[0]
                            view?.showNews(newsFeedItem, NewsFeedIds.from(newsFeedItem.ids))
                        } else if (!dataManager.isIntroShown() && dataManager.isIntroEnabled() && dataManager.isLoggedIn()) {
                            view?.showIntro()
                        }
                    }, { })
            )
        }
    }

    /**
     * Without a location fix the default location is shown and the camera moves there.
     * locationHelper.requestLocation calls requestPermission. It runs when a fix exists, when
     * permission is missing, or when forced. Notification permission is asked once, after location
     * permission is granted.
     */
    fun requestLocation(force: Boolean = true) {
        if (!locationHelper.hasLocation()) {
            view?.showUserLocation(MarkerInfo(Constants.DEFAULT_LOCATION, pickupMarkerIcon), true)
        }
        if (locationHelper.hasLocation() || !locationHelper.hasPermission() || force) {
            locationHelper.requestLocation()
        }
        if (locationHelper.hasPermission() && !notificationHelper.hasAskedPermission()) {
            notificationHelper.askPermission()
        }
    }

    /**
     * The passed map is changed in place when RC is added. The main option shown is picked in the
     * order SV, PTY, EL, RC. The subtitle reads "no option" for one entry, the ADDON option's
     * title for two entries, and "+N" otherwise; RC plus two add-ons gives "+2". Each priceType
     * assignment runs its setter.
     */
    fun setOptions(
        options: HashMap<String, SystemConfig.Config>,
        refreshPrice: Boolean = true,
        fromEdit: Boolean = false
    ) {
        // Without any main option the regular car is selected
        if (options.isEmpty() || !options.containsKey("RC") && !options.containsKey("SV") &&
            !options.containsKey("PTY") && !options.containsKey("EL")
        ) {
            SystemConfigStore.getSystemConfig(context)?.attributes?.regularOption(context)?.let {
                options["RC"] = it
            }
        }
        this.options = options
        val selected = if (options.containsKey("SV")) {
            options["SV"]
        } else if (options.containsKey("PTY")) {
            options["PTY"]
        } else if (options.containsKey("EL")) {
            options["EL"]
        } else {
            options["RC"]
        }
        val subtitle = when (this.options.size) {
            1 -> context.getString(R.string.label_no_option)
            2 -> this.options.filter { it.value.kind == ItemKind.ADDON }.values.firstOrNull()?.title
                ?: context.getString(R.string.label_no_option)
            else -> "+" + (this.options.size - 1)
        }
        // PTY, or a user without fixed-price rights, always locks the taxi meter. Otherwise the
        // meter is locked only when a pickup is set without a destination and the call isn't from
        // editing.
        if (selected?.code != "PTY" && UserProfileStore.getUserProfile(context)!!.fixedPriceAllowed) {
            if (tripAddresses?.pickup != null && tripAddresses?.destination == null && !fromEdit) {
                priceType = 2
                view?.onPriceTypeLocked()
            } else {
                view?.onPriceTypeUnlocked()
            }
        } else {
            priceType = 2
            view?.onPriceTypeLocked()
        }
        if (this.options.containsKey("RC") || this.options.containsKey("EL")) {
            errorCodes.remove("TooManyRequests")
            if (errorCodes.isEmpty()) {
                view?.updateBookButton()
            }
        }
        view?.showOptions(selected?.title ?: "", subtitle, selected?.iconRes ?: R.drawable.ic_option_default)
        if (refreshPrice) {
            requestPriceQuote()
        }
    }

    /**
     * Returns an angle in degrees from start to end, from atan(|Δlng|/|Δlat|) on raw coordinates
     * with no projection. Quadrants: north-east gives the angle, south-east 180 minus it,
     * south-west 180 plus it, and north-west 360 minus it. Example: (0,0) to (1,1) gives 45, and
     * (0,0) to (-1,1) gives 135.
     */
    fun getBearing(start: LatLng, end: LatLng): Float {
        val latDiff = abs(start.latitude - end.latitude)
        val lngDiff = abs(start.longitude - end.longitude)
        if (start.latitude < end.latitude && start.longitude < end.longitude) {
            return Math.toDegrees(atan(lngDiff / latDiff)).toFloat()
        } else if (start.latitude >= end.latitude && start.longitude < end.longitude) {
            return (90 - Math.toDegrees(atan(lngDiff / latDiff)) + 90).toFloat()
        } else if (start.latitude >= end.latitude && start.longitude >= end.longitude) {
            return (Math.toDegrees(atan(lngDiff / latDiff)) + 180).toFloat()
        } else if (start.latitude < end.latitude && start.longitude >= end.longitude) {
            return (90 - Math.toDegrees(atan(lngDiff / latDiff)) + 270).toFloat()
        }
        return -1f
    }

    /**
     * Disposes all request subscriptions and closes the socket before the base class tears down.
     */
    override fun onDestroy() {
        disposables.dispose()
        nearMeVehiclesSocket.disconnect()
        super.onDestroy()
    }

    /**
     * The default price type and then the default payment method go through their setters, so the
     * labels are drawn as soon as a view is attached.
     */
    override fun attachView(view: BookTripView) {
        super.attachView(view)
        priceType = dataManager.getDefaultPriceType()
        product = dataManager.getPaymentMethod(0)
        NoBookingRules.hasRules()
    }

    fun checkAddressAvailability() {
        if (!dataManager.isIntroShown() && dataManager.isIntroEnabled() && dataManager.isLoggedIn()) {
            view?.showIntro()
        }
    }

    /**
     * A fresh screen (state 0) is reset before EventBus registration. Sticky addresses or edit
     * events are delivered during register(), so they are not wiped afterwards. Returning from
     * login in state 4 submits the trip if the profile is complete, else goes back to the summary.
     * Other states restart the timer with its 300 s spacing.
     */
    override fun onResume() {
        super.onResume()
        locationHelper.start()
        val startFresh = tripState == 0
        if (startFresh) resetBooking()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (tripState == 4) {
            if (dataManager.isProfileComplete()) {
                createTrip()
            } else {
                tripState = 3
                view?.updateBookButton()
            }
        } else if (!startFresh) {
            scheduleNearMeRefresh(true)
        }
        if (dataManager.getPendingMessages().isNotEmpty()) {
            view?.showPendingMessages(dataManager.getPendingMessages())
            dataManager.clearPendingMessages()
        }
        loadProfileCount()
    }

    /**
     * Toggles between the auto and the manual discount and then re-prices. An applied IBS discount
     * switches to auto, and anything else, including none, switches to manual.
     */
    fun switchDiscount() {
        priceQuote = if (priceQuote?.kind == DiscountKind.IBS) fareEstimate?.auto else fareEstimate?.manual
        view?.showDiscount(
            fareEstimate?.manual != null,
            priceQuote?.kind == DiscountKind.IBS,
            priceQuote?.code ?: ""
        )
        view?.showLoading()
        requestPriceQuote()
    }

    /**
     * Undoes onResume's work: EventBus, the timer, location updates and the socket. Pending
     * messages are dropped here too.
     */
    override fun onPause() {
        EventBus.getDefault().unregister(this)
        scheduleNearMeRefresh(false)
        locationHelper.stop()
        nearMeVehiclesSocket.disconnect()
        dataManager.clearPendingMessages()
        super.onPause()
    }

    /**
     * True when a business config exists and isNoteEnabled holds for the current product type.
     */
    fun isAddonSelected(): Boolean {
        val config = dataManager.getBusinessConfig()
        return config != null && config.isNoteEnabled(productType)
    }

    /**
     * 1 gives the name of firstDomain and 2 the name of secondDomain. Any other value, or no
     * config, gives an empty string.
     */
    fun getDomain(domainType: Int): String {
        return when (domainType) {
            1 -> dataManager.getBusinessConfig()?.firstDomain?.name ?: ""
            2 -> dataManager.getBusinessConfig()?.secondDomain?.name ?: ""
            else -> ""
        }
    }

    /**
     * True when a business config exists and isNoteMandatory holds for the current product type.
     */
    fun isMeterPriceAllowed(): Boolean {
        val config = dataManager.getBusinessConfig()
        return config != null && config.isNoteMandatory(productType)
    }

    /**
     * The requested time is now for as-soon-as-possible bookings, else pickupTime. Each upcoming
     * trip spans the open window from 31 minutes before its pickup to 31 minutes after: a trip at
     * 14:00 conflicts with 14:30 but not with 14:31. The first conflict found is shown and returns
     * true. A null requested time never conflicts.
     */
    fun hasConflictingTrips(): Boolean {
        val time: Date? = if (bookingType == 1) {
            Calendar.getInstance().time
        } else {
            pickupTime
        }

        if (UserProfileStore.getUserProfile(context)!!.upcomingTrips.isNotEmpty()) {
            for (trip in UserProfileStore.getUserProfile(context)!!.upcomingTrips) {
                // A trip within 31 minutes of the requested time counts as a conflict
                val dateA = parseDate(trip.pickupTime, "yyyy-MM-dd'T'HH:mm:ss")?.toCalendar()
                dateA?.add(Calendar.MINUTE, -31)
                val dateB = parseDate(trip.pickupTime, "yyyy-MM-dd'T'HH:mm:ss")?.toCalendar()
                dateB?.add(Calendar.MINUTE, 31)

                // Formatting and re-parsing at second precision drops the milliseconds of the
                // window edges.
                val dateAA = dateA?.time?.let { formatDate(it, "yyyy-MM-dd'T'HH:mm:ss") }
                    ?.let { parseDate(it, "yyyy-MM-dd'T'HH:mm:ss") }
                val dateBB = dateB?.time?.let { formatDate(it, "yyyy-MM-dd'T'HH:mm:ss") }
                    ?.let { parseDate(it, "yyyy-MM-dd'T'HH:mm:ss") }

                if (time != null && dateAA != null && dateBB != null && time.after(dateAA) && time.before(dateBB)) {
                    // When neither the coordinates nor the names match, the pickups count as the
                    // same only if city, street and postcode all match; otherwise the trip is
                    // skipped.
                    if (tripAddresses?.pickup?.latLng != trip.addresses?.pickup?.latLng &&
                        tripAddresses?.pickup?.name != trip.addresses?.pickup?.name
                    ) {
                        if (tripAddresses?.pickup?.city != trip.addresses?.pickup?.city) continue
                        if (tripAddresses?.pickup?.street != trip.addresses?.pickup?.street) continue
                        if (tripAddresses?.pickup?.postcode != trip.addresses?.pickup?.postcode) continue
                    }
                    // The trip being edited can't conflict with itself.
                    if (tripId.isNotEmpty() && tripId == trip.id) continue

                    val date = parseDate(trip.pickupTime, "yyyy-MM-dd'T'HH:mm:ss")
                    val text = if (date != null) {
                        "\"${trip.addresses?.pickup}\" ${context.getString(R.string.label_booked)} \"${formatPickupLabel(date)}\""
                    } else {
                        "\"${trip.addresses?.pickup}\""
                    }
                    view?.showConflictingTrip(text)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only credit cards whose expiry contains "-" are checked. The expiry is compared with the
     * "MM-yy" month of the pickup for scheduled bookings, else with the current month. A scheduled
     * booking without a pickup time passes. A failing card shows a message that depends on the
     * booking type.
     */
    fun isPaymentAllowedNow(): Boolean {
        val instance = product
        if (instance != null && instance.isCreditCard && instance.expiry.isNotEmpty()) {
            val expiryStr = instance.expiry
            if (expiryStr.contains("-")) {
                val dateStr: String? = if (bookingType == 2) {
                    pickupTime?.let { formatDate(it, "MM-yy") }
                } else {
                    formatDate(Calendar.getInstance().time, "MM-yy")
                }
                if (dateStr != null && !CardUtils.isExpiryValid(instance.expiry, dateStr)) {
                    view?.showMessage(
                        context.getString(
                            if (bookingType == 2) R.string.card_is_expiring_before_pickup_date else R.string.label_fejl_i_booking
                        )
                    )
                    return false
                }
            }
        }
        return true
    }

    /**
     * The sticky event is removed at once so it is handled only once. The trip id and category are
     * stored immediately, so fetchDiscounts sees them. The rest waits one second on the main
     * dispatcher. setTripAddresses is called last because it starts the route and price flow with
     * everything else in place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEditTrip(trip: Trip) {
        EventBus.getDefault().removeStickyEvent(trip)
        tripId = trip.id ?: ""
        tripCategory = trip.discountAttribute
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            tripState = 0
            priceType = if (trip.isMeterPrice) 2 else 1
            val date = parseDate(trip.pickupTime, "yyyy-MM-dd'T'HH:mm:ss")
            // With no trip id, the booking is scheduled only when the pickup is more than 20
            // minutes ahead. Assigning pickupTime sets bookingType again through its setter, so an
            // unparseable time ends as as-soon-as-possible.
            if (tripId.isEmpty() && !(date != null && date.after(DateTime.now().plusMinutes(20).toDate()))) {
                bookingType = 1
            } else {
                bookingType = 2
                pickupTime = date
            }
            // The literal "(Party taxi gebyr: 150 DKK)" text is stripped from the note before it
            // is shown again.
            note = if (trip.note?.contains("(Party taxi gebyr: 150 DKK)") == true) {
                trip.note?.replace("(Party taxi gebyr: 150 DKK)", "") ?: ""
            } else {
                trip.note ?: ""
            }
            AppConfig.currentValue = note
            val tripOptions = HashMap<String, SystemConfig.Config>()
            for (code in trip.attributes.orEmpty()) {
                SystemConfigStore.getSystemConfig(context)?.findOption(context, code)?.let {
                    tripOptions[it.code] = it
                }
            }
            // The priced option gets the trip's person count (numPersons, or 0) as its value,
            // which writes its seatingCapacity.
            dataManager.findPricedOption(tripOptions)?.let {
                tripOptions[it.code]?.value = trip.priceValue.toString()
            }
            product = dataManager.resolvePaymentMethod(trip.paymentMethod, 0)
            TripState.tripInProgress = trip.addresses?.tripRoute?.via != null
            // An unsaved trip with value 0 starts from default options and a price request; other
            // trips keep their own options, with no price request.
            if (trip.id == "" && trip.priceValue == 0) {
                setOptions(HashMap(), fromEdit = true)
            } else {
                setOptions(tripOptions, false, true)
            }
            trip.addresses?.let { setTripAddresses(it.tripRoute) }
        }
    }

    /**
     * Only the counter update is handled; its sticky event is removed and the value is cast to
     * Int. Other event types are ignored and stay sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onProfileEvent(event: ProfileEvent) {
        when (event.type) {
            ProfileEvent.PasswordEventType.EVENT_UPDATE_COUNTER -> {
                EventBus.getDefault().removeStickyEvent(event)
                profileCounter = event.value as Int
                updateProfileCounterView(profileCounter)
                view?.showProfileCounter(profileCounter)
            }
            else -> {}
        }
    }

    /**
     * At step 0 the push is shown as an in-app dialog labelled voucher or discount. During a
     * booking it becomes a system notification, but only when notifications report "enabled".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushwooshNotification(payload: PushwooshPayload) {
        if (tripState == 0) {
            view?.showPushDialog(
                payload.title,
                payload.message,
                context.getString(
                    if (payload.type == RewardType.VOUCHER) R.string.label_voucher else R.string.label_discount
                )
            )
        } else {
            if (notificationHelper.getNotificationStatus(NotificationManagerCompat.from(context)) == "enabled") {
                AppMessagingService().showNotification(context, payload, true)
            }
        }
    }

    /**
     * Checks pickup, then destination, then via, looking at each address's text for "Unnamed Road"
     * or "Vej uden navn". The first match shows an error naming that field and returns true. An
     * absent address prints as "null" and never matches.
     */
    fun hasUnnamedRoad(): Boolean {
        if (tripAddresses?.pickup.toString().contains("Unnamed Road") ||
            tripAddresses?.pickup.toString().contains("Vej uden navn")
        ) {
            view!!.showMessage(
                String.format(context.getString(R.string.error_address), context.getString(R.string.label_pickup_address))
            )
            return true
        }
        if (tripAddresses?.destination.toString().contains("Unnamed Road") ||
            tripAddresses?.destination.toString().contains("Vej uden navn")
        ) {
            view!!.showMessage(
                String.format(context.getString(R.string.error_address), context.getString(R.string.label_destination_address))
            )
            return true
        }
        if (tripAddresses?.via.toString().contains("Unnamed Road") ||
            tripAddresses?.via.toString().contains("Vej uden navn")
        ) {
            view!!.showMessage(
                String.format(context.getString(R.string.error_address), context.getString(R.string.label_via_address))
            )
            return true
        }
        return false
    }

    /**
     * The sticky event is removed, and everything derived from the old addresses is cleared before
     * the rules are re-checked. Without a pickup only the markers change. Without a destination
     * the meter is locked, a card becomes cash and big-car and electric options are dropped. Then
     * options apply without a price request. State 0 with both product types goes to 1, and
     * goToNextStep immediately moves it to 2.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun setTripAddresses(addresses: TripRoute) {
        EventBus.getDefault().removeStickyEvent(addresses)
        tripAddresses = addresses
        bookingCode = ""
        isCreditCardPayment = false
        route = null
        updatePriceLabel(null)
        priceQuote = null
        fareEstimate = null
        checkConflictingTrips()
        if (addresses.pickup == null) {
            setAddressMarkers()
            // view!! throws if no view is attached when an address event without a pickup arrives.
            view!!.showMessage("")
            return
        }

        if (addresses.destination == null) {
            priceType = 2
            view?.onPriceTypeLocked()
            if (product == null || product?.isCreditCard == true) {
                val paymentMethod = dataManager.resolvePaymentMethod(product, productType)
                product = if (paymentMethod.isCreditCard) dataManager.getCashPaymentMethod() else paymentMethod
            }
            options.remove("SV")
            options.remove("PTY")
            options.remove("EL")
            SystemConfigStore.getSystemConfig(context)?.resetSelection(context, 1)
            SystemConfigStore.getSystemConfig(context)?.resetSelection(context, 2)
        } else {
            if (dataManager.isLoggedIn()) {
                view!!.onPriceTypeUnlocked()
            }
            if (product == null) {
                product = dataManager.getPaymentMethod(productType)
            }
            updateElectricOption()
        }
        setOptions(options, false)

        view?.showAddresses(addresses)
        if (hasValidPaymentMethod() && tripState == 0) {
            tripState = 1
            CoroutineScope(Dispatchers.Main).launch {
                delay(400)
                // The product selector opens 400 ms later on the main dispatcher.
                view?.showProductTypeSelector(productType)
            }
        }
        scheduleNearMeRefresh(true, true)
        goToNextStep()
        setAddressMarkers()
        sendNearMeLocation()
        view!!.onAddressesUpdated()
        if (!dataManager.isLoggedIn()) view!!.showLoginHint()
    }

    /**
     * An edit (tripId set) is routed to modifyTrip. A new trip clears canRefreshPrice so no second
     * submit or price refresh can start. Success passes the server's trip id to onTripCreated, and
     * failure goes to showError, which re-enables submission.
     */
    fun createTrip() {
        if (tripId.isNotEmpty()) {
            modifyTrip()
            return
        }
        cancelPending()
        if (canSubmitBooking()) {
            view?.showLoading()
            canRefreshPrice.set(false)
            /**
             * When booking a trip make sure RC option is not applied.
             */
            if (options.containsKey("RC")) options.remove("RC")
            val disposable = dataManager.createTrip(
                tripAddresses!!, fixedPrice, route, options, product!!, pickupTime,
                minimumFare(), fareEstimate, priceQuote,
                note, bookingType == 2, priceType == 2,
                productType, pendingUri
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tripCreated ->
                    onTripCreated(tripCreated.id)
                }
                ) { showError(it) }
            disposables.add(disposable)
        }
    }

    /**
     * Gives the editor a copy of the route object holding the same address instances.
     */
    fun editAddresses() {
        val addresses = tripAddresses?.let { TripRoute(it.pickup, it.via, it.destination) }
        view?.openAddressEditor(addresses)
    }

    /**
     * Login type 0 is the plain login; startAnonymousBooking uses type 1.
     */
    fun onLoginRequested() {
        if (!dataManager.isLoggedIn()) {
            view?.showLogin(0, UserProfileStore.getUserProfile(context)!!.login)
        }
    }

    /**
     * A cached address sets the pickup at once, replacing any earlier pickup, and starts a
     * TripRoute if none exists. Otherwise the point is reverse-geocoded online and
     * ReverseGeocodeHandler sets the pickup. A lookup error clears all addresses. With no cache
     * hit and no network nothing happens.
     */
    fun detectAddress(location: LatLng) {
        val address = dataManager.findCachedAddress(location)
        if (address != null) {
            if (tripAddresses == null) {
                tripAddresses = TripRoute()
            }
            tripAddresses?.pickup = address
            sendNearMeLocation()
        } else if (NetworkUtils.isNetworkConnected(context)) {
            val disposable = dataManager.reverseGeocode(location)
                .subscribe(ReverseGeocodeHandler(location, this), {
                    tripAddresses = null
                })
            disposables.add(disposable)
        }
    }

    /**
     * Guests only get the explanation. Logged-in users get the payment method picker, limited to
     * cash when no destination is set.
     */
    fun showLoginRequired() {
        if (!dataManager.isLoggedIn()) {
            view?.showInfo(context.getString(R.string.anonymous_user_desc))
            return
        }
        view?.showPaymentMethods(
            product, productType,
            tripAddresses?.destination == null
        )
    }

    /**
     * Needs a logged-in user, a destination and no PTY option; each missing condition shows an
     * info message and stops. The pickup postcode falls back to -1 when it is empty or not a
     * number. The tariff uses the pickup time or now, and whether SV is selected. Under rule
     * status 1 the selector receives no fixed price.
     */
    fun openPriceSelection() {
        if (dataManager.isLoggedIn()) {
            if (tripAddresses?.destination == null) {
                view?.showInfo(context.getString(R.string.warning_change_price_type))
                return
            }
            if (options.containsKey("PTY")) {
                view?.showInfo(context.getString(R.string.warning_price_type_for_big_car))
                return
            }

            var postcode = -1
            try {
                val postcodeText = tripAddresses?.pickup?.postcode
                if (!postcodeText.isNullOrEmpty()) {
                    postcode = postcodeText.toInt()
                }
            } catch (e: Exception) {
                Logger.error(e)
            }
            val tariff = dataManager.getTariff(
                postcode,
                pickupTime?.toCalendar() ?: Calendar.getInstance(),
                options["SV"] != null
            )
            view?.showPriceTypeSelector(
                priceType, if (bookingAllowance.status != 1) fixedPrice else null,
                options, tariff, bookingAllowance, product?.isCreditCard ?: false
            )
        } else {
            view?.showInfo(context.getString(R.string.anonymous_user_desc))
        }
    }

    /**
     * The picker starts from the current pickup time only for a scheduled booking.
     */
    fun showScheduleOptions() {
        if (dataManager.isLoggedIn()) {
            view?.showTimePicker(if (bookingType == 2) pickupTime else null)
        } else {
            view?.showInfo(context.getString(R.string.anonymous_user_desc))
        }
    }
}

/**
 * Function object that returns a new RouteState on every call.
 */
class NewRouteStateFactory : () -> RouteState {
    override fun invoke(): RouteState = RouteState()
}

class NewStringListSupplier : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> = ArrayList()
}

class MainHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}

/**
 * Error callback that ignores the throwable.
 */
class NoOpErrorHandler : (Throwable) -> Unit {
    fun onError(e0: Throwable) {}

    override fun invoke(p1: Throwable) {
        onError(p1)
    }
}

/**
 * Result callback that ignores the business config.
 */
class NoOpResultHandler : (BusinessConfig) -> Unit {
    fun onResult(p0: BusinessConfig) {}

    override fun invoke(p1: BusinessConfig) {
        onResult(p1)
    }
}

class VehicleListTypeToken : TypeToken<ArrayList<Vehicle>>()

/**
 * Error callback that forwards to showError on the given presenter, re-enabling submission and
 * showing the API message.
 */
class ShowApiErrorFunctionRef(private val receiver: BookTripPresenter) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        receiver.showError(p0)
    }

}

class ShowApiErrorCallback(private val receiver: BookTripPresenter) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        receiver.showError(p1)
    }
}

class ShowApiErrorFunction(private val receiver: BookTripPresenter) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        receiver.showError(p0)
    }
}

/**
 * Error callback that only logs.
 */
class LogErrorHandler : (Throwable) -> Unit {
    fun logError(e: Throwable) {
        Logger.error(e)
    }

    override fun invoke(p1: Throwable) {
        logError(p1)
    }
}

/**
 * Handles one directions response for refreshRouteDetails. isDeviation is true for the second leg
 * of a via route, which is merged into the stored route instead of replacing it. A first leg with
 * a via stop requests the second leg; otherwise the combined route is shown, tolls are checked and
 * fetchDiscounts starts pricing. With no route but an OK status, it retries once with coordinates
 * when allowed.
 */
class RouteResultHandler(
    private val isDeviation: Boolean,
    private val handler: BookTripPresenter,
    private val allowScheduleNearMeRefresh: Boolean
) : (DirectionsResponse) -> Unit {
    override fun invoke(directions: DirectionsResponse) {
        if (directions.fastestRoute != null) {
            val route = directions.fastestRoute!!
            if (!isDeviation) {
                handler.route = route
            } else {
                handler.route?.merge(route)
            }
            if (handler.tripAddresses?.via != null && !isDeviation) {
                handler.refreshRouteDetails(true)
            } else {
                handler.route?.let {
                    val distanceText = formatDistanceKm(
                        handler.context,
                        it.leg.distance.value.toInt()
                    )
                    var durationSeconds = legDuration(it.leg)
                    // Extra time for the stop on the way
                    if (handler.tripAddresses?.via != null) {
                        // Four minutes are added for the via stop, so a 600 s leg is shown as 840
                        // s formatted in minutes.
                        durationSeconds += 240
                    }
                    handler.view?.showRouteInfo(
                        it,
                        distanceText,
                        formatMinutes(durationSeconds),
                        handler.tripAddresses?.pickup,
                        handler.tripAddresses?.destination,
                        handler.tripAddresses?.via
                    )
                    handler.showRouteTolls(it)
                    handler.fetchDiscounts()
                }
            }
        } else if (directions.isStatusOk && allowScheduleNearMeRefresh) {
            handler.refreshRouteDetails(isDeviation, true)
        } else {
            handler.view?.hideProgress()
            handler.view?.showError(directions.errorMessage)
        }
    }
}

/**
 * Each ready location fix is saved, shown as the current marker and passed to detectAddress, which
 * replaces the pickup. Without a fix, the default location is shown and the camera moves there.
 */
class LocationUpdateListener(
    private val handler: BookTripPresenter
) : LocationHelper.LocationUpdateListener {
    override fun notifyLocation(location: Location?) {
        if (handler.locationHelper.isLocationReady() && location != null) {
            handler.dataManager.saveLastLocation(location)
            handler.detectAddress(location.toLatLng())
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

/**
 * An address with no lines, or one that is not a street address, clears all trip addresses.
 * Otherwise the queried coordinates are written onto the address first, so the pickup keeps the
 * tapped or located point. The result is then sent to the socket and shown as the estimate.
 */
class ReverseGeocodeHandler(
    private val location: LatLng,
    private val bookTripPresenter: BookTripPresenter
) : (Address?) -> Unit {
    override fun invoke(address: Address?) {
        if (address == null || address.maxAddressLineIndex <= -1) {
            bookTripPresenter.tripAddresses = null
            return
        }

        address.latitude = location.latitude
        address.longitude = location.longitude
        val geocodedAddress = GeocodedAddress.fromAddress(address)
        if (geocodedAddress == null || !geocodedAddress.isStreetAddress) {
            bookTripPresenter.tripAddresses = null
            return
        }

        if (bookTripPresenter.tripAddresses == null) {
            bookTripPresenter.tripAddresses = TripRoute()
        }
        bookTripPresenter.tripAddresses?.pickup = GeocodedAddress.fromAddress(address)
        bookTripPresenter.sendNearMeLocation()

        bookTripPresenter.view?.showTripEstimate(bookTripPresenter.tripAddresses?.pickup)
    }
}

private fun addNearMeVehicle(
    bookTripPresenter: BookTripPresenter,
    type: String,
    markerInfo: MarkerInfo
) {
    bookTripPresenter.view?.addVehicleMarker(type, markerInfo)
}

/**
 * The route is drawn from the marker's current position to dest, and only then does the marker
 * take the new position.
 */
private suspend fun BookTripPresenter.loadNearMeVehicle(
    markerInfo: MarkerInfo,
    dest: LatLng,
    source: String
) {
    withContext(Dispatchers.Main) {
        view?.showRoute(source, markerInfo.latLng, dest)
    }
    markerInfo.latLng = dest
}

private fun BookTripPresenter.showVehicleList(vehicleTypes: List<String>) {
    view?.updateVehicleMarkers(vehicleTypes)
}

// The names the booking presenter reads, pointed at the members the models hold.
private val Address2.latLng get() = coordinates
private val Address2.placeQuery get() = getFormattedAddress()
private val Address2.latLngQuery get() = getCoordinatesText()
private val Address2.postcode get() = zipCode
private val Address2.houseNumber get() = houseNo
private val Address2.name get() = poi
/**
 * Reads and writes the address's requestBridgeToll flag; showRouteTolls sets it on the
 * destination.
 */
private var Address2.hasTolls
    get() = requestBridgeToll
    set(value) {
        requestBridgeToll = value
    }
private val Vehicle.position get() = latLng
private val Vehicle.isAlternative get() = isElectric
private val MarkerInfo.position get() = latLng
private fun MarkerInfo.hasMoved(latLng: LatLng) = hasLocationChanged(latLng)
private val Price.amount get() = totalAmount
private val DiscountCode.kind get() = type
private val DiscountCode.amount get() = value
private val PriceTypeBlockingRuleInfo.status get() = ruleFor
private val PushwooshPayload.message get() = description
private val DirectionsResponse.shortestRoute: Route? get() = fastestRoute
private val Card.brand get() = provider
private val Card.category get() = profile
private val Card.expiry get() = cardExpires
private val SystemConfig.Config.seats get() = seatingCapacity
private val SystemConfig.Config.title get() = label
private val SystemConfig.Config.kind get() = configType
private val SystemConfig.Config.iconRes get() = icon
private val SystemConfig.Config.code get() = tag
/**
 * Reads and writes seatingCapacity; onEditTrip stores the person count here.
 */
private var SystemConfig.Config.value
    get() = seatingCapacity
    set(value) {
        seatingCapacity = value
    }
private fun SystemConfig.Attributes.electricOption(context: Context) = buildElectricCar(context)
private fun SystemConfig.Attributes.regularOption(context: Context) = buildRegularCar(context)
private fun SystemConfig.findOption(context: Context, code: String) = getConfigByType(context, code)
/**
 * Position 1 and 2 are the two selections resetBooking and setTripAddresses reset.
 */
private fun SystemConfig.resetSelection(context: Context, position: Int) = updateSeatingCapacity(context, position)
private var SystemConfig.showNews
    get() = isShowNewsFeed
    set(value) {
        isShowNewsFeed = value
    }
private fun BusinessConfig.isNoteEnabled(productType: Int) = isDomainEnabled(productType)
private fun BusinessConfig.isNoteMandatory(productType: Int) = isDomainActive(productType)
private fun BusinessConfig.getNoteHint(productType: Int) = getDomainText(productType)
private fun BusinessConfig.isPriceTypeSelectable(productType: Int) = isDomainAllowed(productType)
private fun BusinessConfig.getPriceTypeMessage(productType: Int) = getDomainNote(productType)
private fun BusinessConfig.isOptionEnabled(option: String, productType: Int) = containsDiscountAttribute(option, productType)
/**
 * Product type 1 is backed by hasPrivateContent and type 2 by hasBusinessContent;
 * hasValidPaymentMethod relies on both.
 */
private fun BusinessConfig.supportsProductTypeOne() = hasPrivateContent
private fun BusinessConfig.supportsProductTypeTwo() = hasBusinessContent
private val BusinessConfig.firstDomain get() = `private`
private val BusinessConfig.secondDomain get() = business
private val DomainDetails.name get() = message
private val UserProfile.userId get() = email
private val UserProfile.login get() = phoneNo
/**
 * "NONE" when the profile has no payment types, else "CARD"; resetBooking prompts to add a payment
 * method on "NONE".
 */
private val UserProfile.paymentState get() = if (paymentTypes.isEmpty()) "NONE" else "CARD"
private val UserProfile.fixedPriceAllowed get() = isFullUser()
private val Trip.isMeterPrice get() = price?.metered == true
private val Trip.priceValue get() = numPersons ?: 0
private val Trip.note get() = comment
private val Trip.paymentMethod get() = payment?.name
private val AddressSet.tripRoute get() = toRoute()
private val NewsFeedItem.ids get() = showOnAppLaunch
/**
 * Returns the id value unchanged.
 */
private fun NewsFeedIds.from(ids: Int) = ids
private fun LocationHelper.hasLocation() = isLocationReady()
private fun LocationHelper.hasPermission() = hasFinePermission()
private fun LocationHelper.requestLocation() = requestPermission()
private fun LocationHelper.start() = connectGoogleApi()
private fun LocationHelper.stop() = disconnect()
private fun NotificationHelper.hasAskedPermission() = getAlreadyRequested()
private fun NotificationHelper.askPermission() = requestNotificationPermission()
