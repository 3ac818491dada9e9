package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * A drawable resource (vector or bitmap) drawn at its own size, for map markers; null when the
 * resource holds no drawable.
 */
fun loadBitmap(resId: Int, context: Context): Bitmap? =
    ContextCompat.getDrawable(context, resId)?.toBitmap()

/**
 * A bitmap resource decoded as it is stored; null when it is not a bitmap.
 */
fun loadBitmapPlain(resId: Int, context: Context, options: BitmapFactory.Options?): Bitmap? =
    BitmapFactory.decodeResource(context.resources, resId, options)
