package app.cachekey

import java.io.File
import coil.request.Options

/**
 * Creates a cache key for a [File] data type.
 *
 *
 * The cache key is the file path, optionally followed by the last modified time of the file.
 */
class FileCacheKeyFactory
/**
 * Creates a new FileCacheKeyFactory
 *
 * @param addLastModifiedToFileCacheKey `true` if the cache key should contain the last modified date of the file
 */
constructor(private val addLastModifiedToFileCacheKey: Boolean) : CacheKeyFactory<File> {

    override fun generateKey(data: File, options: Options): String? {
        // With the timestamp, changing the file changes its key, so a stale entry is not reused. A
        // missing file reports 0, giving e.g. "/x.jpg:0".
        return if (addLastModifiedToFileCacheKey) {
            "${data.path}:${data.lastModified()}"
        } else {
            // Without the timestamp, the key stays the same after the file is rewritten.
            data.path
        }
    }
}
