package app.haptic

/**
 * Each value is read from PlatformHapticFeedbackTypes on every access and is never cached here.
 */
object HapticFeedbackUtils {

  val types: HapticFeedbackTypes = HapticFeedbackTypes()

  /**
   * Holds the supported haptic feedback types.
   */
  class HapticFeedbackTypes internal constructor() {

    val longPress: Int
      get() = PlatformHapticFeedbackTypes.longPress

    val textHandleMove: Int
      get() = PlatformHapticFeedbackTypes.textHandleMove
  }

  fun Int.identity() = this

  /**
   * Compares two haptic feedback types.
   */
  fun isSameType(type: Int, otherType: Int) = type == otherType
}
