package address.map

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Dragging the map moves the pin off the shown address, so the address is cleared until the
 * camera comes to rest and the new centre is looked up.
 */
class AddressMapTouchListener(private val owner: AddressMapFragment) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE) owner.clearAddress()
        return false
    }
}
