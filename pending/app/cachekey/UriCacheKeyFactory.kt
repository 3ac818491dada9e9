package app.cachekey

import android.content.ContentResolver
import android.net.Uri
import p4.m_2

/**
 * Creates a cache key for a [Uri] data type.
 *
 *
 * A uri with scheme ("android.resource") gets a key that also depends on the current resource
 * configuration; any other uri is used as it is.
 */
class UriCacheKeyFactory : CacheKeyFactory<Uri> {

    override fun generateKey(data: Uri, options: m_2): String? =
            if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
                // The same resource uri can resolve differently per resource configuration, so the
                // key also depends on that configuration.
                val configKey = u4.i_2.j(options.g().resources.configuration)
                "$data-$configKey"
            } else {
                // Other uris are keyed by their full string form alone.
                data.toString()
            }

}
