/*
 * Parses any string into a Uri with toUri; no input is rejected, so the result is never null.
 */
package mapper

import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

internal class StringToUriMapper : Mapper<String, Uri> {

	override fun map(data: String, options: Options): Uri {
		return data.toUri()
	}
}
