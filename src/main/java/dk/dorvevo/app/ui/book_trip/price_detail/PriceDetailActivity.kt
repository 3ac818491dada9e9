/*
 * Hosts the trip price detail screen. newIntent packs a required price, an optional trip options
 * map, an optional tariff and a credit-card flag into intent extras under fixed string keys.
 * onCreate reads those same keys back and hands the values to PriceDetailFragment.newInstance,
 * which stores them again as fragment arguments. The frame binding exists only between onCreate
 * and onDestroy.
 */
package dk.dorvevo.app.ui.book_trip.price_detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.ui.sheet.BaseActivity
import app.taxi.model.Price
import app.taxi.model.SystemConfig
import app.ui.binding.FrameBinding
import app.model.Tariff

internal class PriceDetailActivity : BaseActivity() {
    private var binding: FrameBinding? = null
    override fun getScreenName(): String =
        ""

    /**
     * Throws if called before onCreate inflates the binding or after onDestroy clears it.
     */
    private fun getBinding(): FrameBinding {
        return binding!!
    }

    /****************** Lifecycle Methods  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWindow()
        binding = FrameBinding.inflate(layoutInflater)
        setContentView(getBinding().getRoot())
        val intent: Intent? = getIntent()
        // If the intent or its extras are missing, no fragment is shown and the frame stays empty.
        if (intent != null) {
            val args: Bundle? = intent.getExtras()
            if (args != null) {
                // API 33 and up use the typed getParcelable, and older versions use the untyped
                // call with a safe cast. Either way, the outer cast to Price throws when
                // "TripPrice" is absent, so a price is required.
                val price: Price = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("TripPrice", Price::class.java)
                } else {
                    args.getParcelable<Parcelable>("TripPrice") as? Price
                }) as Price
                val tripOptions: HashMap<String, SystemConfig.Config>?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The options map is optional. A missing extra, or one that is not a map,
                    // gives null, which is passed on as is.
                    tripOptions = args.getSerializable("TripOptions", HashMap::class.java) as? HashMap<String, SystemConfig.Config>
                } else {
                    tripOptions = args.getSerializable("TripOptions") as? HashMap<String, SystemConfig.Config>
                }
                // The tariff is optional as well. When it is null, the fragment has no estimate to
                // compare the price against.
                val tariff: Tariff? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable("Tariff", Tariff::class.java)
                } else {
                    args.getParcelable<Parcelable>("Tariff") as? Tariff
                }
                show(
                    PriceDetailFragment.newInstance(price, tripOptions, tariff, args.getBoolean("IsCreditCard")),
                    addToBackStack = false
                )
            }
        }
    }

    override fun onDestroy() {
        // The binding is released before the superclass teardown, so the view tree is not kept
        // after destruction.
        binding = null
        super.onDestroy()
    }

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate. tripOptions and tariff may be
         * null, and only the price must be present.
         */
        fun newIntent(context: Context, tripPrice: Price, tripOptions: HashMap<String, SystemConfig.Config>?, tariff: Tariff?, isCreditCard: Boolean): Intent {
            val intent: Intent = Intent(context, PriceDetailActivity::class.java)
            intent.putExtra("TripPrice", tripPrice)
            intent.putExtra("TripOptions", tripOptions)
            intent.putExtra("Tariff", tariff)
            intent.putExtra("IsCreditCard", isCreditCard)
            return intent
        }
    }
}
