/*
 * Runs the fine-location permission flow from an activity context. requestPermission asks through
 * Dexter, and permissionListener handles the answer. In the onboarding flow, a grant or a denial
 * just calls callback.onLocationFlowDone. Otherwise, a grant reads the fused provider's last
 * location into locationUpdateListener when GPS is on, or starts a location settings check when it
 * is off, and a permanent denial can open the settings fragment. Whether the permission was ever
 * requested is persisted and gates maybeStartLocationTracker. Several paths cast context to
 * Activity or AppCompatActivity, so those paths need an activity context.
 */
package app.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import analytics.EventBus
import analytics.gps
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.storage.PreferenceStore
import app.ui.screens.AppSettingsFragment
import app.ui.screens.GpsPermissionFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnSuccessListener
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import timber.log.Timber

class LocationHelper(val context: Context,
                     val locationUpdateListener: LocationUpdateListener? = null,
                     val userOnBoardingFlow: Boolean = false)
    : GoogleApiClient.OnConnectionFailedListener {

    private val preferences by lazy {
        PreferenceStore(context.applicationContext)
    }
    private val locationTracker by lazy {
        NotificationHelper(context)
    }
    private val locationClient by lazy {
        GpsPermissionFragment.newInstance()
    }
    private val settingsClient by lazy {
        AppSettingsFragment.newInstance()
    }
    private var googleApiClient: GoogleApiClient? = null
    private val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var callback: LocationFlowCallback? = null
    /**
     * Read once from preferences at construction; savePermissionRequested keeps this field and the
     * stored flag in step.
     */
    var permissionRequested = preferences.getBoolean("pref_is_requested", false)
        private set

    /**
     * Only the grant path reads lastLocation, and only after Dexter reports the permission as
     * granted.
     */
    @SuppressLint("MissingPermission")
    private val permissionListener = object : PermissionListener {

        override fun onPermissionGranted(response: PermissionGrantedResponse) {
            savePermissionRequested(true)
            // During onboarding the flow ends here, without reading a location or starting the
            // tracker.
            if (userOnBoardingFlow) {
                callback?.onLocationFlowDone()
            } else {
                if (isGpsEnabled()) {
                    LocationServices.getFusedLocationProviderClient(context).lastLocation
                            .addOnSuccessListener { location: Location? ->
                                locationUpdateListener?.notifyLocation(location)
                                // gps("enabled") is published only once the last-location lookup
                                // succeeds; a failed lookup reports null and publishes no event.
                                EventBus.publish(gps("enabled"))
                            }
                            .addOnFailureListener { _ ->
                                locationUpdateListener?.notifyLocation(null)
                            }
                } else {
                    checkLocationSettings()
                    EventBus.publish(gps("disabled"))
                }
                // Runs after savePermissionRequested(true), so the tracker check always passes its
                // first condition here.
                maybeStartLocationTracker()
            }

        }

        // Marks that a rationale came up during this request, which keeps a later permanent denial
        // from opening the settings fragment.
        override fun onPermissionRationaleShouldBeShown(request: PermissionRequest?, token: PermissionToken?) {
            rationaleShown = true
            token?.continuePermissionRequest()
            maybeStartLocationTracker()
        }

        override fun onPermissionDenied(response: PermissionDeniedResponse) {
            savePermissionRequested(true)
            if (userOnBoardingFlow) {
                callback?.onLocationFlowDone()
            } else {
                maybeStartLocationTracker()
                try {
                    // The settings fragment opens only for a permanent denial with no rationale in
                    // this request, and only when it isn't already visible. An
                    // IllegalStateException from showing it is logged, and the gps event still
                    // goes out.
                    if (response.isPermanentlyDenied && !rationaleShown && !settingsClient.isVisible) {
                        settingsClient.show((context as AppCompatActivity).supportFragmentManager, "")
                    }
                } catch (ex: IllegalStateException) {
                    Timber.e(ex)
                }
                EventBus.publish(gps("disabled"))

            }
        }

    }

    /**
     * Only a ResolvableApiException gets the system resolution dialog, with request code 100
     * delivered to the activity's result callback; other failures stop here.
     */
    private fun startResolution(exception: Exception) {
        if (exception is ResolvableApiException) {
            try {
                exception.startResolutionForResult(context as Activity, 100)
            } catch (sendEx: IntentSender.SendIntentException) {
                Timber.e(sendEx)
            }
        }
    }

    private fun savePermissionRequested(value: Boolean) {
        permissionRequested = value
        preferences.putBoolean("pref_is_requested", value)
    }

    @SuppressLint("MissingPermission")
    private fun checkLocationSettings() {
        // Asks whether the current settings satisfy a high-accuracy request; setAlwaysShow(true)
        // marks location as required for the resolution dialog.
        val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val settingsRequestBuilder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
        settingsRequestBuilder.setAlwaysShow(true)
        val task = LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequestBuilder.build())
        // The success listener is bound to the activity, so it is dropped when the activity stops.
        // On success the last location goes to the listener, or null if the lookup fails.
        task.addOnSuccessListener(context as Activity, OnSuccessListener {
            LocationServices.getFusedLocationProviderClient(context as Activity)
                    .lastLocation
                    .addOnSuccessListener { location: Location? ->
                        locationUpdateListener?.notifyLocation(location)
                    }.addOnFailureListener { _ ->
                        locationUpdateListener?.notifyLocation(null)
                    }
        })

        task.addOnFailureListener { exception ->
            startResolution(exception)
        }
    }

    /**
     * Does nothing until connectGoogleApi has built a client.
     */
    fun disconnect() {
        googleApiClient?.let {
            it.disconnect()
            it.stopAutoManage(context as AppCompatActivity)
        }
    }

    /**
     * Reset by requestPermission and set by the rationale callback, so it covers only the current
     * request.
     */
    private var rationaleShown = false

    fun isLocationReady(): Boolean {
        return hasFinePermission() && isGpsEnabled()
    }

    fun requestPermission() {
        rationaleShown = false
        Dexter.withContext(context)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(permissionListener)
                .check()
    }


    /**
     * Asks the notification helper for its permission only after location permission was requested
     * once, and only if the helper hasn't asked before.
     */
    fun maybeStartLocationTracker() {
        if (permissionRequested && !locationTracker.getAlreadyRequested()) {
            locationTracker.requestNotificationPermission()
        }
    }

    fun connectGoogleApi() {
        try {
            // A new client is built only when none exists or the current one is neither connected
            // nor connecting.
            if (googleApiClient == null || (googleApiClient?.isConnected == false && googleApiClient?.isConnecting == false)) {
                // enableAutoManage ties the client to this activity's lifecycle. Any exception is
                // logged and leaves the previous client in place.
                googleApiClient = GoogleApiClient.Builder(context as AppCompatActivity)
                        .addApi(LocationServices.API)
                        .enableAutoManage(context, this)
                        .build()

            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    override fun onConnectionFailed(result: ConnectionResult) {}

    /**
     * Checks only the GPS provider, so network-only location counts as off.
     */
    fun isGpsEnabled(): Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    fun hasFinePermission() = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * notifyLocation gets null when the last-location lookup fails, and can also get null from a
     * successful lookup that has no known location.
     */
    interface LocationUpdateListener {
        fun notifyLocation(location: Location?)
    }

    interface LocationFlowCallback {
        fun onLocationFlowDone()
    }

    companion object
}
