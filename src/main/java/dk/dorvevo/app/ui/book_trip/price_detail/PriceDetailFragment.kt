/*
 * Shows a trip's price breakdown. newInstance stores the price, options, tariff and credit-card
 * flag as arguments, and onViewCreated reads them back into fields. bindPrice then fills the
 * labels and adds rows to rightPanel, and bindListeners makes the header image and the back key
 * finish the host activity. bindPrice derives a net price from the total by adding back any
 * discount and subtracting any attrib amount. It compares that net price with a tariff estimate to
 * decide which saving and discount rows to show. The binding lives from onCreateView to
 * onDestroyView.
 */
package dk.dorvevo.app.ui.book_trip.price_detail

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.sheet.BaseFragment
import app.taxi.model.Price
import app.taxi.model.SystemConfig
import app.ui.binding.DetailsPanelBinding
import app.ui.binding.TwoTextBinding
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import java.io.Serializable
import app.model.Tariff
import res.R
import app.util.setVisibleOrGone

class PriceDetailFragment : BaseFragment() {
    private var binding: DetailsPanelBinding? = null
    /**
     * Stays null when the "TripPrice" argument is missing. In that case bindPrice leaves the
     * layout untouched.
     */
    private var price: Price? = null
    private var tripOptions: Map<String, SystemConfig.Config>? = null
    private var tariff: Tariff? = null
    private var creditCard = false
    override fun getScreenName(): String =
        "Price Detail Screen"

    /**
     * Throws outside the window between onCreateView and onDestroyView.
     */
    private fun getBinding(): DetailsPanelBinding {
        return binding!!
    }

