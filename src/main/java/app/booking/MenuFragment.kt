/*
 * Builds the booking menu screen: a news-feed carousel with tabs, a list of menu entries that open
 * other screens, and badges showing trip and discount counts. The repository is injected in
 * onCreate. onViewCreated reads the trip flag from the arguments, styles the view, wires the click
 * listeners and then subscribes to the news feed, which fills the pager and attaches the tab
 * mediator. onResume refreshes the badges each time the screen returns. onDestroyView releases the
 * subscription, the mediator, the adapter and the binding, in that order.
 */
package app.booking

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.MarginPageTransformer
import dk.dorvevo.app.R
import app.address.FavoriteAddressesFragment
import app.booking2.DorvevoRepository
import app.help.HelpFragment
import app.model.NewsFeedItem
import app.newsfeed.NewsDetailFragment
import app.newsfeed.NewsFeedViewHolder
import app.ui.binding.CardRowBinding
import app.ui.binding.MenuScreenBinding as MainScreenBinding
import app.ui.screens.DetailFragment
import app.ui.screens.PaymentClickListener
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import app.ui.sheet.BaseFragment
import app.ui.sheet.BaseListAdapter
import app.util.applyTabStyle
import app.util.disposeIfActive
import app.util.setVisible
import app.taxi.model.UserProfileStore
import booking.vouchers.VouchersFragment
import com.google.android.material.tabs.TabLayoutMediator
import dk.dorvevo.app.ui.business.BusinessActivity
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import dk.dorvevo.app.ui.dorvevo_partner.PartnerSelectionFragment
import dk.dorvevo.app.ui.edit_profile.MyProfileFragment
import infobundle.StateInfoBundle
import payments.PaymentsFragment
import trips.MyTripsFragment
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class MenuFragment : BaseFragment() {

    /**
     * Set by appComponent.inject in onCreate; onViewCreated and onResume read it, so injection
     * must happen before either runs.
     */
    lateinit var dataManager: DorvevoRepository

    /**
     * Created once per fragment instance and reused when the view is recreated; each feed load
     * replaces its items.
     */
    private val adapterLazy: MenuAdapter by lazy {
        MenuAdapter(R.layout.card_row)
    }

    /**
     * Disposed in onDestroyView so a late feed result never reaches the nulled binding.
     */
    private var subscription: Disposable? = null

    /**
     * Kept so onDestroyView can detach the tabs from the pager.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: MainScreenBinding? = null
    private val binding get() = _binding!!

    /**
     * Filled from the arguments in onViewCreated. It suppresses the profile entry and is passed on
     * to the trips screen.
     */
    private var tripInProgress = false

    companion object {
        /**
         * The argument key must match the one read in onViewCreated; the flag defaults to false.
         */
        fun newInstance(isTripInProgress: Boolean = false): MenuFragment {
            val fragment = MenuFragment()
            val args = Bundle()
            args.putBoolean("isTripInProgress", isTripInProgress)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }

    /**
     * Declared inner so it can use the fragment's layoutInflater. The listener handed to each
     * holder is assigned in bindListeners, which runs before any holder is created.
     */
    inner class MenuAdapter(itemId: Int) :
        BaseListAdapter<NewsFeedViewHolder, NewsFeedItem>(itemId) {

        override fun createViewHolder(parent: ViewGroup): NewsFeedViewHolder {
            val binding = CardRowBinding.inflate(layoutInflater, parent, false)
            return NewsFeedViewHolder(binding, listener)
        }
    }


    private fun bindTabs() {
        val viewPager = binding.viewPager
        val tabLayout = binding.tabLayout

        // The feed is fetched on the io scheduler and delivered on the main thread. A null or
        // empty result leaves the pager without an adapter and creates no tabs. Errors are only
        // logged.
        subscription =
            dataManager.getAllNewsFeeds().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({
                if (!it.isNullOrEmpty()) {
                    adapterLazy.items = it.toMutableList()

                    viewPager.adapter = adapterLazy
                    viewPager.setPageTransformer(
                        MarginPageTransformer(
                            resources.getDimensionPixelSize(R.dimen.tab_margin)
                        )
                    )
                    viewPager.setPadding(
                        resources.getDimensionPixelSize(R.dimen.pager_padding),
                        0,
                        resources.getDimensionPixelSize(R.dimen.pager_padding),
                        0
                    )

                    // Created only after the pager has an adapter, because
                    // TabLayoutMediator.attach throws without one. The empty callback leaves the
                    // tabs without text.
                    tabMediator = TabLayoutMediator(tabLayout, viewPager) { _, _ ->
                    }.also { it.attach() }

                    tabLayout.applyTabStyle()
                }
            }, { Timber.e(it) })
    }

    private fun applyTripInProgressStyle() {
        binding.deleteIcon.imageTintList =
            ContextCompat.getColorStateList(requireContext(), R.color.color_text_secondary)
        binding.nameText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_bottom_nav_in_trip
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = MainScreenBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments this falls back to false, which matches newInstance's default.
        tripInProgress = arguments?.getBoolean("isTripInProgress", false) ?: false
        if (tripInProgress) {
            applyTripInProgressStyle()
        }

        // Logged-out users see the bottom items tinted and their text disabled.
        if (!UserProfileStore.from(takeActivity).isLoggedIn()) {
            tintNavItems()
        }

        // Listeners are bound first so the adapter's item listener exists before bindTabs gives
        // the adapter to the pager.
        bindListeners()
        bindTabs()
    }

    override fun onDestroyView() {
        // The steps run in this order because each one before the binding is nulled still needs
        // binding.viewPager or the live views.
        subscription.disposeIfActive()
        tabMediator?.detach()
        tabMediator = null
        binding.viewPager.adapter = null
        _binding = null
        (parentFragment as? app.ui.sheet.ActionBottomSheet)?.setProgressVisible(false)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so counts changed on other screens show on return.
        updateBadge(dataManager.getTripCount())
        updateCounters(dataManager.countActiveDiscounts())
    }

    private fun bindListeners() {
        // The parent sheet's progress indicator is shown whenever the content is scrolled away
        // from the top (scrollY > 0).
        binding.root.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            onScrollChanged(scrollView, scrollY)
        })

        binding.menuProfile.setOnClickListener(clickListener)
        binding.menuProfile.setOnClickListener(clickListener)
        binding.menuMyTrips.setOnClickListener(clickListener)
        binding.menuDiscounts.setOnClickListener(clickListener)
        binding.menuGiftCards.setOnClickListener(clickListener)
        binding.menuPayment.setOnClickListener(clickListener)
        binding.menuBusiness.setOnClickListener(clickListener)
        binding.menuPartner.setOnClickListener(clickListener)
        binding.menuAddressBook.setOnClickListener(clickListener)
        binding.menuHelp.setOnClickListener(clickListener)
        adapterLazy.listener = PaymentClickListener { view: View, position: Int ->
            onAdapterItemClick(
                view,
                position
            )
        }
    }

    private fun onScrollChanged(view: NestedScrollView, scrollY: Int) {
        (parentFragment as? app.ui.sheet.ActionBottomSheet)?.setProgressVisible(scrollY > 0)
    }

    private fun onAdapterItemClick(v: View, pos: Int) {
        // Opens the detail screen for the tapped item and then hides the login prompt if it is
        // showing.
        addFragment(NewsDetailFragment.newInstance(adapterLazy.items[pos]))
        if (binding.loginPrompt.isShown) {
            binding.loginPrompt.hide()
        }
    }

    private fun tintNavItems() {
        // Leaves out the last four children. For example, with 10 children only indices 0 to 5 are
        // changed.
        val count = binding.bottomLayout.childCount - 4
        for (i in 0 until count) {
            val b: View = binding.bottomLayout.getChildAt(i)
            // An ImageView is tinted and a TextView is disabled; any other child is left as it is.
            if (b is ImageView) {
                b.setColorFilter(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_bottom_nav_in_trip
                    ), PorterDuff.Mode.SRC_IN
                )
            }
            if (b is TextView) {
                b.setEnabled(false)
            }
        }
    }

    private val clickListener: ClickThrottleListener = object : ClickThrottleListener() {
        override fun onThrottledClick(v: View?) {
            // Since && binds tighter, this reads as: logged in, or the clicked view is the help
            // button. Help therefore works while logged out, and every other entry shows the login
            // prompt.
            if (UserProfileStore.from(takeActivity).isLoggedIn() || v != null && v.id == R.id.help_btn) {
                when (v?.id) {
                    // The profile entry does nothing while a trip is in progress.
                    R.id.profile -> if (!tripInProgress) addFragment(
                        MyProfileFragment()
                    )

                    R.id.my_trips -> addFragment(
                        MyTripsFragment.newInstance(tripInProgress)
                    )

                    R.id.vouchers -> addFragment(
                        VouchersFragment.newInstance(3)
                    )

                    R.id.gift_cards -> addFragment(
                        VouchersFragment.newInstance(4)
                    )

                    R.id.payment -> addFragment(PaymentsFragment())
                    R.id.personalization -> addFragment(PartnerSelectionFragment())
                    R.id.business -> showBusinessDialog()
                    R.id.address_book -> addFragment(FavoriteAddressesFragment())
                    R.id.help_btn -> addFragment(HelpFragment())
                }
            } else {
                // The two strings are joined with no separator between them.
                binding.loginPrompt.announceForAccessibility(
                    getString(R.string.accessibility_login_required) + getString(
                        R.string.accessibility_login_required_hint
                    )
                )
                binding.loginPrompt.show(1)
            }
        }
    }

    private fun showBusinessPriorityDialog() {
        // The listener is attached before the fragment is added, so its primary action can open
        // the business screen.
        val detailFragment = DetailFragment.newInstance(
            getString(R.string.label_business_pirority_benefits),
            getString(R.string.label_business_content_descriptions),
            getString(R.string.label_next)
        ).also { it.setDetailActionListener(listener) }

        addFragment(detailFragment)
    }

    private fun showBusinessCustomerDialog() {
        val infoBundle = StateInfoBundle(
            R.drawable.icon_x,
            getString(R.string.text_business_customer_title),
            description = String.format(
                getString(R.string.text_business_customer_description),
                UserProfileStore.from(requireContext()).getBusinessName()
            ),
            primaryLabel = getString(R.string.label_ok)
        )

        // Not cancelable, so the user must press the OK button to close it.
        val dialog = StateInfoDialog.create(infoBundle).also { it.setCancelable(false) }
        dialog.show(getChildFragmentManager(), "dialog_fragment")
    }

    private fun showBusinessDialog() {
        // If a business config exists, the user is shown the customer message; if not, the
        // benefits screen is shown.
        if (dataManager.businessConfig2 != null) {
            showBusinessCustomerDialog()
        } else {
            showBusinessPriorityDialog()
        }
    }

    /**
     * For example, a count of 1 shows "1" and uses the single-trip description, 3 uses the plural
     * one, and 0 hides the badge and leaves its old description in place.
     */
    private fun updateBadge(count: Int) {
        binding.headerText.text = count.toString()
        binding.headerText.setVisible(count > 0)
        if (count > 0) {
            val contentDescription: String = if (count == 1) {
                count.toString() + getString(R.string.content_description_trip_single)
            } else {
                count.toString() + getString(R.string.content_description_trip_plural)
            }
            binding.headerText.contentDescription = contentDescription
        }
    }

    /**
     * first drives labelText and second drives priceText. For example, (2, 0) shows "2" on the
     * label with its description and hides the price badge.
     */
    private fun updateCounters(counters: Pair<Int, Int>) {
        binding.labelText.text = counters.first.toString()
        binding.priceText.text = counters.second.toString()

        binding.labelText.setVisible(counters.first > 0)
        binding.priceText.setVisible(counters.second > 0)
        if (counters.first > 0) binding.labelText.contentDescription =
            counters.first.toString() + getString(R.string.content_description_label_count)
        if (counters.second > 0) binding.priceText.contentDescription =
            counters.second.toString() + getString(R.string.content_description_price_count)
    }

    /**
     * Primary action of the business benefits detail screen.
     */
    private val listener = object : DetailFragment.DetailActionListener {
        override fun onPrimaryAction() {
            startActivity(BusinessActivity.newIntent(takeActivity))
            businessActivityStarted = true
        }
    }

    /**
     * Fixed name under which this screen is reported.
     */
    override fun getScreenName() = "Menu Screen"
}
