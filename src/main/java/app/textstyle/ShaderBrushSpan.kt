/*
 * A text span that paints its characters with a shader brush sized by setSize.
 */
package app.textstyle

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

class ShaderBrushSpan(private val shaderBrush: ShaderBrush) : CharacterStyle(), UpdateAppearance {
  private var size: Size? = null

  fun setSize(size: Size?) {
    this.size = size
  }

  /**
   * Until a non-null size is set, the paint is left untouched; each draw recreates the shader at
   * the stored size.
   */
  override fun updateDrawState(tp: TextPaint?) {
    tp?.apply {
      size?.let {
        shader = shaderBrush.createShader(it)
      }
    }
  }
}
