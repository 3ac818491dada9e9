/*
 * Darkens a colour by drawing the default 30%-alpha black scrim over it, for use as the transform
 * argument of applyStatusBarColor.
 */
package app.systembar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

internal object SystemBarColorTransform : (Color) -> Color {
  private fun transformColor(color: Color): Color {
    return defaultScrimColor().compositeOver(color)
  }

  override fun invoke(color: Color): Color {
    return transformColor(color = color)
  }
}
