/*
 * Rebuilds a rating bar's progress drawable so that star graphics, vectors included, are tiled and
 * clipped as bitmaps, and sizes the bar to fit them. At construction the progress drawable goes
 * through convertDrawable, which walks layer lists and wrappers, rasterises vectors and turns each
 * bitmap into a horizontally repeating shape, recording the first bitmap it meets. onMeasure then
 * asks for that bitmap's width times numStars.
 */
package dk.dorvevo.app.ui.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.VectorDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import androidx.core.graphics.drawable.WrappedDrawable

/**
 * By extending AppCompatRatingBar we can change the width of the RatingBar.
 * Since the original bitmaps are used in the DrawableLayer this does not affect the drawing
 * of the Rating bar, but using the first bitmap we can set our measurement to our own liking.
 */
class VectorRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.ratingBarStyle,
) : AppCompatRatingBar(context, attrs, defStyleAttr) {

    /**
     * Set once during conversion; if no bitmap is found it stays null and the default measurement
     * stands.
     */
    private var firstBitmap: Bitmap? = null

    @SuppressLint("RestrictedApi")
    private fun convertDrawable(drawable: Drawable, isProgressDrawable: Boolean): Drawable {
        // Unmatched drawable types are returned as the same object, as is a WrappedDrawable after
        // its inner drawable is replaced.
        when (drawable) {
            is WrappedDrawable -> {
                // For a WrappedDrawable, its wrapped drawable is converted and set back; the
                // WrappedDrawable itself is returned.
                drawable.wrappedDrawable?.let {
                    drawable.wrappedDrawable = convertDrawable(it, isProgressDrawable)
                }
            }

            is LayerDrawable -> {
                val length = drawable.numberOfLayers
                val arrayOfDrawable = arrayOfNulls<Drawable>(length)
                for (i in 0 until length) {
                    val id = drawable.getId(i)
                    // Progress and secondaryProgress layers become clipped drawables so the level
                    // reveals them partly; other layers stay unclipped.
                    arrayOfDrawable[i] = convertDrawable(
                        drawable = drawable.getDrawable(i),
                        isProgressDrawable = (id == android.R.id.progress || id == android.R.id.secondaryProgress)
                    )
                }

                // Every id is copied to the new LayerDrawable because the rating bar finds its
                // background and progress layers by these ids.
                val layerDrawable = LayerDrawable(arrayOfDrawable)
                for (i in 0 until length)
                    layerDrawable.setId(i, drawable.getId(i))

                return layerDrawable
            }

            is BitmapDrawable -> {
                val bitmap = drawable.bitmap
                if (firstBitmap == null) {
                    // Storing first bitmap so that we can calculate proper width of the ratingBar
                    firstBitmap = bitmap
                }

                val shapeDrawable = ShapeDrawable(getDrawableShape())
                // REPEAT on x repeats one star across the width, while CLAMP on y stretches the
                // edge row instead of tiling vertically.
                val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
                shapeDrawable.paint.shader = shader
                shapeDrawable.paint.colorFilter = drawable.paint.colorFilter
                return if (isProgressDrawable) {
                    // Clipping from START shows a share of the tiled stars equal to the level, so
                    // half the maximum level reveals the left half.
                    ClipDrawable(shapeDrawable, Gravity.START, ClipDrawable.HORIZONTAL)
                } else
                    shapeDrawable
            }

            is VectorDrawable -> {
                drawable.let {
                    // Vectors cannot feed a BitmapShader directly, so they are rasterised and sent
                    // through the bitmap branch.
                    val result = convertDrawable(drawableToBitmapDrawable(it), isProgressDrawable)
                    return result
                }
            }

            is VectorDrawableCompat -> {
                drawable.let {
                    val result = convertDrawable(drawableToBitmapDrawable(it), isProgressDrawable)
                    return result
                }
            }
        }
        return drawable
    }

    private fun drawableToBitmapDrawable(drawable: Drawable): BitmapDrawable {
        // createBitmap rejects a zero or negative size, so the drawable must report a positive
        // intrinsic size.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    private fun prepareProgressDrawable() {
        progressDrawable
            .let {
                // The converted drawable must be a LayerDrawable; anything else throws
                // ClassCastException during construction.
                convertDrawable(it, false) as LayerDrawable
            }
            .also {
                progressDrawable = it
            }
    }

    private fun getDrawableShape(): Shape {
        val roundedCorners = 5f
        val outerRadii = floatArrayOf(
            roundedCorners, roundedCorners, roundedCorners, roundedCorners,
            roundedCorners, roundedCorners, roundedCorners, roundedCorners
        )
        return RoundRectShape(outerRadii, null, null)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        firstBitmap?.also { firstBitmap ->
            val measuredWidth = View.resolveSizeAndState(numStars * firstBitmap.width, widthMeasureSpec, 0)
            setMeasuredDimension(measuredWidth, getMeasuredHeight())
        }
    }

    /**
     * This block must stay below the firstBitmap declaration, since Kotlin runs initializers in
     * order and a later null initializer would wipe the recorded bitmap.
     */
    init {
        prepareProgressDrawable()
    }
}
