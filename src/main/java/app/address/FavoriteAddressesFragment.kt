/*
 * Shows the user's favorite addresses and lets them add, edit and delete them, with
 * AddressPresenter doing the data work and calling back through FavoriteAddressesView. The
 * presenter is injected in onCreate and attached in onCreateView. onViewCreated wires the adapter,
 * the add button and the scroll listener, then asks for a refresh. New addresses arrive from
 * SearchAddressFragment through onAddressPicked, or as sticky EventBus events while the fragment
 * is started. Both paths refuse an address whose text matches one already shown and otherwise ask
 * the presenter to save it. After each update or removal, the add button is enabled only while
 * fewer than seven rows remain.
 */
package app.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import app.res.LayoutIds
import app.res.R
import app.res.ViewIds
import app.taxi.model.ApiError
import app.ui.binding.ListBinding
import app.ui.screens.PaymentClickListener
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.BaseFragment
import app.util.hideKeyboard
import app.util.showErrorDialog as showErrorDialogSimple
import booking.model.Address2
import com.daimajia.swipe.SwipeLayout
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import dk.dorvevo.app.ui.search_address.SearchAddressFragment
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FavoriteAddressesFragment :
    BaseFragment(),
    FavoriteAddressesView,
    PaymentClickListener, 
    SearchAddressFragment.AddressSelectionListener {

    @field:Inject internal lateinit var presenter: AddressPresenter
    private var binding: ListBinding? = null
    private val adapter by lazy { FavoriteAddressAdapter(this, LayoutIds.addressItemLayout) }
    /**
     * Assigned only by showAddresses and read only by hasAddress. Because it is lateinit, it must
     * be set before any duplicate check runs.
     */
    lateinit var addressesLocal: List<Address2>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ListBinding.inflate(inflater, container, false)
        // Attaching here, before onViewCreated calls refreshAddresses, means the presenter already
        // has a view to call back.
        presenter.attachView(this)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the view hierarchy be released. The progress indicator in the
        // parent sheet, which the scroll listener drives, is reset to hidden.
        binding = null
        (parentFragment as? ActionBottomSheet)?.setProgressVisible(false)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        activity?.hideKeyboard()

        // Registering in onStart and unregistering in onStop confines addFavouriteAddress to the
        // started window. Because that subscriber is sticky, an address posted while the fragment
        // was stopped is still delivered when it registers again.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is set before the adapter is attached, so the holders created on the first layout
        // already capture this fragment as their listener.
        adapter.listener = this

        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = GridLayoutManager(safeContext(), 1)
        binding!!.button.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                // No existing address is passed here, while a row click passes the clicked row as
                // the address to edit.
                openAddressSearch(presenter.createAltAddress(adapter.items), null)
            }
        })

        // The parent sheet's progress indicator is visible whenever the content is scrolled away
        // from the top: scrollY 12 shows it and 0 hides it.
        binding!!.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            (parentFragment as? ActionBottomSheet)?.setProgressVisible(scrollY > 0)
        })

        presenter.refreshAddresses()
        // This uses the row count at this moment. showAddresses does not re-check the count, so
        // rows delivered later leave the button as set here.
        binding!!.button.isEnabled = adapter.items.size < 7
    }

    override fun getScreenName() = "Favorite Addresses Screen"
    override fun getAddressList() = adapter.items
    override fun notifyDataSetChanged() = adapter.notifyDataSetChanged()
    override fun showAddresses(addresses: List<Address2>) {
        addressesLocal = addresses
        // The copy lets removeAddress and updateAddress edit the adapter's rows without touching
        // the list the presenter passed in, which is also held as addressesLocal.
        adapter.items = addresses.toMutableList()
        adapter.notifyDataSetChanged()
    }
    override fun removeAddress(position: Int) {
        // After removing the row, a heading left as the last row is dropped as well. For example,
        // with rows [heading, A], removing A at index 1 leaves [heading]; lastIndex is 0 and holds
        // a heading, so it is removed too.
        adapter.items.removeAt(position)
        adapter.notifyItemRemoved(position)

        val lastIndex = adapter.items.size - 1
        if(adapter.items[lastIndex].type.equals("heading")) {
            adapter.items.removeAt(lastIndex)
            adapter.notifyItemRemoved(lastIndex)
        }

        binding!!.button.isEnabled = adapter.items.size < 7
    }
    override fun updateAddress(address: Address2, position: Int?) {
        // A valid position replaces that row in place. A null position, or one at or past the end,
        // appends instead: position 3 with 3 rows appends at index 3.
        if(position != null && adapter.items.size > position) {
            adapter.items[position] = address
            adapter.notifyItemChanged(position)
        } else {
            adapter.items.add(address)
            adapter.notifyItemInserted(adapter.items.size-1)
        }

        binding!!.button.isEnabled = adapter.items.size < 7
    }

    override fun showError(heading: String, description: String) {
        val error = ApiError(heading, description)
        activity?.showErrorDialogSimple(error, null)
    }

    override fun onItemClick(view: View?, position: Int) {
        // Rejects NO_POSITION (-1), as well as positions left stale by a removal.
        if (position !in adapter.items.indices) return
        if (view?.id == ViewIds.swipeDelete) {
            // The delete view is expected to be a direct child of a SwipeLayout. Closing the
            // layout hides the revealed action before the presenter deletes the row.
            val swipeLayout: SwipeLayout = (view.parent as SwipeLayout)
            swipeLayout.close()

            val address = adapter.items[position]

            presenter.deleteAddress(address.type, position)
        } else {
            // Builds the preset for the row's type, to supply the key and icon for the search, and
            // passes the saved row as the address being edited. A row whose type has no preset,
            // such as "heading", does nothing.
            val address = AddressTypes.createAddress(activity!!, adapter.items[position].type)
            if(address != null)
                openAddressSearch(address, adapter.items[position])
        }
    }

    @Subscribe(
        priority = 1,
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Priority 1 runs this before priority-0 subscribers to the same event. sticky = true also
     * delivers the last Address2 posted before this fragment registered.
     */
    fun addFavouriteAddress(address: Address2) {
        if(!hasAddress(address)) {
            presenter.saveAddress(address)
        } else {
            showError(getString(R.string.label_favorite_address), getString(R.string.desc_already_exists))
        }
        // Removing the sticky event once it is handled stops the same address from being delivered
        // again on the next onStart.
        EventBus.getDefault().removeStickyEvent(address)
    }

    override fun onAddressPicked(address: Address2) {
        if(!hasAddress(address)) {
            presenter.saveAddress(address)
        } else {
            showError(getString(R.string.label_favorite_address), getString(R.string.desc_already_exists))
        }
    }

    /**
     * Duplicates are matched by toString text against the last list given to showAddresses. Two
     * addresses whose text is equal therefore count as the same even if their other fields differ.
     */
    private fun hasAddress(address: Address2): Boolean {
        for(a in addressesLocal) {
            if(a.toString().equals(address.toString()))
                return true
        }
        return false
    }

    fun openAddressSearch(typeValues: DefaultAddress, address: Address2?) {
        val searchAddressFragment = SearchAddressFragment.createForAddressType(typeValues.getTypeValue(),
            typeValues.getAddressIcon(), "", address)
        searchAddressFragment.setAddressListener(this)
        openFragment(searchAddressFragment)
    }
}
