/*
 * Shows a bottom-anchored dialog for choosing between price type 1 and price type 2. It shows the
 * trip total and a description of the current choice, and reports the confirmed choice to a
 * listener. newInstance packs the inputs into the fragment arguments, and onViewCreated reads them
 * back into fields, renders them with refreshPrices and wires the click handlers. The priceType
 * field is the shared state: the two row handlers change it and re-render, and the action button
 * hands it to the listener. A blocking rule in appRules can refuse one type and show its message
 * instead.
 */
package app.pricetypes

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.model.Tariff
import app.res.R
import app.taxi.model.Price
import app.taxi.model.SystemConfig
import app.ui.binding.DetailScreenBinding
import app.ui.sheet.BaseDialogFragment
import app.util.applyUnderlineRes
import app.util.setVisibleOrGone
import booking.model.PriceTypeBlockingRuleInfo
import dk.dorvevo.app.ui.book_trip.price_detail.PriceDetailActivity
import dk.dorvevo.app.ui.custom.ClickThrottleListener

class PriceTypesDialogFragment : BaseDialogFragment() {

    companion object {
        private const val ARG_PRICE_TYPE = "PriceType"
        private const val ARG_TRIP_PRICE = "TripPrice"
        private const val ARG_TRIP_OPTIONS = "TripOptions"
        private const val ARG_TARIFF = "Tariff"
        private const val ARG_APP_RULES = "AppRules"
        private const val ARG_IS_CREDIT_CARD = "IsCreditCard"

        /**
         * A null tripPrice, tripOptions or tariff leaves its key out of the bundle, so
         * onViewCreated reads it back as null. The rule info and the credit card flag are always
         * stored.
         */
        fun newInstance(
            type: Int,
            tripPrice: Price?,
            tripOptions: HashMap<String, SystemConfig.Config>?,
            tariff: Tariff?,
            priceTypeBlockingRuleInfo: PriceTypeBlockingRuleInfo,
            isCreditCard: Boolean
        ): PriceTypesDialogFragment {
            val fragment = PriceTypesDialogFragment()
            val args = Bundle()
            args.putInt(ARG_PRICE_TYPE, type)
            tripPrice?.let {
                args.putParcelable(ARG_TRIP_PRICE, it)
            }
            tripOptions?.let {
                args.putSerializable(ARG_TRIP_OPTIONS, it)
            }
            tariff?.let {
                args.putParcelable(ARG_TARIFF, it)
            }
            args.putParcelable(ARG_APP_RULES, priceTypeBlockingRuleInfo)
            args.putBoolean(ARG_IS_CREDIT_CARD, isCreditCard)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: DetailScreenBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    private val binding get() = _binding!!
    private var tripPrice: Price? = null
    private var tripOptions: HashMap<String, SystemConfig.Config>? = null
    private var tariff: Tariff? = null
    private var appRules: PriceTypeBlockingRuleInfo? = null
    private var isCreditCard = false
    private var listener: PriceTypeListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val dialogWindow = dialog.window
        val layoutParams = dialogWindow?.attributes
        // The same animation is set again in onStart on the window attributes.
        layoutParams?.windowAnimations = R.style.DialogAnimation
        return dialog
    }

    /**
     * This default is replaced in onViewCreated by the stored argument. A value other than 1 or 2
     * matches no branch in refreshPrices, so the row views keep their layout state.
     */
    private var priceType = 2

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DetailScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the reference stops the fragment from holding the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    private fun announceMessage(message: String) {
        // The message is announced so screen readers speak it as well as showing it in the popup.
        binding.errorPopup.announceForAccessibility(message)
        binding.errorPopup.show(message, 1)
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = dialog?.window
        dialogWindow?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Full width and content height, pinned to the bottom edge, with a transparent window
            // so only the layout's own background shows.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            attributes.windowAnimations = R.style.DialogAnimation
        }
    }

