package mapper

import okhttp3.HttpUrl as v_2
import coil.request.Options as m_2

internal class UrlToStringMapper : Mapper<v_2, String> {

	/**
	 * Output is whatever v_2.toString() yields; options are not read.
	 */
	override fun map(data: v_2, options: m_2): String {
		return data.toString()
	}
}
