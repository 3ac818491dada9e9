/*
 * Turns profile edits, sign-out and account deletion into RxJava chains on the data manager that
 * run on the io scheduler and report on the Android main thread. Each network flow first disposes
 * the stored pendingSubscription, so only the latest request reaches the view, and does nothing
 * when the device is offline. Field edits share saveChanges. It saves the change map, mirrors it
 * into SessionManager, may issue a follow-up modifyUser or fetchBusinessConfig call, then tells
 * ProfileView what to show. The emailChangePending flag is read across both flatMap steps and the
 * subscriber, and it is reset on completion or error.
 */
package profile

import android.content.Context
import analytics.EventBus
import analytics.deleteProfile
import analytics.editProfile
import analytics.logout
import app.booking2.DataManager as TaxiRepository
import app.model.BusinessConfig
import app.model.UserModifyModel
import app.model.createModifyInformation
import app.res.FeatureFlags
import app.res.ResourceIdsSetOne
import app.taxi.model.ApiError
import app.ui.sheet.BasePresenter
import app.util.AppRestarter
import app.util.isNetworkConnected
import app.util.toApiError
import io.reactivex.Observable
import retrofit2.HttpException
import retrofit2.Response
import io.reactivex.disposables.Disposable
import app.taxi.model.SessionManager
import app.taxi.model.UserProfileStore
import io.reactivex.schedulers.Schedulers

