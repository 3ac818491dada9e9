/*
 * Shows either vouchers (type 3) or discount codes (type 4) in a single-column list, with
 * VouchersPresenter supplying the data through the VouchersView callbacks. The type comes from the
 * "PromotionType" argument. The action button shows only for type 4 and opens AddDiscountFragment.
 * A sticky discount-code-added event switches the screen to type 4 and reloads it. The presenter
 * is attached between onCreateView and onDestroyView, and EventBus registration lasts from onStart
 * to onStop.
 */
package booking.vouchers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonListBinding
import app.promotions.discount.AddDiscountFragment
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import events.PartnerMemberEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.screens.PaymentClickListener
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.BaseFragment
import app.util.GridSpacingDecoration
import app.util.dpToPx
import app.util.setVisibleOrGone

class VouchersFragment : BaseFragment(), VouchersView, PaymentClickListener {
    lateinit var presenter: VouchersPresenter
    /**
     * The adapter belongs to the fragment, not the view, so its items outlive a recreated view;
     * onViewCreated relies on this to skip reloading.
     */
    lateinit var promotionsAdapter: PromotionsAdapter
    private var binding: ButtonListBinding? = null

    private var promotionType = 0
    private lateinit var gridLayoutManager: GridLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so presenter and promotionsAdapter exist before onCreateView and
        // onViewCreated use them.
        getFragmentComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ButtonListBinding.inflate(inflater, container, false)
        // Attached before onViewCreated can call loadPromotions, and detached in onDestroyView,
        // which also disposes any pending request.
        presenter.attachView(this)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        presenter.detachView()
        binding = null
        (parentFragment as? ActionBottomSheet)?.setProgressVisible(false)
        super.onDestroyView()
    }

    /**
     * Because the event is sticky, one posted before onStart is still delivered when this fragment
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: PartnerMemberEvent) {
        if (PartnerMemberEvent.PasswordEventType.EVENT_DISCOUNT_CODE_ADDED == event.eventType) {
            // Removed once handled so the reload runs only once. The button stays disabled until
            // showPromotions or onLoadingFailed re-enables it.
            EventBus.getDefault().removeStickyEvent(event)
            // Forces the discount type whatever the argument said, so the reload builds the
            // discount list.
            promotionType = 4
            binding!!.actionButton.setEnabled(false)
            presenter.loadPromotions(promotionType)
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Defaults to 0 when the key is missing. With type 0 the presenter hides loading but
            // shows no list.
            promotionType = bundle.getInt("PromotionType")
        }
        promotionsAdapter.setListener(this)
        val itemList = binding!!.itemList
        itemList.adapter = promotionsAdapter
        gridLayoutManager = GridLayoutManager(itemList.context, 1)
        itemList.layoutManager = gridLayoutManager
        // One column with 16 dp spacing.
        itemList.addItemDecoration(GridSpacingDecoration(1, dpToPx(16), true, 0))

        setVisibleOrGone(binding!!.actionButton, promotionType == 4)
        // A non-empty adapter means an earlier load already succeeded, so only the button is
        // re-enabled and no request is made.
        if (promotionsAdapter.items.isEmpty()) {
            presenter.loadPromotions(promotionType)
        } else {
            binding!!.actionButton.setEnabled(true)
        }
        setupListeners()
    }

    private fun setupListeners() {
        binding!!.itemList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (parentFragment as? ActionBottomSheet)?.setProgressVisible(
                    gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0
                )
            }
        })
        binding!!.actionButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View?) {
                this@VouchersFragment.showFragment(AddDiscountFragment())
            }
        })
    }

    override fun onItemClick(view: View?, position: Int) {
    }

    override fun showPromotions(promotions: List<Any>) {
        binding!!.actionButton.setEnabled(true)
        // The list is used as-is, not copied. The cast holds for the ArrayList returned by the
        // presenter's builders.
        promotionsAdapter.items = promotions as MutableList<Any>
        promotionsAdapter.notifyDataSetChanged()
    }

    override fun onLoadingFailed() {
        hideLoading()
        // Uses safe calls, so it tolerates a binding that has already been cleared.
        binding?.actionButton?.setEnabled(true)
    }

    override fun getScreenName(): String? {
        return "Vouchers Screen"
    }

    companion object {
        /**
         * Stored under "PromotionType", which onViewCreated reads.
         */
        fun newInstance(promotionType: Int): VouchersFragment {
            val fragment = VouchersFragment()
            val args = Bundle()
            args.putInt("PromotionType", promotionType)
            fragment.arguments = args
            return fragment
        }
    }
}
