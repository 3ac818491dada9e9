package app.util

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import dk.dorvevo.app.R

/** Logging in with the device's fingerprint or face check (androidx.biometric). */
object BiometricAuthenticator {

    /** Whether the device can check the user now, and the check's status when it can't. */
    fun isBiometricLoginSupported(activity: AppCompatActivity): Pair<Boolean, String> {
        val status = BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        return Pair(status == BiometricManager.BIOMETRIC_SUCCESS, status.toString())
    }

    /** A prompt that calls [onSuccess] when the user is recognised and [onFailure] when the check ends without it. */
    fun setupBiometricPrompt(activity: AppCompatActivity, onSuccess: () -> Unit, onFailure: () -> Unit) =
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onFailure()
        })

    fun getBiometricPromptOptions(activity: AppCompatActivity): BiometricPrompt.PromptInfo =
        BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometric_prompt_title))
            .setNegativeButtonText(activity.getString(R.string.biometric_prompt_use_password))
            .build()
}
