package tripmonitor

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Sees each touch on the live trip's map before the map does and leaves it to the map, so the
 * user can pan while the screen keeps the trip in view.
 */
class MapTouchHandler(private val fragment: Fragment) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean = false
}
