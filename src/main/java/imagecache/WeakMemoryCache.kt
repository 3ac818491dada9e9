/*
 * Caches bitmaps by key through weak references only, and keeps several bitmaps per key in a list
 * ordered by byte size, largest first. get returns the first bitmap that is still reachable. Both
 * get and put advance a counter that periodically runs trim, which drops cleared entries and empty
 * keys. trimMemory also runs trim under memory pressure.
 */
package imagecache

import android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.graphics.Bitmap
import coil.memory.MemoryCache
import java.lang.ref.WeakReference

class WeakMemoryCache : ImageCache {

    private val entries = LinkedHashMap<MemoryCache.Key, ArrayList<CacheEntry>>()
    private var putCount = 0

    @Synchronized
    override operator fun get(key: MemoryCache.Key): MemoryCache.Value? {
        val group = entries[key] ?: return null

        // Because the list is largest first, this yields the largest bitmap not yet collected;
        // cleared entries are skipped here, not removed.
        val result = group.firstNotNullOfOrNull { entry ->
            entry
                .bitmapRef
                .get()
                ?.let { bitmap ->
                    MemoryCache.Value(bitmap, entry.extras as Map<String, Any>)
                }
        }
        checkTrim()
        return result
    }

    @Synchronized
    override fun put(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        extras: Map<String, Any?>,
        byteCount: Int,
    ) {
        val group = entries.getOrPut(key) { ArrayList() }

        val hash = System.identityHashCode(bitmap)
        val entry = CacheEntry(
            identityHash = hash,
            bitmapRef = WeakReference(bitmap),
            extras = extras,
            size = byteCount,
        )

        // Entries are kept sorted by size, largest first.
        for (i in group.indices) {
            val other = group[i]
            // Example: with sizes [300, 100] and byteCount 200, index 0 is skipped and the entry
            // is inserted at index 1, giving [300, 200, 100]; an equal size goes before the
            // existing entry.
            if (byteCount < other.size) continue
            // size >= other.size: the new entry goes at index i
            if (other.identityHash == hash && other.bitmapRef.get() === bitmap) {
                // Same bitmap already present: replace
                group[i] = entry
            } else {
                group.add(i, entry)
            }

            checkTrim()
            return
        }

        // All existing are larger (or group empty): append at end
        group.add(entry)
        checkTrim()
    }

    @Synchronized
    override fun trimMemory(level: Int) {
        // Trims at RUNNING_LOW and every higher level except UI_HIDDEN.
        if (level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN) {
            trim()
        }
    }

    fun trim() {
        putCount = 0
        val it = entries.values.iterator()
        while (it.hasNext()) {
            val entries = it.next()
            if (entries.size <= 1) {
                val firstEntry = entries.firstOrNull()
                if (firstEntry?.bitmapRef?.get() == null) {
                    it.remove()
                }
            } else {
                var offset = 0
                for (i in 0 until entries.size) {
                    // removeAt shifts later items left, so offset counts removals; for [cleared,
                    // B, C], index 0 is removed, then B and C are read at 0 and 1.
                    val realI = i - offset
                    val entry = entries[realI]
                    if (entry.bitmapRef.get() == null) {
                        ++offset
                        entries.removeAt(realI)
                    }
                }
                if (entries.isEmpty()) {
                    it.remove()
                }
            }
        }
    }

    // Drops collected bitmaps every tenth access.
    private fun checkTrim() {
        // The old value is compared, so counting from 0 the trim fires on the eleventh call, and
        // trim resets the count to 0.
        if (putCount++ >= 10) {
            trim()
        }
    }

    class CacheEntry(
        val identityHash: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any?>,
        val size: Int,
    )
}
