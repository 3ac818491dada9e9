/*
 * Forwards the app's haptic type numbers to the view as platform feedback constants; long press
 * and text-handle move are matched, and any other value produces no feedback.
 */
package app.haptic

import android.view.HapticFeedbackConstants
import android.view.View

class ViewHapticPerformer(private val view: View) : HapticPerformer {
  override fun performHaptic(hapticFeedbackType: Int) {
    with(HapticFeedbackUtils.types) {
      when {
        HapticFeedbackUtils.isSameType(hapticFeedbackType, longPress) ->
          view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

        HapticFeedbackUtils.isSameType(hapticFeedbackType, textHandleMove) ->
          view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
      }
    }
  }
}
