/*
 * Drives the login screen. The intro buttons lead to a biometric check or an anonymous login, and
 * deep links are resolved and then followed by a data sync. One subscription field holds the
 * running request, and each flow disposes the previous request first, so only the newest result
 * reaches the view.
 */
package auth.login

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.booking2.DataManager as TaxiRepository
import app.ui.sheet.BasePresenter
import app.ui.sheet.LoadingView
import app.util.BiometricAuthenticator
import app.util.NetworkUtils
import app.util.showNoInternetError
import app.util.toApiError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.schedulers.Schedulers

class LoginPresenter(
    internal val context: Context,
    private val dataManager: TaxiRepository
) : BasePresenter<LoginView>() {

    /**
     * Inside the deep-link callback this is replaced by the sync subscription, so a later dispose
     * cancels the sync rather than the link resolution.
     */
    private var subscription: Disposable? = null

    // The intro's buttons: log in (by biometrics when enabled) or go on without an account.
    fun onPrimaryActionClicked() = checkBiometricLogin()

    fun onSecondaryActionClicked() = refreshUserProfile()

    fun checkBiometricLogin() {
        if (dataManager.isBiometricEnabled) {
            // context must be an AppCompatActivity, or this cast throws ClassCastException.
            val (supported, message) = BiometricAuthenticator.isBiometricLoginSupported(context as AppCompatActivity)
            if (supported) {
                launchBiometricPrompt()
            } else {
                // A device that can no longer check the user falls back to the login screen.
                view().showLogin()
            }
        } else {
            view().showLogin()
        }
    }

    private fun launchBiometricPrompt() {
        val activity = context as AppCompatActivity
        val secondaryMessage = dataManager.phoneNumber

        // A successful prompt reports onBiometricSuccess, and the failure callback sends the user
        // to the login screen.
        BiometricAuthenticator.setupBiometricPrompt(
            activity,
            { view().onBiometricSuccess() },
            { view().showLogin() }
        )
            .authenticate(BiometricAuthenticator.getBiometricPromptOptions(activity))
    }

    fun refreshUserProfile() {
        // unsubscribe from previous calls to refreshUserProfile
        subscription?.dispose()
        reset()
        // When offline, the method returns without showing loading or an error.
        if (NetworkUtils.isNetworkConnected(context)) {
            (view() as? LoadingView)?.showLoading()
            subscription = dataManager
                .anonymousLogin2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onLoginFinished() },
                    { err ->
                        (view() as? LoadingView)?.onLoadingFailed()
                        view()?.showError(context.toApiError(err))
                        view()?.showRetry()
                    }
                )
        }
    }

    private fun onLoginFinished() {
        (view() as? LoadingView)?.hideLoading()
        view()?.onLoginSuccess()
    }


    fun handleDeepLink(intent: Intent, mode: Int = 0) {
        // With no view attached, nothing runs, not even the credential migration.
        if (!isViewAttached()) return

        //migrate first if possible
        migratePendingCredentials()
        subscription?.dispose()
        if (NetworkUtils.isNetworkConnected(context)) {
            (view() as? LoadingView)?.showLoading()
            subscription = dataManager
                .resolveDynamicLink(context, intent)
                .subscribe({ deepLink ->
                    view()?.openDeepLink(deepLink.uri)

                    // mode 0 passes true to syncData, and any other mode passes false.
                    subscription = dataManager.syncData(mode == 0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { onLoginFinished() },
                            ErrorHandler(this)
                        )

                }, { err ->
                    (view() as? LoadingView)?.onLoadingFailed()
                    view()?.showError(context.toApiError(err))
                    view()?.showRetry()
                })
        } else {
            context.showNoInternetError()
        }
    }


    private fun migratePendingCredentials() {
        // moves stored biometric credentials into the access token slots when no access token is set
        if (dataManager.accessTokenValue.isEmpty() && dataManager.biometricTokenValue.isNotEmpty()) {
            dataManager.apply {
                saveAccessToken(biometricTokenValue)
                saveAccessTokenValue(biometricToken)
                saveBiometricToken("")
                saveBiometricTokenValue("")
            }
        }
    }
}
