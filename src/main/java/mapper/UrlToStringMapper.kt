package mapper

import okhttp3.HttpUrl
import coil.request.Options

internal class UrlToStringMapper : Mapper<HttpUrl, String> {

	/**
	 * Output is whatever HttpUrl.toString() yields; options are not read.
	 */
	override fun map(data: HttpUrl, options: Options): String {
		return data.toString()
	}
}