class ProfilePresenter(
    private val appContext: Context,
    private val dataManager: TaxiRepository
) : BasePresenter<ProfileView>() {

    /**
     * Holds the single in-flight request; it is disposed before a new one starts so a stale result
     * cannot reach the view.
     */
    private var pendingSubscription: Disposable? = null
    /**
     * Set by updateEmail, cleared by replaceEmail and at the end of each saveChanges chain; when
     * true, a successful save is followed by a business-config lookup for the new email.
     */
    private var emailChangePending = false

    /**
     * With biometrics enabled, restarts the app and clears local data at once without a server
     * call. Otherwise it calls logoutAndClear and runs the same steps only on success, publishing
     * a failed logout event on error.
     */
    fun saveProfile() {
        if (dataManager.isBiometricEnabled) {
            AppRestarter.restartApp(appContext)
            EventBus.publish(logout("success"))
            dataManager.clearLocalData()

            getView().onUpdateSucceeded()
            return
        }
        pendingSubscription?.dispose()

        // When offline, nothing happens: no loading indicator, no error and no analytics event.
        if (appContext.isNetworkConnected()) {
            getView()?.showLoading()

            val observable = dataManager.logoutAndClear()
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            pendingSubscription = observable.subscribe({

                AppRestarter.restartApp(appContext)
                EventBus.publish(logout("success"))
                dataManager.clearLocalData()

                // The restart is requested before this check, so the view may already be detached;
                // the view callbacks are skipped then.
                if (isViewAttached()) {
                    getView()?.hideLoading()
                    getView()?.onUpdateSucceeded()
                }

            }, { throwable ->
                EventBus.publish(logout("failed"))
                dispatchError(toApiError(getContext(), throwable))

            })
        }
    }

    /**
     * The caller decides whether the new email needs a business-config check; the flag must be set
     * before saveChanges runs, because its chain reads the field later on the io thread.
     */
    fun updateEmail(modifiedEmail: String, emailChangePending: Boolean) {
        this.emailChangePending = emailChangePending

        val changes = HashMap<String, String>()
        changes["email"] = modifiedEmail

        saveChanges(changes)
        // The analytics event is published as soon as the request starts, not when it succeeds.
        EventBus.publish(editProfile("email", 1, 1))
    }

    /**
     * Unlike updateEmail, this never triggers the business-config lookup, and it first wipes the
     * session's stored email and phone.
     */
    fun replaceEmail(modifiedEmail: String, isFromAboutMeScreen : Boolean) {
        this.emailChangePending = false

        // clear the stored email and phone before saving the new email
        if (SessionManager.getInstance(appContext).email.length > 0) {
            SessionManager.getInstance(appContext).email = ""
        }
        if (SessionManager.getInstance(appContext).phone.length > 0) {
            SessionManager.getInstance(appContext).phone = ""
        }

        val changes = HashMap<String, String>()
        changes["email"] = modifiedEmail

        saveChanges(changes)

        // The second argument records 1 when called from the About Me screen and 0 otherwise.
        EventBus.publish(editProfile("email", if (isFromAboutMeScreen) 1 else 0, 0))
    }

    /**
     * Both parts are sent together; saveChanges copies them into the session only when neither is
     * empty.
     */
    fun updateName(modifiedName: Pair<String, String>) {
        val changes = HashMap<String, String>()
        changes["firstName"] = modifiedName.first
        changes["lastName"] = modifiedName.second

        saveChanges(changes)
        EventBus.publish(editProfile("name", 0, 0))
    }

    fun updatePassword(newPassword: String, oldPassword: String) {
        val changes = HashMap<String, String>()
        changes["password"] = newPassword
        changes["oldPassword"] = oldPassword

        saveChanges(changes)

        EventBus.publish(editProfile("password", 0, 0))
    }

    /**
     * After a successful save, saveChanges replaces the stored verified phone number with this
     * one.
     */
    fun updatePhone(modifiedPhone: String, regCode: String) {
        val changes = HashMap<String, String>()
        changes["phoneNo"] = modifiedPhone
        changes["regcode"] = regCode

        saveChanges(changes)

        EventBus.publish(editProfile("phonenumber", 0, 0))
    }

    /**
     * Runs a two-step chain. registerPhone sends the change map; on success the session is
     * updated, and with the new profile API flag a modifyUser call replaces the response. The
     * second step either fetches the business config for a pending email change or clears the
     * config when an email was sent. Any unsuccessful Response becomes an HttpException, so the
     * error branch handles it.
     */
    private fun saveChanges(changes: Map<String, String>) {
        pendingSubscription?.dispose()
        // This runs before the offline check, so even an offline call cancels earlier work.
        clearSubscriptions()

        if (appContext.isNetworkConnected()) {
            getView()?.showLoading()

            val observable = dataManager.registerPhone(changes)
                .subscribeOn(Schedulers.io())
                .flatMap<Response<*>> w@{ userProfileResponse ->
                    if (userProfileResponse.isSuccessful) {
                        val userId = SessionManager.getInstance(getContext()).userId

                        // Only one branch runs: both name parts win, then phone, then email; a
                        // password change updates nothing here.
                        if (!changes["firstName"].isNullOrEmpty() && !changes["lastName"].isNullOrEmpty()) {
                            SessionManager.getInstance(getContext()).setFirstName(changes["firstName"].toString())
                            SessionManager.getInstance(getContext()).setLastName(changes["lastName"].toString())

                        } else if (!changes["phoneNo"].isNullOrEmpty()) {

                            SessionManager.getInstance(getContext()).setPhoneNumber(changes["phoneNo"].toString())
                            // The old number is removed from the verified list before the new one
                            // is saved, using the number the data manager still holds at this
                            // point.
                            dataManager.removeVerifiedUser(dataManager.phoneNumber)
                            dataManager.savePhoneNumber(changes["phoneNo"].toString())

                        } else if (!changes["email"].isNullOrEmpty()) {
                            SessionManager.getInstance(getContext()).pendingAuthCode = changes["email"].toString()
                        }

                        try {
                            if (FeatureFlags.useNewProfileApi) {

                                // The third argument is the fixed code string when an email change
                                // is pending, or when no email was sent and a business config is
                                // loaded; otherwise it is empty. Because && binds tighter than ||,
                                // updateName with a config loaded picks the code, while
                                // replaceEmail always picks the empty value.
                                val modifyInformation = createModifyInformation(UserProfileStore.getUserProfile(getContext()), userId,
                                    if (emailChangePending || changes["email"] == null && dataManager.getCurrentBusinessConfig() != null) {
                                        "9999"
                                    } else {
                                        ""
                                    },
                                    UserProfileStore.getUserProfile(getContext()).privateEmail,
                                    UserProfileStore.getUserProfile(getContext()).initials,
                                    UserProfileStore.getUserProfile(getContext()).marketingOption)

                                return@w dataManager.modifyUser(UserModifyModel(modifyInformation))
                            }
                        } catch (e: Exception) {
                            timber.log.Timber.e(e)
                        }
                        Observable.just(userProfileResponse)
                    } else {
                        Observable.error(HttpException(userProfileResponse))
                    }
                }
                .flatMap<Any> w@{ response ->
                    if (response.isSuccessful) {
                        // A pending email change swaps the response for the business config
                        // fetched with the new email; any other email change drops the cached
                        // config.
                        if (emailChangePending) {
                            return@w dataManager.fetchBusinessConfig(changes["email"].toString(), SessionManager.getInstance(getContext()).userId)

                        } else if (changes["email"] != null) {
                            dataManager.clearBusinessConfig()
                        }
                        Observable.just(response)
                    } else {
                        Observable.error(HttpException(response))
                    }
                }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            pendingSubscription = observable.subscribe({ o ->

                getView()?.hideLoading()
                // Only the fetchBusinessConfig path emits a BusinessConfig, so the type tells the
                // outcomes apart. If a config is now loaded, the email still needs verifying; if
                // none is, a business-email error is shown.
                if (emailChangePending && o is BusinessConfig) {
                    if (dataManager.getCurrentBusinessConfig() != null) {
                        getView()?.showEmailNotVerified()
                    } else {
                        dispatchError(ApiError(appContext.resources.getString(ResourceIdsSetOne.businessEmailErrorTitle), appContext.resources.getString(ResourceIdsSetOne.businessEmailErrorMessage)))
                    }
                } else {
                    getView()?.hideEmailPrompt()
                }
                // Reset on both success and error so the next edit does not inherit the lookup.
                emailChangePending = false

            }) { throwable ->
                emailChangePending = false
                dispatchError(toApiError(getContext(), throwable))
            }
        }
    }

    /**
     * Deletes the account using the given password. On success it restarts the app in
     * account-deleted mode and calls onPasswordChanged. A wrong password reaches dispatchError
     * with code WrongPassword.
     */
    fun reauthenticate(password: String) {
        clearSubscriptions()
        pendingSubscription?.dispose()

        if (appContext.isNetworkConnected()) {
            getView()?.showLoading()

            val observable = dataManager.deleteAccountWithPassword(password)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            pendingSubscription = observable.subscribe({ _ ->
                if (isViewAttached()) {
                    AppRestarter.restartApp(getContext(), isAccountDeleted = true)

                    getView()?.hideLoading()
                    getView()?.onPasswordChanged()
                }
                EventBus.publish(deleteProfile("success"))
            }) { throwable ->
                dispatchError(toApiError(getContext(), throwable))
                EventBus.publish(deleteProfile("failed"))
            }
        }
    }

    fun getContext(): Context {
        return appContext
    }

    fun getDataManager(): TaxiRepository {
        return dataManager
    }

    fun hasCurrentAccount(): Boolean {
        return dataManager.getCurrentBusinessConfig() != null
    }

    /**
     * Both checks return false when no business config is loaded.
     */
    fun isEmailVerified(): Boolean {
        return dataManager.getCurrentBusinessConfig()?.isAllowInitials ?: false
    }

    fun isPhoneVerified(): Boolean {
        return dataManager.getCurrentBusinessConfig()?.hasPrivateContent ?: false
    }

    /**
     * Does nothing when the view is detached. A non-null error goes to showError and then to
     * showWrongPasswordError for code WrongPassword, or to showApiError otherwise, so the view
     * gets two calls per error. A null error only hides the loading indicator.
     */
    private fun dispatchError(error: ApiError?) {
        if (isViewAttached()) {
            if (error != null) {
                getView()?.showError(error)
            }

            getView()?.hideLoading()

            if (error != null) {
                if ("WrongPassword" == error.code) {
                    getView()?.showWrongPasswordError()
                } else {
                    getView()?.showApiError(error)
                }
            }
        }
    }
}
