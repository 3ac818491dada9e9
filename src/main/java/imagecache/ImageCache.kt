/*
 * Declares a bitmap cache contract keyed by Coil's MemoryCache.Key, whose put takes a byte count.
 */
package imagecache

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface ImageCache {
    fun get(key: MemoryCache.Key): MemoryCache.Value?
    fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any?>, byteCount: Int)
    fun trimMemory(level: Int)
}
