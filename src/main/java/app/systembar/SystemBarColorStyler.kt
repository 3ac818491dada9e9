package app.systembar

import androidx.compose.ui.graphics.Color

/**
 * Applies a status bar color together with the matching icon appearance.
 */
interface SystemBarColorStyler {
  /**
   * @param transformColorForLightContent function to transform a color to make it contrast on
   * light content
   */
  fun applyStatusBarColor(
    color: Color,
    darkIcons: Boolean,
    transformColorForLightContent: (Color) -> Color
  )
}
