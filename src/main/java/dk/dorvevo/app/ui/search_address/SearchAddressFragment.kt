/*
 * Lets the user pick addresses in one of two modes chosen by the "ScreenType" argument: mode 1
 * edits a trip's pickup, optional via and destination, and mode 2 picks one favourite address.
 * Typing in any address field goes through one shared TextWatcher, which waits a second and then
 * asks the presenter to search. The presenter answers through the SearchAddressView callbacks that
 * fill three lists, and a tapped row goes back to the presenter with the active field.
 * currentField is the state everything shares: it decides which address slot, which EditText and
 * which title the next selection, editor action or submit uses. Submitting checks the addresses
 * and posts them as sticky EventBus events, and the binding is only valid between onCreateView and
 * onDestroyView.
 */
package dk.dorvevo.app.ui.search_address

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.sheet.BaseFragment
import app.ui.sheet.BaseListAdapter
import app.ui.sheet.SectionedListAdapter
import app.ui.binding.ItemRowBinding
import app.ui.binding.SearchAddressBinding
import app.ui.binding.SuggestionItemBinding
import app.dialog.CommentDialogFragment
import app.dialog.OptionsDialogFragment
import dk.dorvevo.app.ui.common.ProgressBarImpl
import dk.dorvevo.app.ui.custom.ClearableEditText
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import dk.dorvevo.app.ui.edit_profile.EditProfileActivity
import holders.AddressViewHolder
import holders.SuggestionViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.address.DefaultAddress
import booking.model.Address2
import booking.model.TripRoute as TripAddresses
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import resources.R
import app.booking.AppConfig
import app.booking.TripState
import app.util.IdlingRegistry
import app.util.isNetworkConnected
import app.util.disposeIfActive
import app.util.hideKeyboard
import app.util.makeVisible
import app.util.setVisibleOrGone
import app.util.showNoInternetToast
import app.ui.screens.PaymentClickListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Acts as the view for AddressSearchPresenter and also as the listener for the options dialog
 * (onConfirmed, onActionSelected) and the comment dialog (onCommentSaved).
 */
