/*
 * Shows one trip passed in through the fragment arguments and switches which sections and buttons
 * are visible by the trip's company status string ("completed", "ongoing", "dispatched",
 * "active"/"booked", "noshow"). onViewCreated reads the Trip parcel and renders it at once through
 * showTrip. It then asks the presenter to load the trip again and wires the click listeners. The
 * presenter answers through the TripView callbacks, which update the shared trip, map and rating
 * fields. Results from the contact and rating sheets come back through listener interfaces and are
 * turned into presenter calls. The view binding is only valid between onCreateView and
 * onDestroyView, so every bind step must run inside that window.
 */
package dk.dorvevo.app.ui.trip_detail

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLngBounds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import app.res.R
import javax.inject.Inject
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import events.PartnerMemberEvent
import app.ui.dialog.HighRatingPrompt
import infobundle.StateInfoBundle
import trip.ui.TripPresenter
import trip.ui.TripView
import app.util.ImageLoaderProvider
import app.util.applyDarkModeListener
import app.util.applyUnderlineRes
import app.util.colorTrailingDot
import app.util.DateFormatter.formatDate
import app.util.show as makeVisible
import app.util.newErrorDialogData
import app.util.setVisibleOrGone
import app.util.loadBitmap as vectorToBitmap
import app.taxi.model.ApiError
import app.taxi.model.RatingInfo
import app.taxi.model.Trip
import app.ui.binding.DetailsBinding
import app.ui.binding.TwoTextBinding
import app.ui.sheet.BaseFragment
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Shows the details of a single trip, including the route map, driver info, pricing breakdown, and rating prompt.
 * Handles trip contact, cancellation and receipt ordering.
 */
