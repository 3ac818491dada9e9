/*
 * Sends changed initials to the server through dataManager. On success it writes them into the
 * locally stored profile and closes the screen. updateInitials first cancels any earlier request,
 * then checks a feature flag and connectivity. It builds the request from the stored profile, with
 * only the initials replaced. Failures reach the view through showError, and the live subscription
 * is disposed on detach.
 */
package app.profile.initials

import android.content.Context
import app.res.FeatureFlags
import app.R
import app.booking2.DataManager
import app.model.ApiResponse as ModifyInformationModel
import app.model.UserModifyModel
import app.model.createModifyInformation
import app.taxi.model.ApiError
import app.taxi.model.UserProfileStore
import app.ui.sheet.BasePresenter
import app.util.isNetworkConnected
import app.util.showNoInternetToast
import app.util.toApiError
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

class InitialsPresenter(private val context: Context, private val dataManager: DataManager) : BasePresenter<InitialsView>()  {

    /**
     * The in-flight request, replaced on every updateInitials call and disposed both there and in
     * detach.
     */
    private var subscription: Disposable? = null

    override fun detach() {
        super.detach()
        if (subscription != null) subscription!!.dispose()
    }

    fun getContext(): Context {
        return context
    }

    private fun isLoggedIn(): Boolean {
        return dataManager.businessConfig2 != null
    }

    private fun showError(error: ApiError?) {
        // The error is stored before the dialog is requested, because showApiErrorDialog reads the
        // stored value. A null error only clears the stored value and hides loading.
        if (isViewAttached()) {
            view?.setErrorDialog(error)
            view?.hideLoading()
            if (error != null) {
                view!!.showApiErrorDialog()
            }
        }
    }

    fun updateInitials(initials: String) {
        // Disposing the earlier request first means only the latest call can update the profile or
        // the screen.
        subscription?.dispose()
        cancelPending()

        try {
            // With the flag off, a general error is shown and no request is sent.
            if (!FeatureFlags.useNewProfileApi) {
                val error = ApiError(
                    context.getResources().getString(R.string.title_error_general),
                    context.getResources().getString(R.string.mesage_error_no_output)
                )
                showError(error)
                return
            }

            // When offline, only a toast appears; loading was never shown, so there is nothing to
            // hide.
            if (!context.isNetworkConnected()) {
                context.showNoInternetToast()
                return
            }

            view?.showLoading()

            val profile = UserProfileStore.getUserProfile(context)

            // Every field except the initials comes from the stored profile, so the request
            // changes only the initials.
            val modifyInformation = createModifyInformation(
                profile,
                profile.phoneNo,
                if (isLoggedIn()) "9999" else "",
                profile.privateEmail,
                initials,
                profile.marketingOption
            )

            subscription = dataManager.modifyUser(UserModifyModel(modifyInformation))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<ModifyInformationModel> ->

                    if (!isViewAttached()) {
                        // A response arriving after detach is dropped and nothing is saved.
                        return@subscribe
                    }

                    // Success needs both an HTTP success and isSuccess in the body; a null body
                    // counts as failure.
                    if (response.isSuccessful && response.body()?.isSuccess == true) {
                        val userProfile = UserProfileStore.getUserProfile(context)
                        // The profile is read again at response time, and only its initials field
                        // is changed before saving.
                        UserProfileStore.saveUserProfile(context, userProfile.apply { this.initials = initials })
                        view?.hideLoading()
                        view?.dismissScreen()
                    } else {
                        val error = ApiError(
                            context.getResources().getString(R.string.title_error_general),
                            context.getResources().getString(R.string.mesage_error_no_output)
                        )
                        showError(error)
                    }
                }) { throwable: Throwable? ->
                    showError(toApiError(context, throwable!!))
                }

        } catch (ex: Exception) {
            // Exceptions thrown while preparing or subscribing are only logged.
            Timber.e(ex)
        }
    }
}
