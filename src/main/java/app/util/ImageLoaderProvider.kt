package app.util

import android.content.Context
import coil.Coil
import coil.ImageLoader

/**
 * The app's one image loader, shared by the news cards and the news detail.
 */
object ImageLoaderProvider {

    fun getInstance(context: Context): ImageLoader = Coil.imageLoader(context)
}
