/*
 * Reads the Trip from its start intent and shows it in a TripDetailFragment, closing at once when
 * no Trip is present. newIntent writes the same extra keys that onCreate reads.
 */
package dk.dorvevo.app.ui.trip_detail

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import app.taxi.model.Trip
import app.ui.binding.FrameBinding
import app.ui.sheet.BaseActivity

/**
 * Hosts the detail of one trip on its own, e.g. a trip that has just been completed.
 */
class TripDetailActivity : BaseActivity() {
    private var binding: FrameBinding? = null

    override fun getScreenName(): String = "Trip Detail Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpWindow()
        binding = FrameBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // From Android 13 the typed getParcelableExtra is used; older versions read an untyped
        // Parcelable, and the as? cast yields null for any other type.
        val trip: Trip? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("Trip", Trip::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("Trip") as? Trip
        }
        if (trip == null) {
            finish()
            return
        }
        // Only on a fresh start: after re-creation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            show(TripDetailFragment.newInstance(trip, intent.getBooleanExtra("isMyTripsDetail", false)), addToBackStack = false)
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    companion object {
        fun newIntent(context: Context, trip: Trip, isMyTripsDetail: Boolean): Intent =
            Intent(context, TripDetailActivity::class.java)
                .putExtra("Trip", trip)
                .putExtra("isMyTripsDetail", isMyTripsDetail)
    }
}
