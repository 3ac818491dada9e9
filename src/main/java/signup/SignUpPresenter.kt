/*
 * Drives an attached view through phone lookup, account verification, registration, password login
 * and deep-link sign-in against the repository. Each network action first disposes the running
 * subscription and checks connectivity, then shows loading and subscribes to one repository call.
 * Most results come back on the main thread as view callbacks. Failures go through toApiError and
 * usually end with resetLoading and onBackPressed2. The login and deep-link paths also sync data
 * and publish analytics login events, and successful registration publishes a sign_up event built
 * by trackSignUpEvent.
 */
package signup

import android.content.Context
import android.content.Intent
import analytics.Event
import analytics.EventBus
import analytics.login
import app.booking2.DorvevoRepository
import app.res.ResourceIdsSetOne
import app.storage.PreferenceStore
import app.taxi.model.clearAccessToken
import app.ui.sheet.BasePresenter
import app.util.NetworkUtils
import app.util.showNoInternetError
import app.util.showNoInternetToast
import app.util.toApiError
import dk.dorvevo.app.ui.signup.SignUpInfoListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class SignUpPresenter(
    private val context: Context,
    private val preferencesHelper: PreferenceStore,
    val dataManager: DorvevoRepository
) : BasePresenter<SignUpInfoListener>() {

    /**
     * Single slot shared by every network action, so starting any action cancels whichever request
     * is still running; detach disposes it so no callback reaches the view afterwards.
     */
    private var disposable: Disposable? = null

    override fun detach() {
        super.detach()
        disposable?.dispose()
    }

    fun getContext() = context

    fun handleDeepLinkResult(intent: Intent, resumeDepth: Int) {
        // Nothing runs without a view, so no biometric tokens are moved and no link is resolved.
        if (!isViewAttached()) return
        // Runs before the request so an empty access token can be filled from stored biometric
        // tokens first.
        clearPendingData()
        disposable?.dispose()
        when (NetworkUtils.isNetworkConnected(context)) {
            true -> {
                view?.showLoading()
                // This chain has no subscribeOn or observeOn, so its callbacks run on whatever
                // thread resolveDynamicLink emits on.
                disposable = dataManager.resolveDynamicLink(context, intent).subscribe({ deepLink ->
                    view?.onImageSelected(deepLink.uri)
                    // Overwrites the outer subscription in the shared slot, so a later dispose
                    // cancels the sync rather than the link resolution; a resumeDepth of 0 passes
                    // true to syncData.
                    disposable = dataManager.syncData(resumeDepth == 0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            view?.onConsentChanged(true)
                            view?.hideLoading()
                            view?.onSkip()
                        }) { t ->
                            val error = toApiError(context, t)
                            // The access token is cleared only when toApiError gives null and the
                            // throwable is an HttpException whose code() is 401; every failure resets loading
                            // and publishes "failed".
                            if (error != null) view?.onContinue(error)
                            else if (t is HttpException && t.code() == 401) {
                                context.clearAccessToken()
                            }
                            view?.resetLoading()
                            view?.onBackPressed2()
                            EventBus.publish(login("failed"))
                        }
                }) { view?.resetLoading() }
            }
            false -> {
                showNoInternetError(context)
            }
        }
    }

    fun checkPhoneNumber(phoneNumber: String) {
        resetState()
        disposable?.dispose()
        when (NetworkUtils.isNetworkConnected(context)) {
            true -> {
                view?.showLoading()
                disposable = dataManager.getPhoneLookup(phoneNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ userExistsResponse ->
                        view?.hideLoading()
                        // True only when the user exists and the type is exactly "full"; for
                        // example, an existing user of another type gives false.
                        view?.onLoadingChanged((userExistsResponse.isUserExists) && "full" == userExistsResponse.userType)
                    }) { t ->
                        if (!isViewAttached()) return@subscribe
                        val error = toApiError(context, t)
                        view?.resetLoading()
                        when (error) {
                            // With no converted error the view is sent back without a message;
                            // otherwise the lookup message replaces the error's description before
                            // it is shown.
                            null -> view?.onBackPressed2()
                            else -> {
                                error.description = context.getString(ResourceIdsSetOne.phone_lookup_error)
                                view?.onContinue(error)
                            }
                        }
                    }
            }
            false -> {
                // Unlike login and deep links, offline lookup shows a toast.
                context.showNoInternetToast()
            }
        }
    }

    fun verifyAccount(phoneNumber: String, password: String, regCode: String) {
        disposable?.dispose()
        when (NetworkUtils.isNetworkConnected(context)) {
            true -> {
                view?.showLoading()
                disposable = dataManager.registerDeviceWithCode(phoneNumber, password, regCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        view?.hideLoading()
                        view?.onFinish()
                    }) { t ->
                        view?.onContinue(toApiError(context, t))
                        view?.resetLoading()
                        view?.onBackPressed2()
                    }
            }
            // Offline, nothing is shown, and the previous request has already been disposed above.
            false -> {}
        }
    }

    fun isPhoneRegistered(phoneNumber: String): Boolean {
        // Answers synchronously on the caller's thread, with no network check and no Rx chain.
        return dataManager.isPhoneVerified(phoneNumber)
    }

    fun logIn(phoneNumber: String, password: String, resumeDepth: Int) {
        disposable?.dispose()
        when (NetworkUtils.isNetworkConnected(context)) {
            true -> {
                view?.showLoading()
                disposable = dataManager.loginWithPassword(phoneNumber, password)
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable { accessToken ->
                        dataManager.saveAccessToken(accessToken.accessToken)
                        EventBus.publish(login("success"))
                        dataManager.syncData(resumeDepth == 0)
                    }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A different phone number than the stored one resets the biometric id
                        if (dataManager.getSavedPhoneNumber().isEmpty() || phoneNumber != dataManager.getSavedPhoneNumber()) {
                            // Saving a new number also resets the biometric id, so an id stored
                            // for one number is not reused for another.
                            dataManager.savePhoneNumber(phoneNumber)
                            dataManager.saveBiometricId(false)
                        }
                        view?.hideLoading()
                        view?.onSkip()
                    }) { t ->
                        val error = toApiError(context, t)
                        // Same failure handling as the deep-link sync: only a null conversion of a
                        // 401 HttpException clears the token.
                        if (error != null) view?.onContinue(error)
                        else if (t is HttpException && t.code() == 401) {
                            context.clearAccessToken()
                        }
                        view?.resetLoading()
                        view?.onBackPressed2()
                        EventBus.publish(login("failed"))
                    }
            }
            false -> {
                showNoInternetError(context)
            }
        }
    }

    fun signUp(
        phoneNumber: String,
        regCode: String,
        password: String,
        name: Pair<String, String>,
        email: String,
        businessRegCode: String,
        ccTicket: String,
        businessEmail: Boolean,
        businessBenefits: Boolean,
        privacyAgreement: Boolean
    ) {
        disposable?.dispose()
        when (NetworkUtils.isNetworkConnected(context)) {
            true -> {
                view?.showLoading()
                // The businessEmail flag is not sent to registration; it is only used for
                // tracking.
                disposable = dataManager.registerAccount(
                    phoneNumber,
                    regCode,
                    password,
                    name,
                    email,
                    businessRegCode,
                    ccTicket,
                    businessBenefits,
                    privacyAgreement
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // After any successful registration the number is stored and the biometric
                        // id reset, whatever was saved before.
                        dataManager.savePhoneNumber(phoneNumber)
                        dataManager.saveBiometricId(false)
                        view?.hideLoading()
                        view?.onSkip()
                        // Only the success path is tracked; a failed registration publishes no
                        // sign_up event.
                        trackSignUpEvent("success", businessRegCode, ccTicket, businessEmail, businessBenefits, privacyAgreement)
                    }) { t ->
                        view?.onContinue(toApiError(context, t))
                        view?.resetLoading()
                        view?.onBackPressed2()
                    }
            }
            false -> {}
        }
    }

    private fun trackSignUpEvent(action: String, businessRegCode: String, ccTicket: String, businessEmail: Boolean, businessBenefits: Boolean, privacyAgreement: Boolean) {
        val properties = HashMap<String, Any>()
        properties["action"] = action

        // Value 2 needs both flags; for example, businessBenefits true with privacyAgreement false
        // gives 1.
        if (businessBenefits && privacyAgreement){
            properties["privacy_policy"] = 2
        } else {
            properties["privacy_policy"] = 1
        }

        if (businessEmail) {
            properties["business_email"] = 1
        }else{
            properties["business_email"] = 0
        }

        // This key depends on the registration code being non-empty, not on the businessBenefits
        // flag.
        if (businessRegCode.isNotEmpty()) {
            properties["business_benefits"] = 1
        }else{
            properties["business_benefits"] = 0
        }

        if (ccTicket.isNotEmpty()) {
            properties["payment_added"] = 1
        }else{
            properties["payment_added"] = 0
        }

        EventBus.publish(Event("sign_up", properties))
    }

    // Moves the stored biometric tokens into the access token slots when no access token is set
    fun clearPendingData() {
        // Runs only when no access token value is stored but a biometric one is.
        if (dataManager.accessTokenValue.isEmpty() && dataManager.biometricTokenValue.isNotEmpty()) {
            // The biometric token value becomes the access token, and the biometric token becomes
            // the access token value.
            dataManager.saveAccessToken(dataManager.biometricTokenValue)
            dataManager.saveAccessTokenValue(dataManager.biometricToken)
            // Both biometric slots are then emptied.
            dataManager.saveBiometricToken("")
            dataManager.saveBiometricTokenValue("")
        }
    }
}
