/*
 * Checks connectivity, then builds a profile update from the stored user profile with the chosen
 * consent. The update is sent off the main thread and its result handled on the main thread. Only
 * a fully successful response changes the stored profile and closes the screen. Every failure goes
 * to onError, whose behavior depends on whether the user is leaving.
 */
package app.ui.marketing

import android.content.Context
import app.booking2.DataManager
import app.model.UserModifyModel
import app.model.createModifyInformation
import app.res.R
import app.taxi.model.ApiError
import app.taxi.model.UserProfileStore
import app.ui.sheet.BasePresenter
import app.util.isNetworkConnected
import app.util.showNoInternetToast
import app.util.toApiError
import consent.MarketingConsentView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Saves the marketing consent ("GRANTED" or "DENIED") through the profile update, then keeps it in
 * the stored profile.
 */
class MarketingConsentPresenter(
    private val context: Context,
    private val dataManager: DataManager
) : BasePresenter<MarketingConsentView>() {

    /**
     * The request in flight. It is disposed before each new update and on destroy, so a stale
     * result cannot reach the view.
     */
    private var disposable: Disposable? = null

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * [closing] is set when the user leaves the screen: the screen then closes even when the
     * update fails.
     */
    fun updateConsent(granted: Boolean, closing: Boolean) {
        disposable?.dispose()
        // Without a connection nothing is sent. When closing, the screen still closes; otherwise
        // the view stays as it is.
        if (!context.isNetworkConnected()) {
            context.showNoInternetToast()
            if (closing) view?.closeScreen()
            return
        }
        val option = if (granted) "GRANTED" else "DENIED"
        val profile = UserProfileStore.getUserProfile(context)
        // The third argument is a fixed value when a business configuration is present and an
        // empty string otherwise. The other values come unchanged from the stored profile.
        val modifyInformation = createModifyInformation(
            profile,
            profile.phoneNo,
            if (dataManager.businessConfig2 != null) "9999" else "",
            profile.privateEmail,
            profile.initials,
            option
        )
        disposable = dataManager.modifyUser(UserModifyModel(modifyInformation))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful && response.body()?.isSuccess == true) {
                    // Reached only when the HTTP call succeeded and the body reports success; a
                    // null body counts as failure. The profile is updated and saved before the
                    // screen closes.
                    profile.updateMarketingOption(option)
                    UserProfileStore.saveUserProfile(context, profile)
                    view?.closeScreen()
                } else {
                    onError(ApiError(context.getString(R.string.title_error), context.getString(R.string.text_error_generic)), closing)
                }
            }) { throwable -> onError(toApiError(context, throwable), closing) }
    }

    /**
     * toApiError may yield null, which is passed on to setConsent unchanged.
     */
    private fun onError(error: ApiError?, closing: Boolean) {
        if (closing) {
            view?.closeScreen()
        } else {
            view?.setConsent(error)
            view?.showConsentDialog()
        }
    }
}
