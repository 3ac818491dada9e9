package dk.dorvevo.app.ui.custom

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

/**
 * A map fragment whose view is wrapped in a frame that sees every touch first. Pinches and double
 * taps go to the ZoomCallback, so the owner zooms around the camera centre; other touches go to
 * the touch listener before the map gets them.
 */
class TouchableMapFragment : SupportMapFragment() {

    interface ZoomCallback {
        fun onZoom(level: Float, duration: Int)
        fun onZoomStateChanged(isZooming: Boolean)
        fun onDoubleTap() = onDoubleTap2()
        fun onDoubleTap2() {}
    }

    private var callback: ZoomCallback? = null
    private var touchListener: View.OnTouchListener? = null

    fun setCallback(callback: ZoomCallback) {
        this.callback = callback
    }

    /**
     * The owner is handed the map once it is ready.
     */
    fun setTouchOwner(owner: OnMapReadyCallback) {
        getMapAsync(owner)
    }

    fun setMapListener(listener: View.OnTouchListener) {
        touchListener = listener
    }

    fun setTouchHandler(handler: View.OnTouchListener) {
        touchListener = handler
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val wrapper = TouchableWrapper()
        wrapper.addView(super.onCreateView(inflater, container, savedInstanceState))
        return wrapper
    }

    private inner class TouchableWrapper : FrameLayout(requireContext()) {

        private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                callback?.onZoomStateChanged(true)
                return true
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // A scale factor of 2 is one zoom level.
                callback?.onZoom((Math.log(detector.scaleFactor.toDouble()) / Math.log(2.0)).toFloat(), 1)
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                callback?.onZoomStateChanged(false)
            }
        })

        private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                callback?.onDoubleTap()
                return true
            }
        })

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            touchListener?.onTouch(this, event)
            if (callback != null) {
                scaleDetector.onTouchEvent(event)
                val doubleTap = gestureDetector.onTouchEvent(event)
                // Pinches and double taps are handled here, so the map does not move its centre.
                if (doubleTap || event.pointerCount > 1 || scaleDetector.isInProgress) return true
                if (event.action == MotionEvent.ACTION_UP) callback?.onZoomStateChanged(false)
            }
            return super.dispatchTouchEvent(event)
        }
    }
}
