/*
 * Maps a Uri to a File built from its path when isFileUri accepts it, which needs a null or file
 * scheme among other checks; otherwise it returns null.
 */
package mapper

import android.content.ContentResolver
import android.net.Uri
import p4.m_2
import app.imagecache.i_2
import ui.l_2
import java.io.File

internal class UriToFileMapper : Mapper<Uri, File> {

	private fun Uri.isFileUri() = !i_2.p(this)
			&& (scheme == null || scheme == ContentResolver.SCHEME_FILE)
			&& l_2.w0(path.orEmpty(), '/', false, 2, null) && i_2.g(this) != null

	override fun map(data: Uri, options: m_2): File? {
		return if (data.isFileUri()) {
			File(data.path!!)
		} else {
			null
		}
	}
}
