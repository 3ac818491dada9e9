package app.cachekey

import coil.request.Options

/**
 * Implementations decide which parts of the data and options affect the key.
 */
interface CacheKeyFactory<T> {
    /**
     * Returns the cache key for [data].
     *
     * @param data    the data for this request
     * @param options the options for this request
     */
    fun generateKey(data: T, options: Options): String?
}
