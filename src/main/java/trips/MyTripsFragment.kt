/*
 * Shows a list of trips in a one-column RecyclerView and loads further pages as the user scrolls.
 * The injected presenter is attached to this fragment in onCreateView. It fills the injected
 * adapter through showTrips and appendTrips, and the scroll listener asks it for more pages
 * through loadPage. While the fragment is resumed it listens on EventBus for a trip-cancelled
 * event that triggers a refresh, and it posts counter updates as sticky events. Tapping a trip
 * opens MonitorTripActivity or a detail fragment, depending on the trip's company status.
 */
package trips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.taxi.model.Trip
import app.ui.binding.MyTripsBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.BaseFragment
import app.util.GridSpacingDecoration
import app.util.dpToPx
import dk.dorvevo.app.ui.monitor_trip.MonitorTripActivity
import dk.dorvevo.app.ui.trip_detail.TripDetailFragment
import events.PartnerMemberEvent
import javax.inject.Inject
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.fragment.app.DialogFragment

class MyTripsFragment : BaseFragment(), PaymentClickListener, MyTripsView {

    private var _binding: MyTripsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    /**
     * Grows with the list and resets when trips are refreshed; it holds the list length at which
     * the last page request was armed.
     */
    private var loadThreshold = 0
    /**
     * Works as a latch together with loadThreshold in the scroll listener, which holds the worked
     * example.
     */
    private var canLoadMore = true
    /**
     * Read from the fragment arguments in onViewCreated and passed on to TripDetailFragment.
     */
    private var isTripInProgress = false
    /**
     * Text of the last trip-cancelled event, which refreshTrips compares before deciding whether
     * to close the screen.
     */
    private var cancelledTripId = ""

