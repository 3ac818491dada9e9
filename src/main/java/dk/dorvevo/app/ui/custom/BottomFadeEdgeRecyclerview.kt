/*
 * RecyclerView whose top fading edge strength is always zero, so any enabled vertical edge fade
 * appears only at the bottom.
 */
package dk.dorvevo.app.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class BottomFadeEdgeRecyclerview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    RecyclerView(context, attrs, defStyleAttr) {

    override fun getTopFadingEdgeStrength(): Float {
        return 0f
    }
}
