/*
 * Rewrites an android.resource URI that names a resource by type and name into one that names it
 * by numeric id, looking the id up in the resources of the authority's package.
 */
package mapper

import android.content.ContentResolver
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

internal class PackageResourceUriMapper :
	Mapper<Uri, Uri> {

	/**
	 * Needs the android.resource scheme, a non-blank authority, and exactly two path
	 * segments: type, then name.
	 */
	private fun Uri.isPackageResourceUri(): Boolean {
		return when {
			scheme != ContentResolver.SCHEME_ANDROID_RESOURCE -> false
			authority.let { it == null || it.isBlank() } -> false
			pathSegments.size != 2 -> false
			else -> true
		}
	}

	override fun map(data: Uri, options: Options): Uri? {
		return when {
			!data.isPackageResourceUri() -> null
			else -> {
				val context = options.context
				val authority: String = data.authority ?: ""
				val resources = context.packageManager
					.getResourcesForApplication(authority)
				val type = data.pathSegments[0]
				val name = data.pathSegments[1]
				val id = resources.getIdentifier(name, type, authority)
				// getIdentifier returns 0 when nothing matches, so an unknown name throws
				// IllegalStateException instead of producing a URI.
				check(id != 0) { "Invalid android.resource URI: $data" }
				"${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id".toUri()
			}
		}
	}
}