class TripDetailFragment : BaseFragment(), TripView,
    CommentDialogFragment.CommentListener,
    RateDriverDialogFragment.RatingListener {

    /**
     * Factory that stores the trip and two flags under the keys "Trip", "isMyTripsDetail" and
     * "isTripInProgress". onViewCreated reads the same keys back, so a renamed key here silently
     * yields a null trip or false flags there.
     */
    companion object {
        fun newInstance(
            trip: Trip,
            isMyTripsDetail: Boolean = false,
            isTripInProgress: Boolean = false
        ): TripDetailFragment {
            val fragment = TripDetailFragment()
            val args = Bundle()
            args.putParcelable("Trip", trip)
            args.putBoolean("isMyTripsDetail", isMyTripsDetail)
            args.putBoolean("isTripInProgress", isTripInProgress)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Nullable backing field for the binding. It is set in onCreateView and set back to null in
     * onDestroyView, so any callback arriving after the view is gone must not reach the binding
     * getter below.
     */
    private var _binding: DetailsBinding? = null

    /**
     * Returns the attached view binding, must only be called while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Injected in onCreate through injector(), so it is usable from onCreateView on. That is where
     * the view is attached; presenter.onDestroy in onDestroyView ends that pairing.
     */
    @Inject
    lateinit var presenter: TripPresenter
    /**
     * Trip currently shown, replaced on every showTrip call. The bind methods copy it into a local
     * val so their null checks smart-cast.
     */
    private var trip: Trip? = null
    /**
     * Null until getMapAsync delivers the map. It is reset in onDestroyView so a recreated view
     * builds a new map instead of drawing on one tied to a destroyed MapView.
     */
    private var map: GoogleMap? = null
    /**
     * Last value reported by ratingBar1. onRatingSubmitted(RatingInfo) copies it into the details
     * it sends, so it stays 0 if the bar was never touched.
     */
    private var rating = 0f
    /**
     * Read from the arguments. It chooses the send-receipt label for button4 and decides what
     * dismissing the booking-cancelled dialog does.
     */
    private var myTripsDetail = false
    /**
     * Read from the arguments. It is passed to cancelTrip and disables button3 for active or
     * booked trips.
     */
    private var tripInProgress = false
    /**
     * Created on first use and then reused for every contact request. Its listener is this
     * fragment, so the typed message arrives in onCommentSubmitted, and the text field starts with
     * the contact-driver label.
     */
    val contactDriverSheet by lazy {
        CommentDialogFragment().apply {
            listener = this@TripDetailFragment
            draftText = this@TripDetailFragment.getString(R.string.label_contact_driver)
        }
    }
    /**
     * Created lazily and reused. Its listener is this fragment, so its result arrives in
     * onRatingSubmitted(RatingInfo). showCancelRequestSheet opens it and the no-argument
     * onRatingSubmitted closes it.
     */
    private val cancelRequestSheet by lazy {
        RateDriverDialogFragment().apply {
            listener = this@TripDetailFragment
        }
    }

    /**
     * Held as a Lazy object rather than through a delegate, so onDestroyView can ask
     * isInitialized() and cancel only a timer that was actually created.
     */
    private val countdownTimer = lazy { TripDetailCountdown() }

    /**
     * Wires the buttons and the rating bar to their handlers.
     */
    private fun bindClickListeners() {
        // Back icon. It is made visible only when the host is TripDetailActivity, and the click
        // does nothing under any other host.
        binding.iconImage4.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                if (activity is TripDetailActivity) {
                    (activity as TripDetailActivity?)!!.onBackPressed()
                }
            }
        })
        // Both buttons are disabled to block a second cancel or contact while the request runs.
        // showError re-enables both, and resetContactForm re-enables button2.
        binding.button1.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                // Copied to a local so the null check holds for the calls below even if the field
                // is replaced meanwhile.
                val trip = trip
                if (trip != null) {
                    binding.button1.isEnabled = false
                    binding.button2.isEnabled = false
                    // The third argument is true only when the trip's payment profile is exactly
                    // "creditcard"; a missing payment or any other profile gives false.
                    presenter.cancelTrip(
                        trip.id,
                        myTripsDetail,
                        trip.payment != null && "creditcard" == trip.payment?.profile,
                        tripInProgress
                    )
                }
            }
        })
        // Posts the trip as a sticky event, so a subscriber that registers later still receives
        // it, then shows progress and closes this screen. showTrip labels this button "edit
        // booking" for active and booked trips.
        binding.button3.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                if (trip != null) {
                    EventBus.getDefault().postSticky(trip)
                    showProgress(true)
                    closeScreen(true)
                }
            }
        })
        // Opens the shared contact sheet; the message the user submits comes back through
        // onCommentSubmitted.
        binding.button2.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                if (trip != null) {
                    contactDriverSheet.show(childFragmentManager, "dialog")
                }
            }
        })
        // The countdown starts before the request so the button is already disabled while the
        // receipt is requested. Only the timer's onFinish enables it again, 30 seconds later.
        binding.button4.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                val trip = trip
                if (trip != null) {
                    startCountdown()
                    presenter.sendReceipt(trip)
                }
            }
        })
        // Each change stores the new value and sends it to the presenter straight away. The call
        // requires trip.id and trip.driver to be non-null because of the !! operators.
        binding.ratingBar1.setOnRatingBarChangeListener { ratingBar: RatingBar?, rating: Float, fromUser: Boolean ->
            this.rating = rating
            val trip = trip
            if (trip != null) {
                presenter.submitRating(
                    trip.id!!.toString(), rating,
                    trip.driver!!
                )
            }
        }
    }

    /**
     * Fills the driver card in sectionGroup7 with rating, name, photo and taxi number, and writes
     * the same name and number into the extraText8/extraText9 fields used by the completed card.
     * When there is no trip or no driver, sectionGroup7 is hidden instead.
     */
    private fun bindDriverCard() {
        // These are cleared first, except for a no-show trip, whose phoneText and addressText
        // are made visible in showTrip.
        setVisibleOrGone(binding.phoneText, "noshow" == trip?.company?.status)
        setVisibleOrGone(binding.addressText, "noshow" == trip?.company?.status)
        val trip = trip
        val driver = trip?.driver
        if (trip != null && driver != null) {
            makeVisible(binding.sectionGroup7)
            binding.ratingBar2.rating = trip.ratingValue
            binding.extraText8.contentDescription =
                getString(R.string.label_driver) + ". " + driver.name
            binding.nameText.text = driver.name
            binding.extraText8.text = driver.name
            binding.feeText.text = resources.getString(R.string.title_driver_card)
            // Loads the driver photo with Coil into iconImage2, cropped to a circle, with the
            // placeholder shown both while loading and on error.
            ImageLoaderProvider.getInstance(requireContext())
                .enqueue(
                    ImageRequest.Builder(binding.iconImage2.context).data(driver.imageUrl)
                        .target(binding.iconImage2)
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .transformations(CircleCropTransformation())
                        .build()
                )
            // Loads the same photo into iconImage3, the view bindCompletedDriverCard also targets,
            // so both cards have an image whichever is shown later.
            ImageLoaderProvider.getInstance(requireContext())
                .enqueue(
                    ImageRequest.Builder(binding.iconImage3.context).data(driver.imageUrl)
                        .target(binding.iconImage3)
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .transformations(CircleCropTransformation())
                        .build()
                )
            val vehicle = trip.vehicle
            if (vehicle != null) {
                val regNo = vehicle.regNo
                if (regNo != null) {
                    // The formatted taxi number goes to totalText and extraText9. The spoken
                    // description puts the taxi-number label before the plate.
                    binding.totalText.text = String.format(
                        getString(R.string.pl_taxi_number, regNo)
                    )
                    binding.extraText9.contentDescription =
                        getString(R.string.label_taxi_number) + ". " + regNo
                    binding.extraText9.text = String.format(
                        getString(R.string.pl_taxi_number, regNo)
                    )
                }
            }
        } else {
            setVisibleOrGone(binding.sectionGroup7, false)
        }
    }

    /**
     * Used for completed or no-show trips that have not been rated yet. It hides the driver card
     * in sectionGroup7 and shows sectionGroup9 with the driver's name, photo and taxi number, or
     * hides sectionGroup9 when there is no trip or driver.
     */
    private fun bindCompletedDriverCard() {
        setVisibleOrGone(binding.sectionGroup7, false)
        val trip = trip
        val driver = trip?.driver
        if (trip != null && driver != null) {
            makeVisible(binding.sectionGroup9)
            binding.extraText8.text = driver.name
            ImageLoaderProvider.getInstance(requireContext())
                .enqueue(
                    ImageRequest.Builder(binding.iconImage3.context).data(driver.imageUrl)
                        .target(binding.iconImage3)
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .transformations(CircleCropTransformation())
                        .build()
                )
            binding.extraText8.contentDescription =
                getString(R.string.label_driver) + ". " + driver.name
            val vehicle = trip.vehicle
            if (vehicle != null) {
                val regNo = vehicle.regNo
                if (regNo != null) {
                    binding.extraText9.text = String.format(
                        getString(R.string.pl_taxi_number, regNo)
                    )
                    binding.extraText9.contentDescription =
                        getString(R.string.label_taxi_number) + ". " + regNo
                }
            }
        } else {
            setVisibleOrGone(binding.sectionGroup9, false)
        }
    }

    /**
     * Writes the payment line into noteText according to the payment profile. A null profile or
     * one not listed leaves noteText as it was.
     */
    private fun bindPaymentDetails() {
        val trip = trip
        if (trip != null) {
            val payment = trip.payment
            if (payment != null && payment.profile != null) {
                when (payment.profile) {
                    "cash" -> {
                        // Cash counts as paid only when the company status is exactly "completed";
                        // every other status shows the unpaid label.
                        binding.noteText.text =
                            if (trip.company?.status != "completed")
                                getString(R.string.label_cash_unpaid)
                            else getString(R.string.label_cash_paid)
                    }

                    "creditcard" -> binding.noteText.text = payment.name + " " +
                            String.format(
                                getString(R.string.credit_card_mask_short),
                                payment.cardNo.substring(
                                    payment.cardNo.length - 4
                                )
                            )

                    "account", "voucher" -> binding.noteText.text =
                        payment.profile.replaceFirstChar { it.uppercaseChar() } + " " + payment.accountNo

                    else -> {}
                }
            }
        }
    }

    /**
     * Builds the payment line for a no-show trip. "creditcard" and "voucher" get their own labels,
     * and any other profile, null included, gets the generic label. The result goes into
     * addressText, which showTrip makes visible for "noshow".
     */
    private fun bindNoShowPayment() {
        val trip = trip
        if (trip != null) {
            var profile = trip.payment?.profile
            profile = if ("creditcard" == profile) {
                getString(R.string.label_payment_creditcard)
            } else if ("voucher" == profile) {
                getString(R.string.label_payment_voucher)
            } else {
                getString(R.string.label_payment_other)
            }
            binding.addressText.text = getString(R.string.label_payment_prefix) + profile
        }
    }

    /**
     * Fills the fare section with the card fee, discounts and the final amount.
     * The section is hidden when there is no trip or the trip has a fixed price without eco data.
     */
    private fun bindFareBreakdown() {
        val trip = trip
        // Hides the fare section for a fixed-price trip without eco data. The !! on company relies
        // on showTrip calling this only after it has checked that company is non-null.
        if (trip == null || (trip.hasPrice() && !trip.company!!.isEcoData)) {
            setVisibleOrGone(binding.sectionGroup5, false)
            // For large-group trips the hidden section changes which separator is needed, so
            // separator7 is shown and separator8 hidden.
            if (this.trip?.isLargeGroup == true) {
                makeVisible(binding.separator7)
                setVisibleOrGone(binding.separator8, false)
            }
            return
        }
        // Without a price object the section is left as it is.
        val price = trip.price ?: return
        // Uses the first price detail named "creditcardfee". A positive fee shows its own row and
        // the total plus the fee.
        val creditFee = price.priceDetails?.firstOrNull { p -> p.name == "creditcardfee" }?.price
        if (creditFee != null && creditFee > 0) {
            makeVisible(binding.sectionGroup6)
            // A whole-number fee uses the plain currency string and a fractional one the decimal
            // string. A fee of 5.0 has 5.0 % 1 == 0.0 and picks pl_price_currency, while 4.5 picks
            // the decimal form, and a total of 100 then shows 104.5.
            val resId =
                if (creditFee % 1 == 0.0) R.string.pl_price_currency else R.string.pl_price_currency_decimal
            binding.distanceText.text = getString(resId, creditFee)
            binding.extraText4.text =
                getString(resId, (price.totalAmount ?: .0) + creditFee)
        }
        if (trip.hasPrice() && trip.company?.isEcoData != true) return
        makeVisible(binding.sectionGroup5)
        val priceId = R.string.pl_price_currency
        val priceFormat = getString(priceId)
        val total =
            if (trip.company?.status == "noshow") 0.0 else price.totalAmount
        binding.extraText3.text = String.format(priceFormat, total)
        binding.extraText1.text = getString(
            if (trip.hasPrice()) R.string.label_price_title_fixed else R.string.label_price_title
        )
        // Starts from the charged total; the branches below change it to the amount before
        // discounts. tripPrice stays 0 unless an estimate is computed.
        var totalPrice = trip.price?.totalAmount ?: 0.0
        var tripPrice = 0.0
        if (trip.hasPrice()) {
            binding.statusText.text = getString(R.string.label_price_status_fixed)
            if (trip.company?.isEcoData == true) {
                // For a fixed price with eco data and a discount percentage, the price before the
                // discount is rebuilt. With a total of 80 and discountAttribute 20, 80 / ((100 -
                // 20) / 100.0) = 100, and the discount row shows -20.
                if (trip.discountAttribute != 0) {
                    totalPrice =
                        price.totalAmount!! / ((100 - trip.discountAttribute) / 100.0)
                    val priceTwo = TwoTextBinding.inflate(layoutInflater)
                    priceTwo.titleText.text = getString(R.string.label_discount)
                    priceTwo.valueText.text = "-" + getString(
                        priceId,
                        if (trip.company?.status == "noshow") 0.0 else totalPrice - price.totalAmount!!
                    )
                    // Removes rows left by an earlier call before adding the single discount row,
                    // so calling showTrip again does not stack rows.
                    binding.contentLayout2.removeAllViews()
                    binding.contentLayout2.addView(priceTwo.root)
                }
            }
        } else {
            // Metered trip: the rows are cleared, then each price detail is read by name.
            // "timefee" gives the time and "distancefee" the distance. "attrib" is subtracted from
            // totalPrice and "discount" added back, and "start" and unknown names are ignored.
            // With a total of 120, attrib 20 and discount 10, totalPrice becomes 110.
            binding.statusText.text = getString(R.string.label_price_status)
            binding.contentLayout2.removeAllViews()
            var distance = 0
            var time = 0
            var attr = 0.0
            var discount = 0.0
            val priceDetails = price.priceDetails
            if (priceDetails != null) {
                for (priceDetail in priceDetails) {
                    when (priceDetail.name) {
                        "timefee" -> time = priceDetail.time
                        "distancefee" -> distance = priceDetail.distance
                        "attrib" -> {
                            totalPrice -= if (priceDetail.price != null) priceDetail.price!! else 0.0
                            attr =
                                if (priceDetail.price != null) priceDetail.price!! else 0.0
                        }

                        "start" -> {}

                        "discount" -> {
                            discount =
                                if (priceDetail.price != null) priceDetail.price!! else 0.0
                            totalPrice += discount
                        }
                    }
                }
            }
            // An estimate is made only when both distance and time were found. If the trip model
            // or its estimate is null, tripPrice falls back to totalPrice, which makes
            // tripDiscount zero and skips the reduction row.
            if (distance != 0 && time != 0) {
                val tripModel = presenter.buildTripModel(trip)
                tripPrice =
                    tripModel?.estimatePrice(distance, time)?.toDouble() ?: totalPrice
                // Difference between the estimate and the adjusted total. An estimate of 130
                // against 110 adds a reduction row of -20.
                val tripDiscount = tripPrice - totalPrice
                if (tripDiscount > 0) {
                    val twoText = TwoTextBinding.inflate(layoutInflater)
                    twoText.titleText.text = getString(R.string.label_price_reduction)
                    twoText.valueText.text = "-" + getString(
                        priceId,
                        if (trip.company?.status == "noshow") 0.0 else tripDiscount
                    )
                    binding.contentLayout2.addView(twoText.root)
                }
                // The accent-coloured subtotal row appears only when a reduction row was added.
                // The attributes and discount rows then follow it in that order, each only when
                // its amount is positive.
                if (discount > 0 || attr > 0) {
                    if (tripDiscount > 0) {
                        val twoText = TwoTextBinding.inflate(layoutInflater)
                        twoText.titleText.text = getString(R.string.label_subtotal)
                        twoText.valueText.text =
                            getString(priceId, if (trip.company?.status == "noshow") 0.0 else totalPrice)
                        twoText.titleText.setTextColor(
                            ContextCompat.getColor(
                                safeContext(),
                                R.color.accent
                            )
                        )
                        twoText.valueText.setTextColor(
                            ContextCompat.getColor(safeContext(), R.color.accent)
                        )
                        binding.contentLayout2.addView(twoText.root)
                    }
                    if (attr > 0) {
                        val twoText = TwoTextBinding.inflate(layoutInflater)
                        twoText.titleText.text = getString(R.string.label_attributes)
                        twoText.valueText.text =
                            getString(priceId, if (trip.company?.status == "noshow") 0.0 else attr)
                        binding.contentLayout2.addView(twoText.root)
                    }
                    if (discount > 0) {
                        val priceTwo = TwoTextBinding.inflate(layoutInflater)
                        priceTwo.titleText.text = getString(R.string.label_discount)
                        priceTwo.valueText.text = "-" + getString(
                            priceId, if (trip.company?.status == "noshow")
                                0.0 else discount
                        )
                        binding.contentLayout2.addView(priceTwo.root)
                    }
                }
            }
        }
        // Chooses the figure in extraText2. For a metered trip whose estimate is not below the
        // adjusted total, it shows the estimate when that is positive, otherwise it leaves the
        // text unchanged. A fixed price with eco data, or an estimate below the total, shows
        // totalPrice instead. A metered estimate of 130 against 110 shows 130; an estimate of 100
        // against 110 shows 110.
        if ((!trip.hasPrice() || trip.company?.isEcoData != true) && !(tripPrice < totalPrice)) {
            if (!trip.hasPrice() && tripPrice > 0) binding.extraText2.text = String.format(
                priceFormat,
                if (trip.company?.status == "noshow") 0.0 else tripPrice
            )
        } else binding.extraText2.text = String.format(
            priceFormat,
            if (trip.company?.status == "noshow") 0.0 else totalPrice
        )
    }

    /**
     * Zooms the trip map to fit pickup, via, and destination markers and draws the route polyline.
     * No-op if the map has not loaded or the trip or its addresses are missing.
     */
    private fun fitMapToRoute() {
        val map = map
        val trip = trip
        if (map != null && trip != null) {
            // Clears the map first so calling this again, for example after a new rating, does not
            // leave duplicate markers or lines.
            map.clear()
            val route = trip.addresses
            if (route != null) {
                val bounds = LatLngBounds.Builder()
                var marker = map.addMarker(
                    MarkerOptions()
                        .position(route.pickup.coordinates)
                        .icon(vectorToBitmap(R.drawable.marker_pickup, safeContext())?.let { BitmapDescriptorFactory.fromBitmap(it) })
                )
                // The pickup position is added to the bounds only when addMarker returned a
                // marker.
                if (marker != null) {
                    bounds.include(marker.position)
                }
                if (route.via != null) {
                    marker = map.addMarker(
                        MarkerOptions()
                            .position(route.via!!.coordinates)
                            .icon(vectorToBitmap(R.drawable.marker_via, safeContext())?.let { BitmapDescriptorFactory.fromBitmap(it) })
                    )
                    bounds.include(marker!!.position)
                }
                if (route.destination != null) {
                    marker = map.addMarker(
                        MarkerOptions()
                            .position(route.destination!!.coordinates)
                            .icon(vectorToBitmap(R.drawable.marker_destination, safeContext())?.let { BitmapDescriptorFactory.fromBitmap(it) })
                    )
                    bounds.include(marker!!.position)
                }
                // Decodes the route string in the encoded polyline format used by Google Maps and
                // draws it 8 px wide in the route colour. Every point is also added to the bounds
                // so a route that bends beyond the markers stays in view.
                if (trip.route?.polyline != null && trip.route?.polyline?.isNotEmpty() == true) {
                    val polyLine = PolyUtil.decode(trip.route?.polyline)
                    val polyLineOptions = PolylineOptions().addAll(polyLine)
                        .color(ContextCompat.getColor(safeContext(), R.color.route_line))
                        .width(8f)
                    map.addPolyline(polyLineOptions)
                    for (latLng in polyLineOptions.points) bounds.include(latLng)
                }
                // Moves the camera to the collected bounds with 10 px padding, with no animation.
                map.moveCamera((CameraUpdateFactory.newLatLngBounds(bounds.build(), 10)))
            }
        }
    }

    /**
     * Populates the reference ID, pickup time, route addresses, and vehicle type chip.
     * Also triggers [HighRatingPrompt] inside [TripDetailActivity] when the trip is rated five stars or more.
     */
    private fun bindTripInfo() {
        val trip = trip
        if (trip != null) {
            val route = trip.addresses
            if (route != null) {
                // Pickup text and its spoken description, which puts the pickup label first.
                binding.titleText.text = route.pickup.toString()
                binding.titleText.contentDescription =
                    getString(R.string.label_pickup) + ". " + route.pickup
                if (route.destination != null) {
                    // The via row (sectionGroup10) is shown only when there is a via address, and
                    // separator1 only when there is none, so exactly one of the two appears when a
                    // destination exists.
                    setVisibleOrGone(
                        binding.sectionGroup10,
                        route.via != null
                    )
                    setVisibleOrGone(
                        binding.separator1,
                        route.via == null
                    )
                    makeVisible(binding.separator14)
                    makeVisible(binding.subtitleText)
                    binding.subtitleText.text =
                        route.destination.toString()
                    binding.subtitleText.contentDescription =
                        getString(R.string.label_destination) + ". " + route.destination
                    if (route.via != null) {
                        binding.priceText.text =
                            route.via.toString()
                        binding.priceText.contentDescription =
                            getString(R.string.label_via) + ". " + route.via
                    }
                } else {
                    // Without a destination, every destination and via view is hidden, and the via
                    // text is not filled in.
                    setVisibleOrGone(binding.sectionGroup10, false)
                    setVisibleOrGone(binding.separator1, false)
                    setVisibleOrGone(binding.separator14, false)
                    setVisibleOrGone(binding.subtitleText, false)
                    setVisibleOrGone(binding.priceText, false)
                }
            }
            // pickupTime is parsed with the fixed ISO-like pattern and reformatted with the
            // localised pattern from resources. The same formatted date is built again for the
            // spoken description.
            binding.extraText7.text = formatDate(
                trip.pickupTime, "yyyy-MM-dd'T'HH:mm:ss",
                getString(R.string.pl_trip_detail_date_format)
            )
            binding.extraText5.text = trip.id
            binding.extraText7.contentDescription = getString(R.string.label_date) + ". " +
                    formatDate(
                        trip.pickupTime,
                        "yyyy-MM-dd'T'HH:mm:ss", getString(R.string.pl_trip_detail_date_format)
                    )
            // The pair holds a drawable id and a format-string id; -1 in either means there is no
            // icon. For a large group with both ids set, the icon is shown and numPersons fills
            // the string, so 6 people puts 6 into that text.
            val vehicleIconPair = trip.getVehicleIconPair()
            if (trip.isLargeGroup && vehicleIconPair.first != -1 && vehicleIconPair.second != -1) {
                setVisibleOrGone(binding.sectionGroup1, true)
                binding.photoImage.setImageResource(vehicleIconPair.first)
                binding.dateText.text = String.format(
                    getString(vehicleIconPair.second),
                    trip.numPersons
                )
            } else setVisibleOrGone(binding.sectionGroup1, false)
            if (getActivity() is TripDetailActivity && trip.ratingValue >= 5.0f) {
                HighRatingPrompt.show(safeContext(), childFragmentManager)
            }
        }
    }

    /**
     * Stores the trip, then sets visibility by status and binds the cards, the trip info and,
     * except for no-show trips, the payment and fare. A trip without a company is stored but
     * nothing is drawn. An unknown status changes no visibility but still runs the binding steps.
     */
    override fun showTrip(trip: Trip) {
        this.trip = trip
        if (trip.company != null) {
            when (trip.company?.status) {
                "completed" -> {
                    makeVisible(binding.separator5)
                    setVisibleOrGone(binding.sectionGroup2, false)
                    setVisibleOrGone(binding.sectionGroup4, false)
                    setVisibleOrGone(binding.button1, false)
                    setVisibleOrGone(
                        binding.button4,
                        presenter.isSignedIn() && getActivity() !is TripDetailActivity
                    )
                    // The receipt button is enabled under the same condition that lets
                    // bindFareBreakdown show the fare: the trip is metered, or it has eco data.
                    binding.button4.isEnabled = !trip.hasPrice() || trip.company!!.isEcoData
                    // A rated completed trip hides the rating form and shows the map.
                    // mapView.onCreate and getMapAsync run only while map is null, so later calls
                    // only refit the route. Gestures, the toolbar and the zoom controls are turned
                    // off, and the empty click listener makes taps do nothing.
                    if (trip.ratingValue > 0) {
                        setVisibleOrGone(binding.contentConstraintLayout, false)
                        makeVisible(binding.sectionGroup3)
                        if (map == null) {
                            binding.mapView.onCreate(null)
                            binding.mapView.getMapAsync { googleMap: GoogleMap ->
                                MapsInitializer.initialize(safeContext())
                                map = googleMap
                                map!!.uiSettings.setAllGesturesEnabled(false)
                                map!!.uiSettings.setMapToolbarEnabled(false)
                                map!!.uiSettings.setZoomControlsEnabled(false)
                                applyDarkModeListener(safeContext(), googleMap)
                                map!!.setOnMapClickListener { }
                                fitMapToRoute()
                            }
                        } else fitMapToRoute()
                    } else {
                        setVisibleOrGone(binding.sectionGroup3, false)
                        makeVisible(binding.contentConstraintLayout)
                    }
                }

                "ongoing" -> {
                    // An ongoing trip hides all status sections, the receipt button and the cancel
                    // button.
                    setVisibleOrGone(binding.separator5, false)
                    setVisibleOrGone(binding.sectionGroup2, false)
                    setVisibleOrGone(binding.sectionGroup3, false)
                    setVisibleOrGone(binding.sectionGroup4, false)
                    setVisibleOrGone(binding.contentConstraintLayout, false)
                    setVisibleOrGone(binding.button4, false)
                    setVisibleOrGone(binding.button1, false)
                }

                "dispatched" -> {
                    // A dispatched trip shows sectionGroup4 together with the cancel button.
                    setVisibleOrGone(binding.separator5, false)
                    setVisibleOrGone(binding.sectionGroup2, false)
                    setVisibleOrGone(binding.sectionGroup3, false)
                    setVisibleOrGone(binding.contentConstraintLayout, false)
                    setVisibleOrGone(binding.button4, false)
                    makeVisible(binding.sectionGroup4)
                    makeVisible(binding.button1)
                }

                "active", "booked" -> {
                    // An active or booked trip shows sectionGroup2 with the cancel button and
                    // underlines button3 as "edit booking".
                    setVisibleOrGone(binding.separator5, false)
                    setVisibleOrGone(binding.sectionGroup4, false)
                    setVisibleOrGone(binding.sectionGroup3, false)
                    setVisibleOrGone(binding.contentConstraintLayout, false)
                    setVisibleOrGone(binding.button4, false)
                    makeVisible(binding.sectionGroup2)
                    makeVisible(binding.button1)
                    binding.button3.applyUnderlineRes(requireContext(), R.string.label_edit_booking)
                    // Editing is blocked while the trip is flagged as in progress by the
                    // arguments.
                    binding.button3.isEnabled = !tripInProgress
                }

                "noshow" -> {
                    // A no-show trip gets its own title, with the trailing dot coloured, and its
                    // own rating label. The rating form is shown only while the trip is still
                    // unrated.
                    binding.amountLabel.text = colorTrailingDot(
                        requireContext(),
                        getString(R.string.title_trip_detail_for_no_show)
                    )
                    binding.ratingLabel.text = getString(R.string.label_no_show)
                    setVisibleOrGone(binding.sectionGroup2, false)
                    setVisibleOrGone(binding.button1, false)
                    setVisibleOrGone(binding.sectionGroup8, false)
                    makeVisible(binding.phoneText)
                    makeVisible(binding.addressText)
                    bindNoShowPayment()
                    setVisibleOrGone(
                        binding.contentConstraintLayout,
                        trip.ratingValue <= 0
                    )
                }
            }
            // Unrated completed or no-show trips get the completed driver card; every other case
            // gets the full driver card.
            if (trip.ratingValue <= 0 && ("completed" == trip.company!!.status || "noshow" == trip.company!!.status)) bindCompletedDriverCard()
            else bindDriverCard()
            bindTripInfo()
            // The payment and fare steps are skipped for no-show trips, whose payment line was
            // already written by bindNoShowPayment.
            if ("noshow" != trip.company!!.status) {
                bindPaymentDetails()
                bindFareBreakdown()
            }
        }
    }

    /**
     * Also clears the contact sheet's input so the next time it opens it starts empty.
     */
    override fun resetContactForm() {
        binding.button2.isEnabled = true
        contactDriverSheet.clearInput()
    }

    /**
     * Disables the receipt button before starting the timer; onFinish enables it again. The first
     * call creates the timer.
     */
    fun startCountdown() {
        binding.button4.isEnabled = false
        countdownTimer.value.start()
    }

    /**
     * Checks isVisible first so a sheet that is already showing is not shown a second time.
     */
    override fun showCancelRequestSheet() {
        if (!cancelRequestSheet.isVisible) {
            cancelRequestSheet.show(childFragmentManager, "dialog")
        }
    }

    /**
     * Presenter callback that closes the rating sheet if it is open.
     */
    override fun onRatingSubmitted() {
        if (cancelRequestSheet.isVisible) cancelRequestSheet.dismiss()
    }

    /**
     * Sends the text typed in the contact sheet for the current trip; nothing is sent when no trip
     * is set.
     */
    override fun onCommentSubmitted(message: String) {
        val trip = trip
        if (trip != null) {
            presenter.contactDriver(trip.id, message)
        }
    }

    /**
     * Puts the last rating-bar value into the details before sending them; trip.id and trip.driver
     * must be non-null.
     */
    override fun onRatingSubmitted(ratingInfo: RatingInfo) {
        ratingInfo.rating = rating
        val trip = trip
        if (trip != null) {
            presenter.submitRatingDetails(
                trip.id!!.toString(), ratingInfo, trip.driver!!
            )
        }
    }

    /**
     * Posts a sticky counter-update event with an empty first argument and the given count, then
     * leaves the screen.
     */
    override fun updateCounter(count: Int) {
        EventBus.getDefault().postSticky(
            PartnerMemberEvent(
                "",
                count,
                PartnerMemberEvent.PasswordEventType.EVENT_UPDATE_COUNTER
            )
        )
        popBack()
    }

    /**
     * The popup is shown only when hosted by TripDetailActivity.
     */
    override fun showErrorPopup() {
        if (activity is TripDetailActivity) binding.errorPopup.showDefault(1)
    }

    /**
     * The cancel and contact buttons are re-enabled even when apiError is null. A show that fails with
     * IllegalStateException is reported instead of crashing.
     */
    override fun showError(apiError: ApiError?) {
        if (apiError != null) {
            try {
                // Shown with an empty fragment tag.
                newErrorDialogData(apiError.title, apiError.message).show(
                    childFragmentManager,
                    ""
                )
            } catch (e: IllegalStateException) {
                Timber.e(e)
            }
        }
        binding.button1.isEnabled = true
        binding.button2.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens before onCreateView, which is the first place the presenter is used.
        injector().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching it to the container, which the fragment does
        // itself. The presenter gets this view before the binding is returned.
        _binding = DetailsBinding.inflate(inflater, container, false)
        presenter.attachView(this)
        return binding.root
    }

    /**
     * Each map lifecycle call catches NullPointerException and passes it to `Timber.e` instead
     * of crashing.
     */
    override fun onDestroyView() {
        // Order matters here. The timer is cancelled because its onTick and onFinish write to the
        // binding, which is nulled a few lines later. The map is dropped so a new view creates it
        // again, the presenter is told, and the binding is cleared before super.
        try {
            binding.mapView.onDestroy()
        } catch (e: NullPointerException) {
            Timber.e(e)
        }
        if (countdownTimer.isInitialized()) countdownTimer.value.cancel()
        map = null
        presenter.onDestroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Passes low-memory events on to the MapView, which depends on its host forwarding
        // lifecycle calls.
        try {
            binding.mapView.onLowMemory()
        } catch (e: NullPointerException) {
            Timber.e(e)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Pauses the MapView together with the fragment.
            binding.mapView.onPause()
        } catch (e: NullPointerException) {
            Timber.e(e)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Resumes the MapView together with the fragment.
            binding.mapView.onResume()
        } catch (e: NullPointerException) {
            Timber.e(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // API 33 and later use the typed getParcelable. Older versions read an untyped Parcelable
        // and safe-cast it. A missing or wrong-typed entry gives null, and the screen is then
        // popped.
        val trip: Trip? = if (args != null) {
            if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("Trip", Trip::class.java)
            } else {
                args.getParcelable<Parcelable>("Trip") as? Trip
            }
        } else null
        myTripsDetail = arguments?.getBoolean("isMyTripsDetail", false) ?: false
        tripInProgress = arguments?.getBoolean("isTripInProgress", false) ?: false
        // Under TripDetailActivity the scroll view gets the screen background and the back icon is
        // shown. extraLabel appears only under other hosts.
        if (getActivity() is TripDetailActivity) {
            binding.scrollView.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.background)
            )
            makeVisible(binding.iconImage4)
        }
        setVisibleOrGone(binding.extraLabel, getActivity() !is TripDetailActivity)
        // The trip from the arguments is drawn at once, before presenter.loadTrip answers, and the
        // click listeners are bound only once a trip exists.
        if (trip != null) {
            if (myTripsDetail) binding.button4.text = getString(R.string.label_send_receipt)
            showTrip(trip)
            presenter.loadTrip(trip.id)
            bindClickListeners()
        } else popBack()
    }

    /**
     * Stores the new rating on the trip and hides the rating form. For a completed trip it shows
     * the map the same way showTrip does, but without turning gestures off. It then rebinds the
     * driver card and shows the high-rating prompt in TripDetailActivity for ratings of 5 or more.
     */
    override fun onRatingReceived(newRating: Float) {
        trip?.rating = newRating
        setVisibleOrGone(binding.contentConstraintLayout, false)
        if ("completed" == trip?.company?.status) {
            makeVisible(binding.sectionGroup3)
            if (map == null) {
                binding.mapView.onCreate(null)
                binding.mapView.getMapAsync { googleMap: GoogleMap ->
                    MapsInitializer.initialize(safeContext())
                    map = googleMap
                    applyDarkModeListener(safeContext(), map)
                    fitMapToRoute()
                }
            } else fitMapToRoute()
        }
        bindDriverCard()
        if (getActivity() is TripDetailActivity && newRating >= 5.0f) {
            HighRatingPrompt.show(safeContext(), childFragmentManager)
        }
    }

    /**
     * Posts a sticky cancellation event carrying the trip id, or an empty string when no trip is
     * set, then leaves the screen.
     */
    override fun onTripCancelled() {
        EventBus.getDefault().postSticky(
            PartnerMemberEvent(
                trip?.id ?: "",
                PartnerMemberEvent.PasswordEventType.EVENT_TRIP_CANCELLED
            )
        )
        popBack()
    }

    override fun showBookingCancelledDialog() {
        val dialog = StateInfoDialog.create(
            StateInfoBundle(
                title = getString(R.string.label_booking_cancelled),
                description = getString(R.string.text_card_booking_cancelled),
                primaryLabel = getString(R.string.label_ok)
            )
        )
        // When the dialog is dismissed, a screen not opened from my trips asks the presenter to
        // load stars; otherwise it finishes as a cancelled trip.
        dialog.dismissListener = object : StateInfoDialog.DismissListener {
            override fun onDismissed(yes: Boolean) {
                if (!myTripsDetail) presenter.loadStars()
                else onTripCancelled()
            }
        }
        // Not cancelable, so only the dialog's own button can dismiss it and run the listener.
        dialog.isCancelable = false
        try {
            // If showing fails with IllegalStateException, the exception is sent to Crashlytics
            // instead of crashing.
            dialog.show(childFragmentManager, "dialog_fragment")
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Shows the remaining seconds on the receipt button and re-enables it after 30 seconds.
     */
    private inner class TripDetailCountdown : CountDownTimer(30 * 1000L, 1000L) {
        /**
         * Restores the send-receipt label and enables the button once the 30 seconds have run out.
         */
        override fun onFinish() {
            binding.button4.text = getString(R.string.label_send_receipt)
            binding.button4.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left using integer division, so 12,400 ms displays "12".
            binding.button4.text = (millisUntilFinished / 1000).toString()
        }
    }

    /**
     * Fixed name this fragment reports to BaseFragment.
     */
    override fun screenName(): String {
        return "Trip Detail Screen"
    }
}
