/*
 * Sends email changes from the email screen to the backend and reports each outcome to an
 * EmailView. A private email goes through submitPrivateEmail, which builds a modify-user request
 * from the stored profile and, on success, writes the new value back into UserProfileStore. A
 * regular email goes through submitEmail, which runs an email check and a business-domain lookup
 * together and reports the domain result only when both succeed. Both requests run on the io
 * scheduler, deliver on the main thread and share one disposable.
 */
package profile.email

import android.content.Context
import app.booking2.DataManager
import timber.log.Timber
import app.res.FeatureFlags
import app.res.R
import app.taxi.model.ApiError
import app.taxi.model.UserProfileStore
import app.ui.sheet.BasePresenter
import app.util.isNetworkConnected
import app.util.showNoInternetError
import app.util.showNoInternetToast
import app.util.toApiError
import app.model.DomainExist
import app.model.ApiResponse as ResStatus
import app.model.UserModifyModel
import app.model.createModifyInformation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class EmailPresenter @Inject constructor(
    private val context: Context,
    private val dataManager: DataManager
) : BasePresenter<EmailView>() {

    /**
     * Holds the one request in flight; each submit disposes it before replacing it, and onDestroy
     * disposes it so no callback runs after the screen goes away.
     */
    private var disposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    fun getContext(): Context {
        return this.context
    }

    fun submitPrivateEmail(privateEmail: String) {
        disposable?.dispose()
        cancelPending()
        // The catch covers only building and subscribing the request; failures inside the stream
        // reach the error lambda instead and never get here.
        try {
            // With the flag off, no request is made and the view gets the generic error.
            if (FeatureFlags.useNewProfileApi) {
                if (context.isNetworkConnected()) {
                    view?.showLoading()
                    // Every field except the private email is copied from the stored profile, so
                    // only that value changes; the third argument is one of two fixed values
                    // chosen by hasUserSession.
                    val modifyInformation = createModifyInformation(
                        UserProfileStore.getUserProfile(context),
                        UserProfileStore.getUserProfile(context).phoneNo,
                        if (hasUserSession()) "9999" else "",
                        privateEmail,
                        UserProfileStore.getUserProfile(context).initials,
                        UserProfileStore.getUserProfile(context).marketingOption
                    )
                    disposable = dataManager.modifyUser(UserModifyModel(modifyInformation))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { value: Response<ResStatus> ->
                                if (!isViewAttached) return@subscribe
                                // Success needs an HTTP 2xx, a body, and isSuccess true in that
                                // body; anything else falls through to the generic error.
                                if (value.isSuccessful && value.body() != null && value.body()?.isSuccess == true) {
                                    // The profile is saved before the view is told, and the
                                    // success call reads the value back from the store.
                                    UserProfileStore.saveUserProfile(context, UserProfileStore.getUserProfile(context).apply { this.privateEmail = privateEmail })
                                    view?.hideLoading()
                                    view?.showPrivateEmailSuccess(
                                        UserProfileStore.getUserProfile(context).privateEmail
                                    )
                                    return@subscribe
                                }
                                val apiError = ApiError(
                                    context.resources.getString(R.string.title_error),
                                    context.resources.getString(R.string.text_error_generic)
                                )
                                handleError(apiError)
                            }
                        ) { throwable: Throwable ->
                            handleError(toApiError(context, throwable))
                        }
                } else {
                    context.showNoInternetToast()
                }
            } else {
                handleError(
                    ApiError(
                        context.resources.getString(R.string.title_error),
                        context.resources.getString(R.string.text_error_generic)
                    )
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * True when dataManager holds a businessConfig2; used only to pick the third argument of the
     * modify request.
     */
    private fun hasUserSession(): Boolean {
        return dataManager.businessConfig2 != null
    }

    fun submitEmail(email: String, phoneNumber: String) {
        disposable?.dispose()
        if (context.isNetworkConnected()) {
            view?.showLoading()
            // zip waits for one item from each source and pairs them; if either source fails, the
            // combined stream fails and the error handler runs.
            val combined = Observable.zip(
                dataManager.checkEmail(email),
                dataManager.isBusinessDomain(email, phoneNumber),
                { response: Response<*>, domainExist: DomainExist ->
                    zipEmailAndDomain(
                        response,
                        domainExist
                    )
                }
            )
            disposable = combined.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result: Any? ->
                        onDomainChecked(
                            result
                        )
                    }
                ) { throwable: Throwable ->
                    if (isViewAttached) {
                        // The error is stored first because the fragment's showApiErrorDialog
                        // shows only what showErrorDialog stored; unlike handleError, this path
                        // also resets the text color.
                        view?.showErrorDialog(toApiError(context, throwable))
                        view?.hideLoading()
                        view?.setNormalTextColor()
                        view?.showApiErrorDialog()
                    }
                }
        } else {
            showNoInternetError(context)
        }
    }

    // Passes the domain result on when the email check succeeded, otherwise throws, which ends in the error handler
    private fun zipEmailAndDomain(response: Response<*>, domainExist: DomainExist): Any {
        return if (!response.isSuccessful) throw HttpException(response) else domainExist
    }

    /**
     * The cast holds because zipEmailAndDomain returns the DomainExist whenever it does not throw;
     * setDomainExist must come before postEmailEvent, since the event reads the flag it sets.
     */
    private fun onDomainChecked(result: Any?) {
        if (isViewAttached) {
            view?.setDomainExist((result as DomainExist).isRegistered)
            view?.hideLoading()
            view?.postEmailEvent()
        }
    }

    /**
     * Stores the error on the view, hides loading, then asks the view to show the stored error;
     * with a null error, only loading is hidden.
     */
    private fun handleError(error: ApiError?) {
        if (isViewAttached) {
            view?.showErrorDialog(error)
            view?.hideLoading()
            if (error != null) view?.showApiErrorDialog()
        }
    }
}
