/*
 * Drives a deep-link screen. handleIntent resolves a dynamic link from an Intent and opens its Uri
 * on the view. It then either restarts the app when there is no access token, or runs a data sync
 * and enables the action on success. A single Disposable field is shared: the sync subscription
 * replaces the link one, and onDestroy disposes whichever is current. The other methods read or
 * clear the trip key and time held by the data repository.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.booking2.DataRepository
import app.schedulers.Schedulers
import app.ui.sheet.BasePresenter
import app.util.AppRestarter
import app.util.DateFormatter
import app.util.NetworkUtils
import app.util.disposeIfActive
import app.util.toApiErrorFromReceiver
import directions.Route
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers as MainScheduler
import retrofit2.HttpException as HttpStatusException

class DeepLinkPresenter(val context: Context,
                        val dataManager: DataRepository
) : BasePresenter<DeepLinkView>() {

    /**
     * Holds the latest subscription. It is reassigned when the sync starts, so onDestroy disposes
     * the sync rather than the link resolution.
     */
    private var disposable: Disposable? = null

    override fun onDestroy() {
        disposeIfActive(disposable)
        super.onDestroy()
    }

    fun submitQuery() {
        // Trip keys are cleared only when a key is present. An empty key leaves the repository
        // untouched.
        if (getInputPair().first.isNotEmpty()) {
            dataManager.clearTripKeys()
        }
    }

    fun getInputPair(): Pair<String, String> {
        return dataManager.tripKeyAndTime
    }

    fun getDeepLinkState(): Route? {
        return dataManager.tripRoute
    }

    fun isInputValid(): Boolean {
        val key = getInputPair().first
        val date = getInputPair().second
        // Valid only when the key is non-empty and all digits, and the date is non-empty with
        // daysSince at most 7. Because && short-circuits, an empty date fails before daysSince is
        // called.
        val result = key.isNotEmpty()
            && TextUtils.isDigitsOnly(key)
            && date.isNotEmpty()
            && DateFormatter.daysSince(date) <= 7
        return result
    }

    fun handleIntent(intent: Intent) {
        // With no view attached nothing is subscribed, so no callback can later run against a
        // missing view.
        if (!isViewAttached) return
        if (NetworkUtils.isNetworkConnected(context)) {
            view?.showContent()
            view?.showLoading()
            disposable = dataManager.resolveDynamicLink(context, intent)
                .subscribe({ r ->
                    view?.openUri(r.uri)
                    val hasToken = dataManager.hasAccessToken()
                    // Without an access token the app is restarted and the action is left disabled
                    // instead of syncing.
                    if (!hasToken) {
                        AppRestarter.restartApp(context)
                        view?.hideProgress()
                        view?.setActionEnabled(false)
                    } else {
                        // Replaces the reference held for the link subscription, so only the sync
                        // is disposed from here on.
                        disposable = dataManager.syncData(true)
                            .subscribeOn(Schedulers.io())
                            .observeOn(MainScheduler.mainThread())
                            .subscribe({
                                view?.hideProgress()
                                view?.setActionEnabled(true)
                            },
                                { e ->
                                    view?.hideProgress()
                                    // A 401 only disables the action and shows no error. Other
                                    // failures, including non-HTTP ones, show an error with its
                                    // code (LaunchActivity reacts to "AppVersion"), using "" for a
                                    // missing code or message.
                                    when ((e as? HttpStatusException)?.code()) {
                                        401 -> view?.setActionEnabled(false)
                                        else -> toApiErrorFromReceiver(e, context).let {
                                            view?.showError(it?.code ?: "", it?.message ?: "")
                                        }
                                    }
                                })
                    }
                }, { e ->
                    view?.hideProgress()
                    // Link resolution failures skip the 401 check and always show an error, using
                    // "" for a missing code or message.
                    toApiErrorFromReceiver(e, context).let { view?.showError(it?.code ?: "", it?.message ?: "") }
                })
        } else {
            // With no network connection, the view shows its invalid state and no request is made.
            view?.showInvalidState()
        }
    }
}