class SearchAddressFragment() : BaseFragment(), SearchAddressView,
    OptionsDialogFragment.ConfirmListener,
    OptionsDialogFragment.ActionListener,
    CommentDialogFragment.CommentDialogListener {

    /**
     * Used from onCreateView onward, where attach is called on it; onCreate runs the injection
     * step before that.
     */
    lateinit var presenter: AddressSearchPresenter
    /**
     * Non-null only from onCreateView until the end of onDestroyView; requireBinding throws
     * outside that window.
     */
    private var binding: SearchAddressBinding? = null
    /**
     * The pending delayed search, if any; each qualifying keystroke and onDestroyView dispose it,
     * so at most one timer is alive.
     */
    private var searchSubscription: Disposable? = null
    /**
     * 1 is trip mode (pickup, via, destination) and 2 is single favourite address mode; taken from
     * the "ScreenType" argument, which defaults to 1.
     */
    private var screenType: Int = 1
    /**
     * Working copy of the trip; replaced by the "Addresses" argument when present and posted as a
     * sticky event on submit.
     */
    private var tripAddresses: TripAddresses = TripAddresses()
    /**
     * Holds the picked address in mode 2, and is what selectedAddress() returns when currentField
     * is none of "from", "via" or "to".
     */
    private var favouriteAddress: Address2? = null
    /**
     * Routes selections, editor actions and the cursor fix-up: "from", "via" and "to" map to the
     * trip slots and fields, and any other value maps to the search field and favouriteAddress.
     */
    private var currentField: String = "from"
    /**
     * Passed to presenter.showRecentAddresses; showViewsForScreenType sets it to true in mode 1
     * and false in mode 2 before that call.
     */
    private var searchEnabled: Boolean = true
    private var addressTypeExtra: String = ""
    private var searchHint: String = ""
    private var searchValue: String = ""
    private var toolbarTitle: String = ""
    private var addressIcon: Int = -1
    private var showToolbar: Boolean = true
    private var addressListener: AddressSelectionListener? = null
    private var finishActivity: Boolean = true
    /**
     * Passed on to the options dialog when it is built.
     */
    private var addNote: Boolean = false
    /**
     * Picks the field that gets first focus in mode 1: "from" focuses pickup, "via" focuses via
     * only while TripState.tripInProgress is true, and anything else focuses the destination.
     */
    private var addressSelected: String = "via"
    /**
     * True only while swapAddresses writes text into the fields, so the watcher neither starts a
     * search nor clears the stored address for those writes.
     */
    private var addressChanging: Boolean = false
    /**
     * Set when the map picker is opened; in mode 2 it sends the submitted address to
     * addressListener instead of EventBus and is then reset. The parameter of the same name in
     * selectedAddress hides this field inside that method.
     */
    private var fromMapSelection: Boolean = false
    /**
     * Handed to presenter.getSearchDomain when the comment dialog is built; keeps 0 when the
     * argument is absent.
     */
    private var domainType: Int = 0
    /**
     * Kept so onDestroyView can remove the keyboard listener added in onViewCreated.
     */
    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Shows saved addresses and history in recyclerSavedAddresses. The listener passed to each
     * holder is the adapter's own property as it stands when the holder is built, so
     * setupListeners must set it before the list is first laid out.
     */
    private val headerAdapter by lazy {
        object : SectionedListAdapter<Address2>(R.layout.item_row) {

            override fun createViewHolder(
                parent: ViewGroup,
                isHeader: Boolean
            ): AddressViewHolder {
                return AddressViewHolder(
                    ItemRowBinding.inflate(layoutInflater, parent, false), listener
                )
            }
        }
    }

    /**
     * Holds the search results in recyclerSearchResults; filled by showSuggestions and emptied by
     * setSearchQuery.
     */
    private val listAdapter by lazy {
        object : BaseListAdapter<AddressViewHolder, Address2>(R.layout.item_row) {

            override fun createViewHolder(parent: ViewGroup): AddressViewHolder {
                return AddressViewHolder(
                    ItemRowBinding.inflate(layoutInflater, parent, false), listener
                )
            }
        }
    }

    /**
     * Holds the horizontal strip in recyclerSuggestions, filled by showSearchResults.
     */
    private val suggestionAdapter by lazy {
        object : BaseListAdapter<SuggestionViewHolder, Address2>(R.layout.suggestion_item) {
            override fun createViewHolder(parent: ViewGroup): SuggestionViewHolder {
                return SuggestionViewHolder(
                    SuggestionItemBinding.inflate(layoutInflater, parent, false), listener
                )
            }
        }
    }

    /**
     * A synthetic ACTION_UP built once and reused. Dispatching it to an address field runs that
     * field's touch listener, which calls setAddressType, so the editor "next" action moves focus
     * and currentField together.
     */
    private val performActionNext by lazy {
        MotionEvent.obtain(
            0, 0, MotionEvent.ACTION_UP, 0.0f, 0.0f, 1
        )
    }

    /**
     * Callers that may run after the view is gone check binding for null first instead of calling
     * this.
     */
    private fun requireBinding(): SearchAddressBinding = binding!!

    /**
     * Looks up the stored address for currentField. For example, with currentField "to" it returns
     * tripAddresses.destination, and with "search" it returns favouriteAddress.
     */
    private fun selectedAddress(): Address2? {
        return when (currentField) {
            "from" -> tripAddresses.pickup
            "via" -> tripAddresses.via
            "to" -> tripAddresses.destination
            else -> favouriteAddress
        }
    }

    /**
     * Only used in mode 2, when the address being submitted came from the map picker.
     */
    fun setAddressListener(listener: AddressSelectionListener?) {
        this.addressListener = listener
    }

    /**
     * Uses the same field mapping as selectedAddress(), so the two always name the same slot.
     */
    private fun currentEditText(): EditText? {
        return when (currentField) {
            "from" -> requireBinding().editAddressFrom
            "via" -> requireBinding().editAddressVia
            "to" -> requireBinding().editAddressTo
            else -> requireBinding().editAddressSearch
        }
    }

    /**
     * One instance serves all four fields, so it cannot tell which field changed; it relies on
     * currentField through selectedAddress() to find the address to compare with or clear.
     */
    private val searchWatcher = object : TextWatcher {

        override fun afterTextChanged(e: Editable?) {
            if (e.isNullOrEmpty()) {
                if (e.hashCode() == (requireBinding().editAddressTo.text?.hashCode() ?: 0)) {
                    requireBinding().layoutDestinationHint.setVisibleOrGone(true)
                }
                // An empty query hides both the result list and the no-results panel.
                setSearchQuery("")
                // Unless a swap is writing the text, emptying a field drops the stored address for
                // currentField. Passing true takes the map-selection branch of selectedAddress,
                // which clears the text instead of writing an address back.
                if (!addressChanging) {
                    selectedAddress(null, true)
                }
            }
        }

        override fun onTextChanged(charsequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // A search needs at least three characters: "Ma" cancels any pending search, while
            // "Mai" goes on. The text must also differ from the stored address, so the setText
            // done by selectedAddress does not start a new search.
            if (!addressChanging && !charsequence.isNullOrEmpty() && charsequence.length > 2) {
                if (charsequence.toString() != selectedAddress()?.toString()) {
                    // The typed text no longer matches the stored address, so that address is
                    // dropped before searching.
                    selectedAddress(null)
                    val query = charsequence.toString()
                    // Disposing the earlier timer means typing "Mai" and then "Main" within a
                    // second leaves only the "Main" search to run.
                    searchSubscription.disposeIfActive()
                    // The search runs one second after the last change
                    searchSubscription = Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(
                        Schedulers.single()
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        presenter.search(query, false)
                    }
                    return
                }
            }
            // Any change that does not qualify cancels the pending search. For example, deleting
            // back to two characters stops a query that was already queued.
            searchSubscription.disposeIfActive()
        }

        override fun beforeTextChanged(charsequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

    }

    /**
     * Works out the keyboard height as the root view height minus the visible frame height, and
     * returns the new shown state for the caller to keep. For example, root 2000 px with a visible
     * frame of 1200 px gives 800 px, which is above the 300 px threshold, so the keyboard counts
     * as shown. Layout changes only on a transition between the two states, because the global
     * layout listener fires often.
     */
    private fun adjustForKeyboard(contentView: ConstraintLayout, isKeyboardShowing: Boolean): Boolean {
            val rect = Rect()
            contentView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = contentView.rootView.height
            val keyboardHeight = screenHeight - (rect.bottom - rect.top)

            // Gaps at or below 15% of the root height, for example 250 of 2000 px, count as no
            // keyboard.
            if (keyboardHeight > screenHeight * 0.15) { // Keyboard is shown
                if (!isKeyboardShowing) {
                    // The spacer takes the keyboard's height, and the scroll view's bottom-to-top constraint
                    // moves onto it, so the list ends just above the keyboard.
                    requireBinding().viewKeyboardSpacer.layoutParams.height = keyboardHeight
                    val layoutParams = requireBinding().scrollView.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomToTop = requireBinding().viewKeyboardSpacer.id
                    requireBinding().scrollView.layoutParams = layoutParams
                    return true
                }
            } else { // Keyboard is hidden
                if (isKeyboardShowing) {
                    // Only adjust if binding is not null
                    binding?.let {
                        requireBinding().viewKeyboardSpacer.layoutParams.height = 0
                        val layoutParams = requireBinding().scrollView.layoutParams as ConstraintLayout.LayoutParams
                        // Once the keyboard is hidden, the scroll view is anchored back to
                        // viewBottomAnchor bottom to bottom, and the spacer collapses to 0.
                        layoutParams.bottomToBottom = requireBinding().viewBottomAnchor.id
                        requireBinding().scrollView.layoutParams = layoutParams
                        return false
                    }
                }
            }
            return isKeyboardShowing
        }

    /**
     * One listener is shared by all four fields; it forwards to onEditorAction.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        onEditorAction(v, actionId, event)
    }

    /**
     * Runs from onDestroyView while binding is still set, since it goes through requireBinding.
     */
    private fun removeTextWatchers() {
        requireBinding().editAddressSearch.removeTextChangedListener(searchWatcher)
        requireBinding().editAddressFrom.removeTextChangedListener(searchWatcher)
        requireBinding().editAddressVia.removeTextChangedListener(searchWatcher)
        requireBinding().editAddressTo.removeTextChangedListener(searchWatcher)
    }

    /**
     * Handles the IME action by moving to the next field: from goes to via when the via row is
     * visible and to destination otherwise, via goes to destination, and destination submits only
     * when a destination is stored. Returning false leaves the action unconsumed, so the field's
     * default handling still runs.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (currentField) {
            "from" -> {
                if (requireBinding().layoutVia.visibility == View.VISIBLE) {
                    requireBinding().editAddressVia.dispatchTouchEvent(performActionNext)
                } else {
                    requireBinding().editAddressTo.dispatchTouchEvent(performActionNext)
                }
            }
            "via" -> {
                requireBinding().editAddressTo.dispatchTouchEvent(performActionNext)
            }
            "to" -> {
                tripAddresses.destination?.let {
                    submitAddresses()
                }
            }
        }
        // currentField may already name the field the synthetic touch just switched to, so the
        // cursor goes to the end of the newly active field.
        currentEditText()?.let {
            it.setSelection(it.text?.length ?: 0)
        }
        return false
    }

    /**
     * Waits 300 ms after the focus request before asking for the soft keyboard. The coroutine runs
     * in its own main-thread scope, not the view's, so the activity lookup is null-safe and an
     * IllegalStateException is only logged.
     */
    private fun showKeyboard(view: View) {
        CoroutineScope(Dispatchers.Main).launch {
            delay(300L)
            try {
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
                    showSoftInput(
                        view,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                }
            } catch (e: IllegalStateException) {
                Timber.e(e)
            }
        }
    }

    /**
     * Checks the addresses for the current mode and, if they pass, posts them and closes the
     * screen. The IdlingRegistry calls bracket the work.
     */
    private fun submitAddresses(tripDetail: Address2? = null) {
        IdlingRegistry.decrementIdle()
        // Without a network connection only a toast is shown and nothing is checked or posted.
        if (!currentContext().isNetworkConnected()) {
            currentContext().showNoInternetToast()
            return
        }
        // Trip mode needs a pickup, and every duplicate check needs a destination, so with a
        // pickup and no destination none of the checks applies.
        if (screenType == 1) {
            if (tripAddresses.pickup == null) {
                return
            }
            // Compares addresses by their text. For example, pickup "Main St 1", via "Main St 1"
            // and destination "Oak Rd 2" stops here with the pickup/via error.
            if (tripAddresses.via != null && tripAddresses.destination != null && tripAddresses.pickup.toString() == tripAddresses.via.toString()
            ) {
                requireBinding().errorPopup.announceForAccessibility(getString(R.string.error_pickup_via_addresses))
                requireBinding().errorPopup.show(getString(R.string.error_pickup_via_addresses))
                return
            }
            if (tripAddresses.via != null && tripAddresses.destination != null && tripAddresses.via.toString() == tripAddresses.destination.toString()) {
                requireBinding().errorPopup.announceForAccessibility(getString(R.string.error_via_destination_addresses))
                requireBinding().errorPopup.show(getString(R.string.error_via_destination_addresses))
                return
            }
            // With no via, a pickup and destination with the same text is rejected.
            if (tripAddresses.via == null && tripAddresses.destination != null && tripAddresses.pickup.toString() == tripAddresses.destination.toString()
            ) {
                requireBinding().errorPopup.announceForAccessibility(getString(R.string.error_pickup_destination_addresses))
                requireBinding().errorPopup.show(getString(R.string.error_pickup_destination_addresses))
                return
            }
            // A via row left open but empty is closed before posting, by clearing tripInProgress
            // and laying the row out again.
            if (tripAddresses.via == null && requireBinding().layoutVia.visibility == View.VISIBLE) {
                TripState.tripInProgress = false
                updateViaToLayout()
            }
            // All three addresses travel together as one sticky TripAddresses event, taken by the
            // booking screen beneath, or by one that registers later.
            EventBus.getDefault().postSticky(tripAddresses)
            activity?.let { it.hideKeyboard() }
            closeScreen()
        } else if (screenType == 2) {
            // In mode 2 nothing happens until an address has been picked; the picked address is
            // tagged with the "AddressType" argument, or "" when that is absent.
            if (favouriteAddress != null) {
                val addressTag = arguments?.getString("AddressType") ?: ""
                favouriteAddress!!.tag = addressTag
                if (fromMapSelection) {
                    addressListener?.onAddressPicked(favouriteAddress!!)
                    fromMapSelection = false
                } else {
                    // Unregistering first keeps this fragment's own Address2 subscriber from
                    // receiving the post. That subscriber would call selectedAddress, which would
                    // submit again. The post is sticky, so the list below gets it when it starts
                    // again.
                    EventBus.getDefault().unregister(this)
                    EventBus.getDefault().postSticky(favouriteAddress)
                }
                closeScreen()
            }
        }
        IdlingRegistry.incrementIdle()
    }

    /**
     * The via row is shown only while TripState.tripInProgress is true. The dashed connector is
     * then attached below whichever dot is visible, the via dot or the pickup dot, so the line
     * joins the rows actually on screen.
     */
    private fun updateViaToLayout() {
        requireBinding().layoutVia.setVisibleOrGone(TripState.tripInProgress)
        val params = requireBinding().viewDashViaTo.layoutParams as ConstraintLayout.LayoutParams
        if (requireBinding().layoutVia.visibility == View.VISIBLE) {
            params.topToBottom = requireBinding().viewDotVia.id
        } else {
            params.topToBottom = requireBinding().viewDotFrom.id
        }
        requireBinding().viewDashViaTo.layoutParams = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent().inject(this)
    }

    /**
     * showViewsForScreenType runs first because it sets searchEnabled and currentField, and
     * showRecentAddresses needs searchEnabled.
     */
    private fun setupRecyclerViews() {
        showViewsForScreenType(screenType)
        requireBinding().recyclerSavedAddresses.adapter = headerAdapter
        requireBinding().recyclerSavedAddresses.layoutManager = LinearLayoutManager(currentContext())
        requireBinding().recyclerSearchResults.adapter = listAdapter
        requireBinding().recyclerSearchResults.layoutManager = LinearLayoutManager(currentContext())
        requireBinding().recyclerSuggestions.adapter = suggestionAdapter
        requireBinding().recyclerSuggestions.layoutManager =
            LinearLayoutManager(currentContext(), LinearLayoutManager.HORIZONTAL, false)
        presenter.showRecentAddresses(searchEnabled)
    }

    /**
     * The presenter is attached only once the binding exists; onDestroyView calls its onDestroy.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = SearchAddressBinding.inflate(inflater, container, false)
        presenter.attach(this)
        return requireBinding().root
    }

    /**
     * Cancels the pending search so the timer cannot reach the presenter after teardown. binding
     * is set to null last, after every step that still reads it.
     */
    override fun onDestroyView() {
        searchSubscription.disposeIfActive()
        presenter.onDestroy()
        removeTextWatchers()
        activity?.let { it.hideKeyboard() }
        keyboardLayoutListener?.let { (parentFragment?.view ?: activity?.window?.decorView)?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        keyboardLayoutListener = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Registering delivers any sticky Address2 already posted, so an address posted while this
     * fragment was stopped arrives through selectedMapAddress on return.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Arguments are read before setupRecyclerViews, because screenType, tripAddresses,
     * addressSelected and favouriteAddress decide what it shows and focuses.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            screenType = it.getInt("ScreenType", 1)
            // Without an "Addresses" key the empty TripAddresses stays; createForTrip leaves the
            // key out when given null.
            if (it.containsKey("Addresses")) tripAddresses =
                it.getParcelable<Parcelable>("Addresses") as TripAddresses
            addressTypeExtra = it.getString("AddressType", "")
            addressIcon = it.getInt("AddressIcon", -1)
            searchHint = it.getString("SearchHint", "")
            searchValue = it.getString("SearchValue", "")
            showToolbar = it.getBoolean("ShowToolbar", false)
            toolbarTitle = it.getString("ToolbarTitle", "")
            finishActivity = it.getBoolean("FinishActivity", true)
            addNote = it.getBoolean("AddNote", false)
            addressSelected = it.getString("AddressSelected", "via")
            domainType = it.getInt("DomainType", domainType)
            // A DefaultAddress becomes null, any other Address2 is kept, and a missing key gives
            // null through the nullable cast.
            favouriteAddress = if (it.getParcelable<Parcelable>("favouriteAddress") !is DefaultAddress) it.getParcelable<Parcelable>("favouriteAddress") as Address2? else null
        }

        setupRecyclerViews()
        setupListeners()
        updateViaToLayout()

        // Adjust for software keyboard
        val rootView = requireBinding().root
        // A local captured by the listener, carrying the keyboard state from one layout pass to
        // the next. It starts false, so the first pass that finds the keyboard up adjusts the
        // layout.
        var isKeyboardShowing = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            isKeyboardShowing = adjustForKeyboard(rootView, isKeyboardShowing)
        }
        keyboardLayoutListener = layoutListener
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Each touch listener acts on ACTION_UP by switching currentField with setAddressType, and
     * returns false so the EditText still handles focus and cursor placement. The same listeners
     * receive performActionNext from onEditorAction.
     */
    private fun setupListeners() {
        requireBinding().editAddressSearch.addTextChangedListener(searchWatcher)
        requireBinding().editAddressFrom.addTextChangedListener(searchWatcher)
        requireBinding().editAddressVia.addTextChangedListener(searchWatcher)
        requireBinding().editAddressTo.addTextChangedListener(searchWatcher)
        requireBinding().editAddressSearch.setOnEditorActionListener(editorActionListener)
        requireBinding().editAddressFrom.setOnEditorActionListener(editorActionListener)
        requireBinding().editAddressVia.setOnEditorActionListener(editorActionListener)
        requireBinding().editAddressTo.setOnEditorActionListener(editorActionListener)
        requireBinding().editAddressSearch.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    (view as EditText).also {
                        setAddressType("search")
                    }
                }
                return false
            }
        })
        requireBinding().editAddressFrom.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    (view as ClearableEditText).also {
                        setAddressType("from")
                    }
                }
                return false
            }
        })
        requireBinding().editAddressVia.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    (view as ClearableEditText).also {
                        setAddressType("via")
                    }
                }
                return false
            }
        })
        requireBinding().editAddressTo.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    (view as ClearableEditText).also {
                        setAddressType("to")
                    }
                }
                return false
            }
        })
        // A swap is only done when pickup or destination has text.
        requireBinding().buttonSwap.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                if (requireBinding().editAddressFrom.text.toString().length > 0 || requireBinding().editAddressTo.text.toString().length > 0) {
                    swapAddresses()
                }
            }
        })
        requireBinding().buttonOptions.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                showFavouriteDialog()
            }
        })
        requireBinding().buttonAddVia.setOnClickListener {
            onViaClicked(it)
        }

        // Sets the flag before leaving, and the map screen gets the active field and its stored
        // address.
        requireBinding().buttonPickOnMap.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                fromMapSelection = true
                startActivity(
                    EditProfileActivity.createIntentWithAddress(
                        requireActivity(),
                        "AddressMapFragment",
                        currentField,
                        selectedAddress()
                    )
                )
            }
        })

        requireBinding().buttonDone.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                submitAddresses()
            }
        })

        requireBinding().buttonCurrentLocation.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                presenter.updateLocationSelection()
            }
        })

        // The position check skips taps that arrive after the item list was replaced with a
        // shorter one, or while the row is being removed (position -1).
        headerAdapter.listener = PaymentClickListener { _, adapterPosition ->
            if (adapterPosition in headerAdapter.items.indices) {
                presenter.onPredictionSelected(
                    headerAdapter.items[adapterPosition], currentField
                )
            }
        }

        listAdapter.listener = PaymentClickListener { _, adapterPosition ->
            if (adapterPosition in listAdapter.items.indices) {
                presenter.onPredictionSelected(
                    listAdapter.items[adapterPosition], currentField
                )
            }
        }

        suggestionAdapter.listener = PaymentClickListener { _, adapterPosition ->
            if (adapterPosition in suggestionAdapter.items.indices) {
                presenter.onPredictionSelected(
                    suggestionAdapter.items[adapterPosition], currentField
                )
            }
        }
        requireBinding().buttonSubmit.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                submitAddresses()
            }
        })
    }

    /**
     * currentField is set to "via" before the text is cleared, so the watcher's reset drops the
     * via address and not another slot. Clearing tripInProgress hides the via row, and focus then
     * moves to the destination.
     */
    private fun onViaClicked(v: View) {
        currentField = "via"
        TripState.tripInProgress = false
        tripAddresses.via = null
        requireBinding().editAddressVia.text?.clear()
        updateViaToLayout()
        setAddressType("to")
    }

    /**
     * An empty list leaves the current saved list as it is; otherwise the list is replaced as a
     * whole and the no-results panel is hidden.
     */
    override fun showSavedAddresses(addresses: List<Address2>) {
        if (addresses.isNotEmpty()) {
            hideHeaderResults()
            requireBinding().recyclerSavedAddresses.visibility = View.VISIBLE
            headerAdapter.items = addresses.toMutableList()
            headerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs after the options dialog confirms. The via row appears only if TripState.tripInProgress
     * is true by then, and currentField is set before clearing so the watcher resets the via slot.
     */
    override fun onConfirmed() {
        updateViaToLayout()
        requireBinding().editAddressVia.requestFocus()
        showKeyboard(requireBinding().editAddressVia)
        currentField = "via"
        requireBinding().editAddressVia.text?.clear()
    }

    /**
     * A non-empty result fills the list, shows the footer and scrolls to the top; an empty result
     * clears the list and hides the no-results panel.
     */
    override fun showSuggestions(addresses: List<Address2>) {
        if (addresses.isNotEmpty()) {
            hideHeaderResults()
            requireBinding().recyclerSearchResults.visibility = View.VISIBLE
            listAdapter.items = addresses.toMutableList()
            listAdapter.notifyDataSetChanged()
            requireBinding().layoutSearchFooter.makeVisible()
            requireBinding().scrollView.scrollTo(0, 0)
        } else {
            setSearchQuery("")
        }
    }

    /**
     * The history goes below the saved addresses, replacing any history shown before.
     */
    override fun showAddressHistory(addresses: List<Address2>) {
        // Headings and recent entries are dropped and the saved entries kept, so header [Home,
        // Work, heading, recent A] plus new history [heading, recent B] becomes [Home, Work,
        // heading, recent B]. If the combined list is empty, showSavedAddresses keeps the old
        // list.
        showSavedAddresses(headerAdapter.items.filter { it.type != Address2.TYPE_HEADING && it.type != Address2.TYPE_RECENT } + addresses)
    }

    /**
     * Fills the horizontal strip; an empty list changes nothing.
     */
    override fun showSearchResults(addresses: List<Address2>) {
        if (addresses.isNotEmpty()) {
            hideHeaderResults()
            requireBinding().layoutSuggestions.visibility = View.VISIBLE
            suggestionAdapter.items = addresses.toMutableList()
            suggestionAdapter.notifyDataSetChanged()
        }
    }

    override fun getProgressBar(): ProgressBarImpl {
        return requireBinding().progressBar
    }

    override fun showCurrentLocationViews(locationEnabled: Boolean) {
        requireBinding().layoutCurrentLocation.setVisibleOrGone(locationEnabled)
    }

    fun hideHeaderResults() {
        requireBinding().layoutNoResults.visibility = View.GONE
    }

    /**
     * Always empties and hides the result list; the query text is only checked for emptiness, and
     * a non-empty query shows the no-results panel.
     */
    override fun setSearchQuery(query: String) {
        listAdapter.items = Collections.emptyList()
        listAdapter.notifyDataSetChanged()
        requireBinding().layoutSearchFooter.setVisibleOrGone(false)
        requireBinding().recyclerSearchResults.visibility = View.GONE
        if (query.isNotEmpty()) {
            requireBinding().layoutNoResults.visibility = View.VISIBLE
        } else {
            requireBinding().layoutNoResults.visibility = View.GONE
        }
    }

    /**
     * In mode 2 a non-null address is stored and submitted at once. In mode 1 it goes into the
     * currentField slot and that field takes focus. The text written by setText matches
     * selectedAddress() afterwards, so the watcher starts no new search.
     */
    override fun selectedAddress(address: Address2?, fromMapSelection: Boolean) {
        var editText: EditText? = null
        if (screenType == 2) {
            favouriteAddress = address
            editText = requireBinding().editAddressSearch
            if (favouriteAddress != null) {
                submitAddresses()
            }
        } else if (screenType == 1) {
            when (currentField) {
                "from" -> {
                    tripAddresses.pickup = address
                    requireBinding().editAddressFrom.requestFocus()
                    showKeyboard(requireBinding().editAddressFrom)
                    editText = requireBinding().editAddressFrom
                }
                "via" -> {
                    tripAddresses.via = address
                    requireBinding().editAddressVia.requestFocus()
                    showKeyboard(requireBinding().editAddressVia)
                    editText = requireBinding().editAddressVia
                }
                "to" -> {
                    tripAddresses.destination = address
                    requireBinding().editAddressTo.requestFocus()
                    showKeyboard(requireBinding().editAddressTo)
                    editText = requireBinding().editAddressTo
                }
            }
        }
        // The destination hint shows only when the map path targets the destination field.
        if (fromMapSelection && editText?.id == requireBinding().editAddressTo.id) {
            requireBinding().layoutDestinationHint.makeVisible()
        } else {
            requireBinding().layoutDestinationHint.setVisibleOrGone(false)
        }
        // The map path empties the field; otherwise a non-null address is written with the cursor
        // at its end, and null leaves the text as it is.
        if (fromMapSelection) {
            editText?.text?.clear()
        } else {
            if (address != null) {
                val addressString = address.toString()
                editText?.setText(addressString)
                editText?.setSelection(addressString.length)
            }
        }
        updateSearchButton()
        showSubmitButton()
    }

    /**
     * This fragment receives the dialog's confirm (onConfirmed) and action (onActionSelected)
     * callbacks; the via row's visibility is passed in.
     */
    fun showFavouriteDialog() {
        val dialog = OptionsDialogFragment.newInstance(
            1, addNote, requireBinding().layoutVia.visibility
        )
        dialog.setSecondaryConfirmListener(this)
        dialog.setSecondaryActionListener(this)
        dialog.show(childFragmentManager, "")
    }

    /**
     * addressChanging stays true while the fields are rewritten, so the watcher leaves the swapped
     * addresses alone. Focus goes to pickup when the new pickup is empty, and to destination
     * otherwise. For example, pickup empty and destination B swap to pickup B and no destination,
     * so the destination field is focused and its hint is shown.
     */
    fun swapAddresses() {
        addressChanging = true
        val temp: Address2? = tripAddresses.pickup
        tripAddresses.pickup = tripAddresses.destination
        tripAddresses.destination = temp
        requireBinding().editAddressFrom.setText(tripAddresses.pickup?.toString() ?: "")
        requireBinding().editAddressTo.setText(tripAddresses.destination?.toString() ?: "")
        if(tripAddresses.pickup ==null){
            requireBinding().editAddressFrom.requestFocus()
            showKeyboard(requireBinding().editAddressFrom)
            currentField = "from"
        }else{
            requireBinding().editAddressTo.requestFocus()
            showKeyboard(requireBinding().editAddressTo)
            currentField = "to"
        }
        if(tripAddresses.destination==null && currentField == "to"){
            requireBinding().layoutDestinationHint.makeVisible()
        }else{
            requireBinding().layoutDestinationHint.setVisibleOrGone(false)
        }
        setAddressType(currentField)
        addressChanging = false
        showSubmitButton()
    }

    /**
     * The swap button is disabled, tinted and described as disabled only when both pickup and
     * destination text are empty.
     */
    fun updateSearchButton() {
        if (requireBinding().editAddressFrom.text.toString().isEmpty() && requireBinding().editAddressTo.text.toString().isEmpty()) {
            requireBinding().buttonSwap.contentDescription = getString(R.string.button_swap_address)
            requireBinding().buttonSwap.isEnabled = false
            requireBinding().buttonSwap.imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.icon_disabled)
        } else {
            requireBinding().buttonSwap.contentDescription = getString(R.string.talkback_swap_button)
            requireBinding().buttonSwap.isEnabled = true
            requireBinding().buttonSwap.imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.icon_enabled)
        }
    }

    /**
     * The comment dialog starts from AppConfig.currentValue, and a saved comment comes back
     * through onCommentSaved.
     */
    override fun onActionSelected() {
        val dialog = CommentDialogFragment.newInstance(
            AppConfig.currentValue,
            presenter.getSearchDomain(domainType)
        )
        dialog.setListener(this)
        dialog.show(childFragmentManager, "")
    }

    fun checkViaVisibility() {
        requireBinding().layoutVia.visibility
    }

    /**
     * Makes type the active field, focuses it and sets the title and the no-results message from
     * its label. The "from", "via" and "to" branches also request the keyboard, and any other type
     * just focuses the search field.
     */
    fun setAddressType(type: String) {
        currentField = type
        val locationDescription: String = when (type) {
            "from" -> {
                presenter.updateSelectionState()
                requireBinding().layoutDestinationHint.setVisibleOrGone(false)
                requireBinding().editAddressFrom.setFocusableInTouchMode(true)
                requireBinding().editAddressFrom.requestFocus()
                showKeyboard(requireBinding().editAddressFrom)
                getString(R.string.location_from)
            }
            "via" -> {
                requireBinding().layoutVia.makeVisible()
                requireBinding().layoutCurrentLocation.setVisibleOrGone(false)
                requireBinding().layoutDestinationHint.setVisibleOrGone(false)
                requireBinding().editAddressVia.setFocusableInTouchMode(true)
                requireBinding().editAddressVia.requestFocus()
                showKeyboard(requireBinding().editAddressVia)
                getString(R.string.location_to)
            }
            "to" -> {
                requireBinding().editAddressTo.text?.let {
                    // The destination hint shows only while the destination text is empty.
                    requireBinding().layoutDestinationHint.setVisibleOrGone(it.length == 0)
                }
                requireBinding().layoutCurrentLocation.setVisibleOrGone(false)
                requireBinding().editAddressTo.setFocusableInTouchMode(true)
                requireBinding().editAddressTo.requestFocus()
                showKeyboard(requireBinding().editAddressTo)
                getString(R.string.location_to)
            }
            else -> {
                requireBinding().editAddressSearch.setFocusableInTouchMode(true)
                requireBinding().editAddressSearch.requestFocus()
                getString(R.string.location_search)
            }
        }
        requireBinding().textAddressTitle.text = locationDescription
        // The field's label is inserted lowercased into the no-results message.
        requireBinding().textNoResults.text = String.format(getString(R.string.error_search_address_no_results), locationDescription.lowercase())
        updateSearchButton()
    }

    /**
     * Only acts in mode 1. The button needs both pickup and destination, and hides when pickup
     * equals destination and via is absent or equal too, compared with ==. For example, A/A with
     * no via hides it, while A/A with via B shows it.
     */
    override fun showSubmitButton(visible: Boolean) {
        if (screenType == 1) {
            if (visible && tripAddresses.pickup != null && tripAddresses.destination!=null) {
                requireBinding().buttonSubmit.setVisibleOrGone(
                    !(tripAddresses.pickup == tripAddresses.destination
                            && (tripAddresses.via == null || tripAddresses.pickup == tripAddresses.via))
                )
            } else {
                requireBinding().buttonSubmit.setVisibleOrGone(false)
            }
        }
    }

    /**
     * The comment is stored in AppConfig.currentValue, which the next comment dialog starts from.
     */
    override fun onCommentSaved(comment: String) {
        AppConfig.currentValue = comment
    }

    /**
     * An empty via field clears tripInProgress, so the next updateViaToLayout hides the via row.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (TripState.tripInProgress && requireBinding().editAddressVia.text.isNullOrEmpty()) {
            TripState.tripInProgress = false
        }
    }

    /**
     * Branches on the screenType field, not the parameter. Mode 1 fills the three fields and
     * focuses by addressSelected. Mode 2 shows only the search field, and currentField becomes the
     * "AddressType" argument, or the text "null" when it is absent, which setAddressType treats as
     * the search field.
     */
    fun showViewsForScreenType(screenType: Int) {
        if (this.screenType == 1) {
            requireBinding().editAddressSearch.visibility = View.GONE
            requireBinding().layoutTripAddresses.visibility = View.VISIBLE
            requireBinding().textToolbarTitle.visibility = View.GONE
            requireBinding().editAddressFrom.setText(tripAddresses.pickup?.toString().orEmpty())
            requireBinding().editAddressVia.setText(tripAddresses.via?.toString().orEmpty())
            requireBinding().editAddressTo.setText(tripAddresses.destination?.toString().orEmpty())
            var addressField: String = "from"
            if (addressSelected == "from") {
                requireBinding().editAddressFrom.requestFocus()
                showKeyboard(requireBinding().editAddressFrom)
            } else if (TripState.tripInProgress && addressSelected == "via") {
                addressField = "via"
                requireBinding().editAddressVia.requestFocus()
                showKeyboard(requireBinding().editAddressVia)
            } else {
                requireBinding().editAddressTo.requestFocus()
                showKeyboard(requireBinding().editAddressTo)
                showSubmitButton()
                addressField = "to"
            }
            currentField = addressField

            if (tripAddresses.via!=null) {
                requireBinding().layoutVia.makeVisible()
                // The via row's check is repeated a second later, and only while binding still
                // exists.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000L)
                    try {
                        if (binding != null) checkViaVisibility()
                    } catch (e: IllegalStateException) {
                        Timber.e(e)
                    }
                }
            }
            searchEnabled = true
        } else if (this.screenType == 2) {
            requireBinding().root.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.screen_background)
            )
            currentField = "search"
            requireBinding().layoutTripAddresses.visibility = View.GONE
            requireBinding().layoutCurrentLocation.visibility = View.GONE
            requireBinding().layoutDestinationHint.visibility = View.GONE
            requireBinding().viewDivider.visibility = View.GONE
            requireBinding().editAddressSearch.visibility = View.VISIBLE
            // Shows the favourite's text, or "" when there is none.
            if (favouriteAddress !is DefaultAddress) {
                requireBinding().editAddressSearch.setText((favouriteAddress ?: "").toString())
            }
            requireBinding().editAddressSearch.requestFocus()
            requireBinding().textToolbarTitle.text = getString(R.string.title_add_favourite)
            requireBinding().textToolbarTitle.visibility = View.VISIBLE
            searchEnabled = false
            currentField = arguments?.getString("AddressType").toString()
        }
        setAddressType(currentField)
    }

    /**
     * Receives Address2 events on the main thread, including a sticky one posted before
     * registration. Removing the sticky event afterwards keeps it from being delivered again on
     * the next onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun selectedMapAddress(address: Address2) {
        selectedAddress(address)
        EventBus.getDefault().removeStickyEvent(address)
    }

    override fun onCancelled() {}

    /**
     * Fixed name returned for this screen.
     */
    override fun getScreenName(): String {
        return "Search Address Screen"
    }

    /**
     * Gets the address submitted in mode 2 after the map picker was used.
     */
    interface AddressSelectionListener {
        fun onAddressPicked(info: Address2)
    }

    /**
     * The argument keys written here must match those read in onViewCreated; create accepts any
     * bundle as it is.
     */
    companion object SearchAddressFactory {
        fun create(args: Bundle): SearchAddressFragment {
            return SearchAddressFragment().also {
                it.arguments = args
            }
        }

        /**
         * Builds mode 1. "Addresses" is left out when null, so the fragment starts with an empty
         * trip, and addressStatus sets the field that takes first focus.
         */
        fun createForTrip(
            addresses: TripAddresses?,
            noteStatus: Boolean,
            addressStatus: String,
            domainType: Int,
        ): SearchAddressFragment {
            return SearchAddressFragment().apply {
                val args = Bundle().apply {
                    putInt("ScreenType", 1)
                    putBoolean("AddNote", noteStatus)
                    putString("AddressSelected", addressStatus)
                    putInt("DomainType", domainType)
                    addresses?.let {
                        putParcelable("Addresses", it)
                    }
                }
                arguments = args
            }
        }

        /**
         * Builds mode 2. Without a favourite the key is left out and favouriteAddress starts as
         * null.
         */
        fun createForAddressType(
            addressType: String, addressIcon: Int, searchValue: String, favoriteAddress: Address2?
        ): SearchAddressFragment {
            return SearchAddressFragment().apply {
                val args = Bundle().apply {
                    putInt("ScreenType", 2)
                    putString("AddressType", addressType)
                    putInt("AddressIcon", addressIcon)
                    putString("SearchValue", searchValue)
                    favoriteAddress?.let {
                        putParcelable("favouriteAddress", it)
                    }
                }
                arguments = args
            }
        }
    }

}