    /**
     * This class never resets these tints, so a highlight applied here stays for the life of the
     * view.
     */
    private fun highlightFirstType() {
        binding.imageFour.imageTintList = ContextCompat.getColorStateList(
            requireContext(), R.color.selected
        )
        binding.labelOne.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.selected)
        )
    }

    private fun highlightSecondType() {
        binding.imageFive.imageTintList = ContextCompat.getColorStateList(
            requireContext(), R.color.selected
        )
        binding.labelFive.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.selected)
        )
    }

    private fun refreshPrices() {
        // With no price the label shows a dash instead of a formatted amount.
        binding.labelTwo.text = tripPrice?.let {
            String.format(getString(R.string.pl_price_currency), it.totalAmount)
        } ?: "–"

        // Mark the price type that the rules block
        if (appRules?.ruleFor == 2) {
            highlightSecondType()
        } else if (appRules?.ruleFor == 1) {
            highlightFirstType()
        }

        binding.headerText.setVisibleOrGone(isCreditCard)
        when (priceType) {
            1 -> {
                binding.labelFour.text = getString(R.string.network_price_description)
                binding.imageTwo.visibility = View.INVISIBLE
                binding.imageOne.visibility = View.VISIBLE
                // The total and the details link are revealed only when a price exists. With no
                // price they keep whatever visibility they had, which matters because the link's
                // handler asserts tripPrice is non-null.
                if (tripPrice != null) {
                    binding.labelTwo.setVisibleOrGone()
                    binding.labelThree.visibility = View.VISIBLE
                }
            }

            2 -> {
                binding.labelFour.text = getString(R.string.discounted_price_description)
                binding.imageTwo.visibility = View.VISIBLE
                binding.imageOne.visibility = View.INVISIBLE
                // Type 2 hides the total and the details link; INVISIBLE keeps the link's space so
                // the layout does not shift.
                binding.labelTwo.setVisibleOrGone(false)
                binding.labelThree.visibility = View.INVISIBLE
            }
        }
    }

    fun setListener(onPriceTypeListener: PriceTypeListener?) {
        this.listener = onPriceTypeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            priceType = it.getInt(ARG_PRICE_TYPE)
            // From API 33 the typed getters are used. Older releases use the deprecated untyped
            // getters with a safe cast, so a value of the wrong type becomes null rather than
            // throwing.
            tripPrice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_TRIP_PRICE, Price::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(ARG_TRIP_PRICE) as? Price
            }
            tripOptions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The typed getter only checks for HashMap, so the key and value types are cast
                // unchecked.
                it.getSerializable(ARG_TRIP_OPTIONS, HashMap::class.java) as? HashMap<String, SystemConfig.Config>
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable(ARG_TRIP_OPTIONS) as? HashMap<String, SystemConfig.Config>
            }
            tariff = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_TARIFF, Tariff::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(ARG_TARIFF) as? Tariff
            }
            appRules = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_APP_RULES, PriceTypeBlockingRuleInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(ARG_APP_RULES) as? PriceTypeBlockingRuleInfo
            }
            isCreditCard = it.getBoolean(ARG_IS_CREDIT_CARD)
            // Rendering happens only when arguments exist, while the listeners below are wired in
            // every case.
            refreshPrices()
        }
        setupListeners()
    }

    private fun setupListeners() {
        // A blocked price type announces the rule message instead of being selected
        binding.dividerOne.setOnClickListener {

            // A type is refused only when its rule also carries a non-empty message. For example,
            // ruleFor 1 with an empty message lets a tap on dividerOne set priceType to 1.
            if(appRules?.ruleFor==1 && appRules?.message?.isNotEmpty()==true) {
                announceMessage(appRules?.message?:"")
            }else {
                priceType = 1
                refreshPrices()
            }
        }

        binding.dividerTwo.setOnClickListener {
            if(appRules?.ruleFor==2 && appRules?.message?.isNotEmpty()==true) {
                announceMessage(appRules?.message?:"")
            }else {
                priceType = 2
                refreshPrices()
            }
        }

        binding.labelThree.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                // Opens the detail screen with the same inputs this dialog received; tripPrice
                // must be non-null here.
                startActivity(
                    PriceDetailActivity.newIntent(
                        requireContext(),
                        tripPrice!!,
                        tripOptions,
                        tariff,
                        isCreditCard
                    )
                )
            }
        })

        binding.labelThree.applyUnderlineRes(requireContext(), R.string.price_details)
        binding.actionButton.setOnClickListener {
            // The listener is told before the dialog closes. With no listener set, the choice is
            // dropped.
            listener?.onPriceTypeSelected(priceType)
            dismiss()
        }

        // Closing this way does not notify the listener.
        binding.imageThree.setOnClickListener { dismiss() }
    }

    override fun getTitle(): String {
        return "Price Types Screen"
    }

    interface PriceTypeListener {
        /**
         * Receives the value held in priceType at the moment the action button is tapped.
         */
        fun onPriceTypeSelected(paymentMode: Int)
    }
}
