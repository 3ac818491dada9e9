/*
 * Image-load callbacks for the start, success and failure of a load, each handed a drawable.
 */
package imageload

import android.graphics.drawable.Drawable

interface ImageTarget {

    fun onDrawableLoaded(drawable: Drawable)

    fun onDrawableFailed(drawable: Drawable)

    fun onPrepareLoad(drawable: Drawable)

}