    @Inject
    lateinit var presenter: TripListPresenter
    @Inject
    lateinit var myTripsAdapter: TripsAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    companion object {
        /**
         * The argument key must match the one read in onViewCreated.
         */
        fun newInstance(isTripInProgress: Boolean): MyTripsFragment {
            val fragment = MyTripsFragment()
            val args = Bundle()
            args.putBoolean("isTripInProgress", isTripInProgress)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs once per fragment instance, so the adapter and its trips outlive view
        // recreation.
        component().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MyTripsBinding.inflate(inflater, container, false)
        // Paired with presenter.onCleared in onDestroyView, which runs before binding is set to
        // null.
        presenter.attachView(this)
        return binding.root
    }

    override fun onDestroyView() {
        presenter.onCleared()
        // Dismisses the most recent child DialogFragment, if there is one, before the view goes
        // away.
        currentDialog()?.dismiss()
        _binding = null
        (parentFragment as? ActionBottomSheet)?.setProgressVisible(false)
        super.onDestroyView()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: PartnerMemberEvent) {
        // Only cancellation events are handled; other event types are left sticky and untouched.
        if (PartnerMemberEvent.PasswordEventType.EVENT_TRIP_CANCELLED == event.type) {
            cancelledTripId = event.text
            // Removing the sticky copy stops it from being delivered again when onResume registers
            // next time.
            EventBus.getDefault().removeStickyEvent(event)
            refreshTrips()
        }
    }

    override fun onPause() {
        super.onPause()
        // Registration lasts from onResume to onPause, so events arrive only while resumed. Sticky
        // events posted in between are delivered on the next register.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isTripInProgress = arguments?.getBoolean("isTripInProgress", false) ?: false
        // Set before the adapter is attached, because each TripViewHolder2 captures the listener
        // when it is created.
        myTripsAdapter.setListener(this)
        binding.recyclerView.adapter = myTripsAdapter
        gridLayoutManager = GridLayoutManager(safeContext(), 1)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.addItemDecoration(GridSpacingDecoration(1, dpToPx(16), true, 0))

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Shows the parent sheet's progress whenever item 0 is not fully visible,
                // including when no item is fully visible and the position is -1.
                super.onScrolled(recyclerView, dx, dy)
                (parentFragment as? ActionBottomSheet)?.setProgressVisible(gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0)
                // The paging logic below runs only when presenter.hasMore is false.
                if (presenter.hasMore) {
                    return
                }
                val table = gridLayoutManager.childCount
                val inner = gridLayoutManager.itemCount
                val outer = gridLayoutManager.findFirstVisibleItemPosition()
                // Arms a request once the list grows past loadThreshold. Example: with 20 items
                // and loadThreshold 0, canLoadMore becomes false and loadThreshold becomes 20.
                // When outer + table reaches 15, a request fires and sets canLoadMore back to
                // true. No further request can fire until itemCount exceeds 20.
                if (canLoadMore && inner > loadThreshold) {
                    canLoadMore = false
                    loadThreshold = inner
                }
                // Request the next page when the end of the list comes close
                if (!canLoadMore && outer + table >= inner - 5 && inner > table) {
                    val count = myTripsAdapter.trips.size
                    // inner > table means the list holds at least one trip, so count - 1 is a
                    // valid index. The last trip's sectionFirstPosition is what loadPage receives.
                    val back = myTripsAdapter.getTrip(count - 1).sectionFirstPosition
                    canLoadMore = true
                    presenter.loadPage(back)
                }
            }
        })

        // Loads only when the adapter is empty, so a recreated view reuses the trips the adapter
        // already holds.
        if (myTripsAdapter.trips.isEmpty()) {
            presenter.refresh()
        }
    }

    override fun screenName(): String {
        return "My Trips Screen"
    }

    override fun onItemClick(view: View, position: Int) {
        // Rejects positions outside the list, such as the -1 a holder reports when it has no
        // adapter position.
        if (position !in myTripsAdapter.trips.indices) return
        val trip = myTripsAdapter.getTrip(position)
        // Only a company status of "cancelled" blocks opening; a trip with a null company still
        // opens.
        if (trip.company?.status != "cancelled") {
            openTrip(trip)
        }
    }

    fun openTrip(trip: Trip) {
        // Dispatched or ongoing trips open MonitorTripActivity and finish the host activity. Any
        // other status, including a null company, opens the detail fragment.
        if (trip.company?.status == "dispatched" || trip.company?.status == "ongoing") {
            val context = safeContext()
            val tripId = trip.id
            // A null trip id is passed as an empty string.
            startActivity(MonitorTripActivity.createIntent(context, tripId?:""))
            activity?.finish()
        } else {
            showFragment(TripDetailFragment.newInstance(trip, true, isTripInProgress))
        }
    }

    override fun showLoading() {
        // Clears the list before the spinner shows, so old trips are not visible under it.
        myTripsAdapter.trips = ArrayList()
        myTripsAdapter.notifyDataSetChanged()
        binding.loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    override fun showTrips(trips: List<Trip>) {
        hideLoading()
        // The adapter keeps this list object itself, and appendTrips later adds to it.
        this.myTripsAdapter.trips = trips as MutableList<Trip>
        this.myTripsAdapter.notifyDataSetChanged()
    }

    override fun appendTrips(trips: List<Trip>) {
        this.myTripsAdapter.addTrips(trips)
        // Runs after addTrips, so itemCount already includes the new trips. With 20 old and 10 new
        // trips, the range starts at 30 - 10 = 20.
        this.myTripsAdapter.notifyItemRangeInserted(myTripsAdapter.itemCount - trips.size, trips.size)
    }

    override fun updateCounter(count: Int) {
        // Posted as sticky with empty text, so a subscriber that registers later still receives
        // the latest count.
        EventBus.getDefault().postSticky(PartnerMemberEvent("", count, PartnerMemberEvent.PasswordEventType.EVENT_UPDATE_COUNTER))
    }

    override fun showProgress() {
        progressBar?.showLoading()
    }

    override fun hideProgress() {
        progressBar?.hideLoading()
    }

    /**
     * An error only hides the progress indicator.
     */
    override fun showError() = hideProgress()

    /**
     * Picks the last DialogFragment among the child fragments, or null if there is none.
     */
    private fun currentDialog() = childFragmentManager.fragments.lastOrNull { it is DialogFragment } as? DialogFragment

    fun refreshTrips() {
        // When the screen was opened with a trip in progress and cancelledTripId equals
        // presenter.getCurrencyCode(), the screen closes instead of reloading.
        if (isTripInProgress && cancelledTripId == presenter.getCurrencyCode()) {
            closeScreen(true)
        } else {
            // Resetting the latch lets the scroll listener arm requests again, starting from an
            // empty list.
            loadThreshold = 0
            canLoadMore = true
            presenter.refresh()
            presenter.prefetchTrips()
        }
    }

}
