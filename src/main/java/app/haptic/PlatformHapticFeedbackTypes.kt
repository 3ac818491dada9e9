package app.haptic

import android.view.HapticFeedbackConstants

/**
 * The haptic feedback types this platform offers, as the view's feedback constants.
 */
object PlatformHapticFeedbackTypes {

  val longPress: Int = HapticFeedbackConstants.LONG_PRESS

  val textHandleMove: Int = HapticFeedbackConstants.TEXT_HANDLE_MOVE
}
