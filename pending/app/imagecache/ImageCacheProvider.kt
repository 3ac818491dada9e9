/*
 * Builds one a_2 on the first call under the object's lock, stores it in imageLoader, and returns
 * that same instance on every later call.
 */
package app.imagecache

import android.content.Context
import disk.cache.a_2
import app.imagecache.i_2
import yf.g_2

object ImageCacheProvider {

    private var imageLoader: a_2? = null

    @Synchronized
    fun getImageLoader(context: Context): a_2 {
        return imageLoader ?: a_2.a_3()
            .b(g_2.h(i_2.l(context), "image_cache"))
            .a()
            .also { imageLoader = it }
    }
}
