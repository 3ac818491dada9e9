/*
 * Supplies the default scrim colour, the transform built on it, and a composable that keeps one
 * SystemBarColorApplier per current view.
 */
package app.systembar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView

private val scrimColor: Color = Color(0f, 0f, 0f, 0.3f)

fun defaultScrimColor() = scrimColor

val colorTransform: (Color) -> Color = SystemBarColorTransform

@Composable
fun rememberSystemBarStyler(): SystemBarColorStyler {
  val view = LocalView.current
  // A new applier is built only when LocalView changes across recompositions.
  val systemBarColorApplier = remember(view) {
    SystemBarColorApplier(view)
  }

  return systemBarColorApplier
}
