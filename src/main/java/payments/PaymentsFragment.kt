/*
 * Shows the user's payment methods in a list, with a button that opens card entry and rows that
 * open an update screen. The injected presenter is attached when the view is created and detached
 * when it is destroyed. It builds the ordered list and returns it through showPaymentMethods,
 * which replaces the held list and redraws the adapter. The binding exists only between
 * onCreateView and onDestroyView, and scrolling tells an enclosing bottom sheet whether the
 * content has moved off the top.
 */
package payments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.payment.PaymentUpdateFragment
import app.res.DrawableIds
import app.taxi.model.Card
import app.taxi.model.UserProfileStore
import app.ui.binding.ImageRowBinding
import app.ui.binding.RecyclerCardBinding
import app.ui.screens.PaymentClickListener
import app.ui.payment.PaymentSelectionView
import app.ui.sheet.ActionBottomSheet
import app.ui.sheet.BaseFragment
import app.ui.sheet.SectionedListAdapter
import app.util.startActivityWithTransition
import dk.dorvevo.app.ui.add_card.AddCardActivity
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import javax.inject.Inject

class PaymentsFragment : BaseFragment(), PaymentSelectionView {
    @Inject
    lateinit var presenter: PaymentsPresenter

    /**
     * Non-null only while the view exists, and cleared in onDestroyView so that the released views
     * are not held.
     */
    private var binding: RecyclerCardBinding? = null

    private val adapter: SectionedListAdapter<Card> by lazy {
        PaymentMethodAdapter(DrawableIds.paymentListItem)
    }
    /**
     * Starts as the stored profile's cards and is replaced by each list the presenter delivers;
     * click positions index into it.
     */
    private var paymentMethods: List<Card> = ArrayList()

    inner class PaymentMethodAdapter internal constructor(drawableId: Int) :
        SectionedListAdapter<Card>(drawableId) {
        override fun createViewHolder(
            parent: ViewGroup,
            isHeader: Boolean
        ): PaymentMethodViewHolder {
            val b = ImageRowBinding.inflate(layoutInflater, parent, false)
            return PaymentMethodViewHolder(
                b, listener,
                paymentTypes = paymentMethods
            )
        }
    }

    /**
     * Throws if called outside the view's lifetime.
     */
    private fun getBinding() = binding!!

    private fun bindListeners() {
        getBinding().scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            this@PaymentsFragment.onScrollChanged(
                v,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )
        })
        getBinding().button.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View) {
                activity?.let {
                    it.startActivityWithTransition(
                        AddCardActivity.newIntent(
                            requireContext(), ""
                        )
                    )
                }
            }
        })
        adapter.listener = PaymentClickListener { view, position ->
            onPaymentItemClick(
                view, position
            )
        }
    }

    /**
     * Any vertical offset above zero, such as scrollY 12, turns the parent sheet's progress
     * indicator on, and scrolling back to 0 turns it off. Nothing happens when the parent is not
     * an ActionBottomSheet.
     */
    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        (parentFragment as? ActionBottomSheet)?.setProgressVisible(scrollY > 0)
    }

    private fun onPaymentItemClick(v: View?, position: Int) {
        // Drops positions outside the list, such as the -1 that an adapter position holds while
        // the row is not bound.
        if (position !in paymentMethods.indices) return
        openPaymentMethod(paymentMethods[position])
    }

    private fun loadPaymentMethods() {
        presenter.loadPaymentMethods()
    }

    private fun openPaymentMethod(card: Card) {
        addFragment(
            PaymentUpdateFragment.newInstance(card)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showPaymentMethods(paymentMethods: MutableList<Card>, currentPosition: Int) {
        // Every row is rebound with notifyDataSetChanged because the whole list is swapped.
        this.paymentMethods = paymentMethods
        adapter.items = this.paymentMethods as MutableList<Card>
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injector().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerCardBinding.inflate(inflater, container, false)
        presenter.attachView(this)
        return getBinding().root
    }

    override fun onDestroyView() {
        // Detaching disposes the presenter's pending work before the binding is cleared. The
        // parent's progress indicator is then switched off because this list no longer scrolls.
        presenter.detachView()
        binding = null
        (parentFragment as? ActionBottomSheet)?.setProgressVisible(false)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume rebuilds the list from the stored profile, so changes made on
        // screens opened from here appear on return.
        loadPaymentMethods()
        getBinding().recyclerView.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paymentMethods =
            UserProfileStore.getUserProfile(
                requireContext()
            ).paymentTypes
        loadPaymentMethods()
        bindListeners()
        getBinding().recyclerView.adapter = adapter
    }

    override fun getScreenName(): String {
        return "Payments Screen"
    }

    companion object
}
