/*
 * Turns an integer resource id into an android.resource URI under the app's own package, or
 * returns null when the id does not resolve.
 */
package mapper

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

internal class ResourceIdMapper : Mapper<Int, Uri> {

	private fun Int.isValidResourceId(context: Context) = try {
		context.resources.getResourceEntryName(this) != null
	} catch (e: Resources.NotFoundException) {
		false
	}

	override fun map(data: Int, options: Options): Uri? {
		if (!data.isValidResourceId(options.context)) {
			return null
		}
		return "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${options.context.packageName}/$data".toUri()
	}
}
