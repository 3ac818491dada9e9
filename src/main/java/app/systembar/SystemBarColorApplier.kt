/*
 * Sets the status bar colour and icon appearance for the Activity window that hosts a view.
 */
package app.systembar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.ViewCompat

class SystemBarColorApplier(private val view: View) : SystemBarColorStyler {

  /**
   * Null when no Activity is found in the view's context chain; the colour assignment is then
   * skipped.
   */
  private val window: Window? = findWindow(view.context)
  /**
   * Throws at construction if the view yields no insets controller.
   */
  private val windowInsetsController = ViewCompat.getWindowInsetsController(view)!!

  private fun findWindow(context: Context): Window? {
    var ctx = context
    while (ctx is ContextWrapper) {
      if (ctx is Activity) {
        return ctx.window
      }
      ctx = ctx.baseContext
    }
    return null
  }

  override fun applyStatusBarColor(
    color: Color,
    darkIcons: Boolean,
    transformColorForLightContent: (Color) -> Color
  ) {
    setDarkIcons(darkIcons)

    // setDarkIcons runs first, so the transform is used only when dark icons were requested but
    // the controller still reports light status bars as off afterwards.
    window?.statusBarColor = (
      if (darkIcons && !windowInsetsController.isAppearanceLightStatusBars) {
        transformColorForLightContent(color)
      } else {
        color
      }
    ).toArgb()
  }

  fun setDarkIcons(darkIcons: Boolean) {
    windowInsetsController.isAppearanceLightStatusBars = darkIcons
  }
}
