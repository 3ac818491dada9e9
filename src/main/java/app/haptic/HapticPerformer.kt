package app.haptic

/**
 * Performs a haptic feedback of one of the types in HapticFeedbackUtils.types.
 */
interface HapticPerformer {

  fun performHaptic(hapticFeedbackType: Int)
}
