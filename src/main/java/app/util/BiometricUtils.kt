package app.util

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.R

/**
 * The device's biometric sign-in (fingerprint or face) through androidx.biometric.
 */
object BiometricUtils {

    /**
     * Whether a biometric can be used now; when it can't, the reason to show the user.
     */
    fun checkAvailable(activity: AppCompatActivity): Pair<Boolean, String?> {
        val reason = when (BiometricManager.from(activity).canAuthenticate(BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> return Pair(true, null)
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> R.string.biometric_none_enrolled
            else -> R.string.biometric_unavailable
        }
        return Pair(false, activity.getString(reason))
    }

    /**
     * A prompt that calls [onSuccess] once the user is recognised and [onError] when it ends
     * without that (cancelled, locked out); a single unrecognised try keeps it open.
     */
    fun createPrompt(activity: AppCompatActivity, onSuccess: () -> Unit, onError: () -> Unit) =
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onError()
        })

    fun promptInfo(activity: AppCompatActivity): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometric_prompt_title))
            .setNegativeButtonText(activity.getString(R.string.label_cancel))
            .setAllowedAuthenticators(BIOMETRIC_WEAK)
            .build()
}