    /****************** BINDING METHODS  */
    private fun bindListeners(view: View) {
        // Tapping the header image closes the whole screen by finishing the host activity.
        getBinding().header.image.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View?) {
                val activity: Activity? = getActivity()
                activity?.finish()
            }
        })
        // The root view must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        view.setFocusableInTouchMode(true)
        view.requestFocus()
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the release of BACK is consumed, and it finishes the activity once. The
                // key-down event and every other key return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    val activity: Activity? = getActivity()
                    activity?.finish()
                    return true
                }
                return false
            }
        })
    }

    private fun bindPrice() {
        val price = this.price
        if (price != null) {
            getBinding().firstLabel.setText(getString(R.string.label_price_title))
            val format: String = getString(R.string.pl_price_currency)

            //normalize with discounts
            var startPrice: Double = price.totalAmount ?: 0.0
            var estimatePrice = 0.0
            // Both labels start with the raw total. secondLabel is overwritten at the end with the
            // larger of the estimate and the net price.
            getBinding().secondLabel.setText(String.format(format, price.totalAmount))
            getBinding().fourthLabel.setText(String.format(format, price.totalAmount))
            getBinding().thirdLabel.setText(getString(R.string.label_price_note))
            // Clears rows left from any earlier binding so they are not duplicated.
            getBinding().rightPanel.removeAllViews()
            var distanceMetres = 0
            var waitMills = 0
            var discount = 0.0
            var attrib_d = 0.0
            val priceDetails = price.priceDetails
            if (priceDetails != null) {
                // For repeated names, distance, time, discount and attrib keep the last value,
                // while startPrice accumulates every discount and attrib entry.
                for (priceDetail in priceDetails) {
                    if ("start" == priceDetail.name) {
                        // the start fee gets no row of its own
                    } else if ("distancefee" == priceDetail.name) {
                        distanceMetres = priceDetail.distance
                    } else if ("timefee" == priceDetail.name) {
                        waitMills = priceDetail.time
                    } else if ("discount" == priceDetail.name) {
                        discount = priceDetail.price ?: 0.0
                        // Example: total 100, discount 10 and attrib 5 give startPrice 100 + 10 -
                        // 5 = 105.
                        startPrice += discount
                    } else if ("attrib" == priceDetail.name) {
                        attrib_d = priceDetail.price ?: 0.0
                        startPrice -= attrib_d
                    }
                }
            }

            // Saving and discount rows appear only when both distance and time are non-zero.
            // Otherwise estimatePrice stays 0.0, and secondLabel shows startPrice.
            if (distanceMetres != 0 && waitMills != 0) {
                val tariff = this.tariff
                // Without a tariff, the estimate equals startPrice, so saved is 0 and neither the
                // saving row nor the discounted-price row is added.
                if (tariff != null) estimatePrice = tariff.estimatePrice(distanceMetres, waitMills).toDouble() else {
                    estimatePrice = startPrice
                }

                // Example: an estimate of 120 against startPrice 105 gives saved = 15, shown as a
                // "-" row.
                val saved: Double = estimatePrice - startPrice

                if (saved > 0) {
                    val binding = TwoTextBinding.inflate(getLayoutInflater())
                    binding.titleText.setText(getString(R.string.label_price_saving))
                    binding.valueText.setText("-" + getString(R.string.pl_price_currency, saved))
                    getBinding().rightPanel.addView(binding.getRoot())
                }

                // The discounted-price row needs a positive saving. The attrib and discount rows
                // depend only on their own amounts.
                if (discount > 0 || attrib_d > 0) {
                    if (saved > 0) {
                        val binding: TwoTextBinding = TwoTextBinding.inflate(getLayoutInflater())
                        binding.titleText.setText(getString(R.string.label_discounted_price))
                        binding.valueText.setText(getString(R.string.pl_price_currency, startPrice))
                        binding.titleText.setTextColor(ContextCompat.getColor(requireContext(), R.color.price_highlight))
                        binding.valueText.setTextColor(ContextCompat.getColor(requireContext(), R.color.price_highlight))
                        getBinding().rightPanel.addView(binding.getRoot())
                    }
                    if (attrib_d > 0) {
                        val binding: TwoTextBinding = TwoTextBinding.inflate(getLayoutInflater())
                        binding.titleText.setText(getString(R.string.label_attrib_price))
                        binding.valueText.setText(getString(R.string.pl_price_currency, attrib_d))
                        getBinding().rightPanel.addView(binding.getRoot())
                    }
                    if (discount > 0) {
                        val binding: TwoTextBinding = TwoTextBinding.inflate(getLayoutInflater())
                        binding.titleText.setText(getString(R.string.label_discount))
                        binding.valueText.setText("-" + getString(R.string.pl_price_currency, discount))
                        getBinding().rightPanel.addView(binding.getRoot())
                    }
                }
            }
            // secondLabel shows the larger of the two values. With 120 against 105, it shows 120.
            if (estimatePrice > startPrice) getBinding().secondLabel.setText(String.format(format, estimatePrice)) else getBinding().secondLabel.setText(String.format(format, startPrice))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned view itself.
        binding = DetailsPanelBinding.inflate(inflater, container, false)
        return getBinding().getRoot()
    }

    /****************** Lifecycle Methods  */
    override fun onDestroyView() {
        // The binding is cleared before the superclass teardown, so the destroyed view is not
        // retained.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, the fields keep their defaults: price, options and tariff stay null,
        // and creditCard stays false.
        val args: Bundle? = getArguments()
        if (args != null) {
            price = args.getParcelable("TripPrice")
            val tripOptions: Serializable? = args.getSerializable("TripOptions")
            // The safe cast leaves tripOptions null when the argument is missing or is not a map.
            this.tripOptions = tripOptions as? HashMap<String, SystemConfig.Config>
            tariff = args.getParcelable("Tariff")
            creditCard = args.getBoolean("IsCreditCard")
        }
        getBinding().titleText.setVisibleOrGone(creditCard)
        bindPrice()
        bindListeners(view)
    }

    companion object {
        fun newInstance(
            tripPrice: Price,
            tripOptions: HashMap<String, SystemConfig.Config>?,
            tariff: Tariff?,
            isCreditCard: Boolean
        ): PriceDetailFragment {
            val priceDetailFragment = PriceDetailFragment()
            val bundle = Bundle()
            // These keys must match the ones read in onViewCreated.
            bundle.putParcelable("TripPrice", tripPrice)
            bundle.putSerializable("TripOptions", tripOptions)
            bundle.putParcelable("Tariff", tariff)
            bundle.putBoolean("IsCreditCard", isCreditCard)
            priceDetailFragment.setArguments(bundle)
            return priceDetailFragment
        }
    }
}
