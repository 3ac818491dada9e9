/*
 * Entry screen for following one trip: it resolves a trip id from a push payload, from explicit
 * extras or from stored preferences, then shows MonitorTripFragment for it. Before that it sends
 * users with an empty access token to the intro screen, and sends users with no digit-only id to
 * the booking screen, finishing itself in both cases. The isFinishing checks stop onCreate after
 * either redirect. Leaving by back needs a second press within two seconds.
 */
package dk.dorvevo.app.ui.monitor_trip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import app.ui.sheet.BaseActivity
import databinding.MonitorTripBinding
import directions.Route
import dk.dorvevo.app.ui.book_trip.BookTripActivity
import dk.dorvevo.app.ui.intro.IntroActivityCompose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.taxi.model.getAccessToken
import push.PushPayload
import app.res.ResourceIdsSetOne
import app.storage.PreferenceStore
import timber.log.Timber

class MonitorTripActivity : BaseActivity() {

    private var binding: MonitorTripBinding? = null
    private var tripId: String? = null
    /**
     * Set only on the "tripId" extra path; a push payload leaves it null.
     */
    private var tripRoute: Route? = null

    override fun getScreenName(): String =
        ""

    /**
     * True for two seconds after a first back press; a press while it is true finishes the
     * activity.
     */
    private var backPressArmed = false
    private var backPressJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()

        binding = MonitorTripBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        redirectToIntroIfNeeded()
        // Stops here if the intro redirect has already finished the activity.
        if (isFinishing) return

        // A push payload wins over the explicit extras and carries no route.
        if (intent.hasExtra(PUSH_PAYLOAD)) {
            val pushObject: PushPayload? = intent.getParcelableExtra<PushPayload?>(PUSH_PAYLOAD)
            tripId = pushObject?.orderId
        } else if (intent.hasExtra("tripId")) {
            tripId = intent.getStringExtra("tripId")
            tripRoute = intent.getParcelableExtra("tripRoute") as Route?
        }

        // fall back to the stored trip id if none or an invalid one was passed
        if (tripId.isNullOrEmpty() || !TextUtils.isDigitsOnly(tripId))
            // Overwrites any passed id with the stored one, so a passed "12a" fails isDigitsOnly
            // and a stored "345" is used instead.
            redirectToBookTripIfInvalid()

        // no trip at all: the activity is already finishing
        if (isFinishing) return

        // tripId is non-null here, because a missing or invalid id would have finished the
        // activity above.
        showFragment(
            MonitorTripFragment.newInstance(tripId!!, tripRoute)
        )
    }

    public override fun onBackPressed() {
        if (backPressArmed) {
            finish()  // user pressed again → exit
            return
        }

        backPressArmed = true
        Toast.makeText(this, getString(ResourceIdsSetOne.pressBackAgainToExit), Toast.LENGTH_SHORT).show()

        // Each press while unarmed starts a new job and keeps only the latest one; the job runs in
        // its own scope, so onDestroy cancels it explicitly.
        backPressJob = CoroutineScope(Dispatchers.Main).launch {
            delay(2000) // 2 seconds
            backPressArmed = false
        }
    }

    override fun onDestroy() {
        backPressJob?.cancel()
        binding = null
        super.onDestroy()
    }

    private fun getBinding(): MonitorTripBinding = binding!!

    private fun redirectToBookTripIfInvalid() {
        val tripIdRaw = PreferenceStore.getInstance(this)
            .getString("tripId")

        tripId = tripIdRaw

        // The empty check is needed because TextUtils.isDigitsOnly returns true for an empty
        // string.
        val isValidTripId = !tripId.isNullOrEmpty() && TextUtils.isDigitsOnly(tripId)

        if (!isValidTripId) {
            startActivity(Intent(this, BookTripActivity::class.java))
            finish()
        }
    }

    private fun redirectToIntroIfNeeded() {
        val token = getAccessToken()
        // An empty access token sends the user to the intro screen and finishes this activity.
        if (token.isEmpty()) {
            startActivity(Intent(this, IntroActivityCompose::class.java))
            finish()
        }
    }

    companion object {
        private const val PUSH_PAYLOAD = "PUSH_PAYLOAD"

        /**
         * Uses the "tripId" and "tripRoute" keys that onCreate reads back, and the route is null
         * by default.
         */
        fun createIntent(context: Context, orderId: String, tripRoute: Route? = null): Intent {
            Timber.d("DriverPickup getStartIntent();")
            val intent = Intent(context, MonitorTripActivity::class.java)
            intent.putExtra("tripId", orderId)
            intent.putExtra("tripRoute", tripRoute)
            return intent
        }
    }
}
