/*
 * Lets the user pick an address by panning a Google map: the address under the camera centre is
 * shown, and confirming it publishes it and closes the screen. The fragment is the view for
 * AddressMapPresenter. It attaches itself when its view is inflated and hands over any preselected
 * address from its arguments. It calls presenter.attach only once the map is ready, so camera
 * moves from the presenter land on a live map. Each time the camera stops, onCameraIdle either
 * shows the preselected address once or asks the presenter to reverse-geocode the centre, which
 * answers through showAddress, showError or clearAddress.
 */
package address.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.DimenRes
import app.res.DrawableIds
import app.res.MapDefaults
import app.res.ResourceIdsSetOne
import app.res.ViewIds
import app.ui.binding.FragmentAddressMapBinding
import app.ui.sheet.BaseFragment
import app.util.applyDarkModeListener
import booking.model.Address2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import dk.dorvevo.app.ui.custom.TouchableMapFragment
import org.greenrobot.eventbus.EventBus

class AddressMapFragment : BaseFragment(), AddressMapView, OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    companion object {

        /**
         * Builds the fragment with its arguments. addressType picks the header in onViewCreated
         * and becomes the tag of the confirmed address; selectedAddress may be null and is passed
         * on to the presenter. Both keys must match the ones read later in this class.
         */
        fun newInstance(addressType: String, selectedAddress: Address2?): AddressMapFragment {
            val fragment = AddressMapFragment()
            val args = Bundle()

            args.putString("AddressType", addressType)
            args.putParcelable("SelectedAddress", selectedAddress)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onMapReady and null until then, so every map call here goes through ?. and does
     * nothing before the map is ready.
     */
    private var googleMap: GoogleMap? = null
    /**
     * The address the confirm button publishes. It is set by showAddress and onCameraIdle;
     * clearAddress and showError null it and disable the button at the same time, so the button is
     * enabled only while this holds an address.
     */
    private var selectedAddress: Address2? = null

    /**
     * Injected in onCreate through component().inject; touching it earlier throws.
     */
    lateinit var presenter: AddressMapPresenter

    private var _binding: FragmentAddressMapBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddressMapBinding.inflate(inflater, container, false)

        // The view is attached before the map exists; presenter.attach, which moves the camera,
        // follows later in onMapReady.
        presenter.attachView(this)

        // The presenter keeps this address so that the first onCameraIdle can show it instead of
        // reverse-geocoding the centre.
        arguments?.let {
            ///get selected address from parent
            presenter.selectedAddress = it.getParcelable("SelectedAddress")
        }

        return binding.root
    }

    override fun onDestroyView() {
        // The presenter is detached before the binding is cleared; its detach disposes the geocode
        // request, so no result arrives at a nulled binding.
        presenter.detach()
        _binding = null
        super.onDestroyView()
    }

    override fun onStop() {
        // Only the pending geocode request is cancelled here; the address already shown stays.
        presenter.cancelRequests()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { args ->
            args.getString("AddressType")?.let {
                // "home" and "work" show an icon, "from", "to" and "via" show a text label, and
                // any other type shows the pin icon. In every branch exactly one of the label and
                // the icon is visible.
                when (it) {
                    "home" -> {
                        binding.typeLabel.visibility = View.GONE
                        binding.typeIcon.visibility = View.VISIBLE

                        binding.typeIcon.setImageResource(DrawableIds.drawableHome)
                    }
                    "work" -> {
                        binding.typeLabel.visibility = View.GONE
                        binding.typeIcon.visibility = View.VISIBLE

                        binding.typeIcon.setImageResource(DrawableIds.drawableWork)
                    }
                    "from" -> {
                        binding.typeLabel.visibility = View.VISIBLE
                        binding.typeIcon.visibility = View.GONE

                        binding.typeLabel.text = getString(ResourceIdsSetOne.fromLabel)
                    }
                    "to" -> {
                        binding.typeLabel.visibility = View.VISIBLE
                        binding.typeIcon.visibility = View.GONE

                        binding.typeLabel.text = getString(ResourceIdsSetOne.toLabel)
                    }
                    "via" -> {
                        binding.typeLabel.visibility = View.VISIBLE
                        binding.typeIcon.visibility = View.GONE

                        binding.typeLabel.text = getString(ResourceIdsSetOne.viaLabel)
                    }
                    else -> {
                        binding.typeLabel.visibility = View.GONE
                        binding.typeIcon.visibility = View.VISIBLE

                        binding.typeIcon.setImageResource(DrawableIds.drawablePin)
                    }
                }
            } ?: run {
                // A missing AddressType is treated like an unknown one: the pin icon is shown.
                binding.typeLabel.visibility = View.GONE
                binding.typeIcon.visibility = View.VISIBLE

                binding.typeIcon.setImageResource(DrawableIds.drawablePin)
            }
        }

        // setupListeners finds the child map fragment by id and casts it, so that fragment must
        // already be in the inflated layout.
        setupListeners()
    }

    /**
     * The presenter calls this just before each geocode request, so a stale address cannot be
     * confirmed while a new one loads.
     */
    override fun clearAddress() {
        binding.errorPopup.hide()

        selectedAddress = null
        binding.addressText.text = ""
        binding.confirmButton.isEnabled = false
    }

