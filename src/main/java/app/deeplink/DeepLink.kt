/*
 * Wraps a nullable Uri as a distinct inline deep-link type.
 */
package app.deeplink

import android.net.Uri

@JvmInline
value class DeepLink(val uri: Uri?)
