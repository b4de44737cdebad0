/*
 * Wraps an AndroidX BiometricPrompt so an activity can ask the user to unlock with a biometric or
 * the device PIN, pattern or password. The constructor builds the prompt and its settings once. A
 * listener must be registered through setBiometricHelperItemClick before showBioMetricDialog,
 * since every outcome is forwarded to it. verifyingBioMetricExistence tells a caller beforehand
 * whether any such unlock is possible.
 */
package com.dorrinia.rememberton_template.biometric

import android.app.KeyguardManager
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.dorrinia.rememberton_template.R

class BiometricHelper(val activity: AppCompatActivity) {
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Reading this before setBiometricHelperItemClick has run throws
     * UninitializedPropertyAccessException, so it must be set before any callback fires.
     */
    private lateinit var biometricItemClick: BiometricHelperItemClick
    private val biometricPrompt: BiometricPrompt

    init {

        // The main executor delivers callbacks on the UI thread, where the Toast calls in them
        // must run.
        val executor = ContextCompat.getMainExecutor(activity)

        biometricPrompt = BiometricPrompt(activity, executor,
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Log.e("Biometric Auth", "error: $errString")
                Toast.makeText(
                        activity,
                        activity.getString(R.string.authentication_error_message),
                        Toast.LENGTH_LONG
                ).show()
                // Errors, including the user dismissing the prompt, reach the listener the same
                // way as a rejected biometric.
                biometricItemClick.biometricFailed()
            }

            override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
            ) {
                super.onAuthenticationSucceeded(result)
                biometricItemClick.biometricSucceeded()
            }

            // Runs when a biometric is read but not matched, while the prompt can stay open, so
            // one prompt may call biometricFailed several times.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                Toast.makeText(activity, activity.getString(R.string.authentication_failed_message), Toast.LENGTH_LONG)
                        .show()
                biometricItemClick.biometricFailed()
            }

        })

        // If building throws, promptInfo stays uninitialized and the later authenticate call
        // throws, which the catch in showBioMetricDialog absorbs.
        try {
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getString(R.string.unlock_message))
                    .setSubtitle(activity.getString(R.string.required_message))
                    .setAllowedAuthenticators(DEVICE_CREDENTIAL or BiometricManager.Authenticators.BIOMETRIC_WEAK or BIOMETRIC_STRONG)
                    .build()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.v("Biometric Auth:", "${Unit}")
        }
    }

    fun setBiometricHelperItemClick(biometricItemClick: BiometricHelperItemClick) {
        this.biometricItemClick = biometricItemClick
    }

    fun showBioMetricDialog() {
        try {
            biometricPrompt.authenticate(promptInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.v("Biometric Auth:", "${Unit}")
        }
    }

    fun verifyingBioMetricExistence(
        biometricManager: BiometricManager, mKeyguardManager: KeyguardManager
    ): Boolean {
        when (biometricManager.canAuthenticate(DEVICE_CREDENTIAL or BiometricManager.Authenticators.BIOMETRIC_WEAK or BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> return true
            // Without usable biometrics, unlock still works if a secure lock screen exists; any
            // status not listed returns false.
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> return mKeyguardManager.isKeyguardSecure
        }
        return false
    }

    interface BiometricHelperItemClick {
        fun biometricSucceeded()
        fun biometricFailed()
    }

}
