/*
 * Shows a bottom dialog with one trip's pickup time and address, loaded by order id, and a button
 * that opens MonitorTripActivity for that order and then finishes the host activity. The order id
 * comes in as the "OrderId" argument set by newInstance, and an empty id dismisses the dialog at
 * once. The repository must be given through setTripRepository before the view is created, because
 * onViewCreated starts the load. The dialog cannot be cancelled, so only the close image or the
 * action button leave it, and the pending request is disposed in onDestroyView.
 */
package dk.dorvevo.app.ui.monitor_trip

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.BaseDialogFragment
import app.booking2.DataManager as ApiRepository
import app.ui.binding.ItemDetailBinding
import app.ui.binding.RootOnlyBinding
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import app.taxi.model.Trip
import app.res.ResourceIdsSetOne
import app.res.ResourceIdsSetTwo
import app.util.DateFormatter
import app.util.NetworkUtils
import app.util.disposeIfActive
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BookingOptionsFragment : BaseDialogFragment() {

    private val presenter: ActionBottomSheet by lazy { ActionBottomSheet() }

    /**
     * Set only through setTripRepository; while it is null, the safe-call chain in loadTripDetails
     * makes no request and the title stays as laid out.
     */
    private var tripRepository: ApiRepository? = null

    private var binding: RootOnlyBinding? = null
    /**
     * Bound to the same root as binding, so both name views in one tree.
     */
    private var contentBinding: ItemDetailBinding? = null

    /**
     * Latest request; it is disposed before each new load and in onDestroyView, so its callbacks
     * do not run once the views are dropped.
     */
    private var subscription: io.reactivex.disposables.Disposable? = null

    /**
     * Stays empty when the argument is missing, and the action button then does nothing.
     */
    private var orderId = ""

    /**
     * Set only from a successful response with a body; until then the action button ignores taps.
     */
    private var trip: Trip? = null

    override fun getScreenName(): String =
        "Booking Options Screen"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The !! throws if the new dialog has no window.
        dialog.window!!.attributes.windowAnimations = ResourceIdsSetTwo.dialogAnimation
        // Injection happens here, before onCreateView and onViewCreated run.
        getComponent().injectBookingOptions(this)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RootOnlyBinding.inflate(inflater, container, false)
        // Binds the detail views onto the inflated root instead of inflating a second layout.
        contentBinding = ItemDetailBinding.bind(requireBinding().getRoot())
        return requireBinding().getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readOrderIdArgument()
        setLabels()
        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Back presses and outside taps do not dismiss the dialog; the close image and the action
        // button are the only ways out.
        dialog?.setCancelable(false)

        dialog?.window?.let { window: Window ->
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Sets the same animation as onCreateDialog again when the window attributes are
            // present.
            window.attributes?.let { it: WindowManager.LayoutParams ->
                it.windowAnimations = ResourceIdsSetTwo.dialogAnimation
            }
        }
    }

    override fun onDestroyView() {
        disposeIfActive(subscription)
        binding = null
        super.onDestroyView()
    }

    private fun readOrderIdArgument() {
        arguments?.let {
            // A missing bundle or key both give "".
            orderId = it.getString("OrderId") ?: ""
        }
        if (orderId.isEmpty()) {
            dismiss()
        } else {
            loadTripDetails(orderId)
        }
    }

    private fun loadTripDetails(orderId: String) {
        // Drops any earlier request so that only one response can fill the title.
        disposeIfActive(subscription)
        // When offline, no request is made and no message is shown.
        if (NetworkUtils.isNetworkConnected(requireActivity())) {
            subscription = tripRepository
                ?.getTripOrders(orderId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            trip = response.body()

                            val poiName = trip?.addresses?.pickup?.poi
                            // Missing parts become empty strings, so for example street "Main St",
                            // no house number, zip "1000" and city "Town" give "Main St , 1000
                            // Town".
                            val addressWith = (trip?.addresses?.pickup?.street ?: "") + " " +
                                    (trip?.addresses?.pickup?.houseNo ?: "") + ", " +
                                    (trip?.addresses?.pickup?.zipCode ?: "") + " " +
                                    (trip?.addresses?.pickup?.city ?: "")

                            var formatted: String? = null

                            val pickupTime = trip?.pickupTime

                            if (pickupTime != null) {
                                // If the pickup time does not match this date-time pattern, parse
                                // gives null and the time line shown is empty.
                                val date = DateFormatter.parse(pickupTime, "yyyy-MM-dd'T'HH:mm:ss")
                                if (date != null) {
                                    val pattern = getString(ResourceIdsSetOne.tripDetailDateFormat)
                                    formatted = DateFormatter.format(date, pattern)
                                }
                            }

                            // The POI line is added only when present, giving "time\naddress" or
                            // "time\npoi\naddress".
                            if (poiName.isNullOrEmpty())
                                requireContentBinding().titleText.setText("${formatted.orEmpty()}\n$addressWith")
                            else
                                requireContentBinding().titleText.setText("${formatted.orEmpty()}\n$poiName\n$addressWith")
                        }
                    }
                }, { }, { this.onComplete() })
        }
    }

    private fun onComplete() {
    }

    private fun bindClickListeners() {
        // Acts only when the trip has loaded and the order id is non-empty; it passes no route and
        // finishes the host activity, and activity!! throws if the fragment is detached.
        requireContentBinding().actionButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View?) {
                trip?.let {
                    if (orderId.isNotEmpty()) {
                        startActivity(
                            MonitorTripActivity.createIntent(activity!!, orderId, null)
                        )
                        activity?.finish()
                    }
                }
            }
        })

        requireContentBinding().image.setOnClickListener { v: View? ->
            this.onCloseClicked(v)
        }
    }

    private fun onCloseClicked(v: View?) {
        dismiss()
    }

    private fun setLabels() {
        requireContentBinding().statusText.setText(getString(ResourceIdsSetOne.bookingOptionsStatus))
        requireContentBinding().valueText.setText(getString(ResourceIdsSetOne.bookingOptionsValue))
        requireContentBinding().actionButton.setText(getString(ResourceIdsSetOne.monitorTripButton))
    }

    private fun requireBinding(): RootOnlyBinding {
        return binding!!
    }

    private fun requireContentBinding(): ItemDetailBinding {
        return contentBinding!!
    }

    /**
     * Must be called before the view is created, or the first load sees a null repository.
     */
    fun setTripRepository(tripRepository: ApiRepository?) {
        this.tripRepository = tripRepository
    }

    companion object {
        /**
         * Stores the id under "OrderId", the key readOrderIdArgument reads.
         */
        fun newInstance(orderId: String): BookingOptionsFragment {
            val fragment = BookingOptionsFragment()
            val arguments = Bundle()
            arguments.putString("OrderId", orderId)
            fragment.setArguments(arguments)
            return fragment
        }
    }
}