    override fun moveCamera(latLng: LatLng, hasLocation: Boolean) {
        // Zoom 16 is used only for a real position that is not the default. For example,
        // moveCamera(DEFAULT_LOCATION, true) fails the first test and gets zoom 9 with the "lost"
        // icon.
        val zoom = if (latLng != MapDefaults.DEFAULT_LOCATION && hasLocation) {
            binding.locationButton.setImageResource(DrawableIds.drawableLocationFound)
            16f
        } else if (latLng == MapDefaults.DEFAULT_LOCATION) {
            binding.locationButton.setImageResource(DrawableIds.drawableLocationLost)
            9f
        } else {
            binding.locationButton.setImageResource(DrawableIds.drawableLocationLost)
            9f
        }

        // The camera jumps without animation and does nothing if the map is not ready yet. The
        // camera then stops, which lands in onCameraIdle.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    override fun onCameraIdle() {
        // The preselected address is shown on the first idle only. Nulling
        // presenter.selectedAddress makes every later idle geocode the new centre.
        presenter.selectedAddress?.let {
            selectedAddress = it
            binding.addressText.text = selectedAddress.toString()
            binding.confirmButton.isEnabled = true
            presenter.selectedAddress = null
        } ?: run {
            googleMap?.let {
                presenter.reverseGeocode(it.cameraPosition.target)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        configureMap()
        presenter.attach()
    }

    override fun getScreenName() = "Address Map Screen"

    override fun showAddress(address: Address2) {
        selectedAddress = address

        binding.addressText.apply {
            text = selectedAddress.toString()
            // The new text is also read out for accessibility services.
            announceForAccessibility(text.toString())
        }
        binding.confirmButton.isEnabled = true
    }

    override fun showError() {
        binding.errorPopup.apply {
            showDefault()
            // The popup's description is announced for accessibility; clearAddress hides the popup
            // again.
            announceForAccessibility(description)
        }

        selectedAddress = null
        binding.addressText.text = ""
        binding.confirmButton.isEnabled = false
    }

    private fun setupListeners() {
        val mapFragment = childFragmentManager.findFragmentById(ViewIds.mapFragment) as TouchableMapFragment
        // The map fragment is given this fragment as touch owner and an AddressMapTouchListener,
        // and it reports zoom gestures through the callback below.
        mapFragment.setTouchOwner(this)
        mapFragment.setMapListener(AddressMapTouchListener(this))

        mapFragment.setCallback(object : TouchableMapFragment.ZoomCallback {
            // Zooms relative to the current level about the same centre. For example, at zoom 14
            // with level -1, the map animates to 13 over duration milliseconds.
            override fun onZoom(level: Float, duration: Int) {
                googleMap?.let {
                    val center = it.cameraPosition.target
                    val zoom = it.cameraPosition.zoom + level

                    it.animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoom), duration, null)
                }
            }

            override fun onZoomStateChanged(isZooming: Boolean) {
                googleMap?.let {
                    // Scrolling is off while a zoom gesture runs, so the centre being geocoded
                    // does not drift during the pinch.
                    if (isZooming) {
                        it.uiSettings.isScrollGesturesEnabled = false
                    } else {
                        it.uiSettings.isScrollGesturesEnabled = true
                    }
                }
            }

            override fun onDoubleTap() {
                googleMap?.let {
                    // Scroll gestures are switched off here and are turned back on only through
                    // onZoomStateChanged(false).
                    it.uiSettings.isScrollGesturesEnabled = false

                    val center = it.cameraPosition.target
                    // Zooms in one level about the centre over 400 ms, for example from 15 to 16.
                    val zoom = it.cameraPosition.zoom + 1

                    it.animateCamera(CameraUpdateFactory.newLatLngZoom(center, zoom), 400, null)
                }
            }
        })

        binding.locationButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                // Uses the default forceRefresh = true, so a tap always asks the presenter to
                // request location.
                presenter.refreshLocation()
            }
        })

        binding.confirmButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                // Does nothing when no address is selected, which is also when the button is
                // disabled.
                selectedAddress?.let {
                    val type = arguments?.getString("AddressType") ?: ""
                    // The tag carries the address type from the arguments to the receiver of the
                    // event, or "" if there is none.
                    it.tag = type

                    // The address goes out sticky on the default EventBus before the screen closes, so
                    // the screen below gets it when it registers again.
                    EventBus.getDefault().postSticky(it)
                    closeFragment()
                }
            }
        })

        binding.closeButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                closeFragment()
            }
        })
    }

    private fun configureMap() {
        googleMap?.apply {
            // This listener drives every reverse-geocode request, since each camera stop calls
            // onCameraIdle.
            setOnCameraIdleListener(this@AddressMapFragment)

            uiSettings.isZoomControlsEnabled = false
            uiSettings.isCompassEnabled = false

            applyDarkModeListener(hostContext(), this)

            // Bottom padding moves the camera target, the point onCameraIdle geocodes, to the
            // centre of the area above the padding.
            setPadding(0, 0, 0, resources.getDimension(DimenRes.mapBottomPadding).toInt() + 10)
        }
    }
}
