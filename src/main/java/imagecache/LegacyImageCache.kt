/*
 * The same cache contract as ImageCache, except that put takes no byte count.
 */
package imagecache

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface LegacyImageCache {
    fun get(key: MemoryCache.Key): MemoryCache.Value?
    fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any?>)
    fun trimMemory(level: Int)
}
