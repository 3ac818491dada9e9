package app.util

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/** Map marker images drawn from drawable resources. */
object BitmapHelper {

    /** The drawable at its own size (24 px when it has none); null when the id is not a drawable. */
    fun getBitmap(resId: Int, context: Context): Bitmap? {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return null
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 24
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 24
        return drawable.toBitmap(width, height, Bitmap.Config.ARGB_8888)
    }
}
