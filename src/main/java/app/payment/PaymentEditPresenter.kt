/*
 * Sends add-card and rename-payment requests through the data manager on an IO thread and hands
 * results to the attached PaymentNameView on the main thread. Both requests share one disposable,
 * so starting either cancels one still running, and detaching the view cancels it too. Success
 * handlers update the cached user profile's paymentTypes list and close the view. Error handlers
 * turn the throwable into an ApiError when buildApiError returns one, and show a pending error.
 */
package app.payment

import analytics.EventBus as Analytics
import analytics.withAction
import android.content.Context
import app.booking2.DataManager
import app.taxi.model.Card
import app.taxi.model.UserProfileStore
import app.ui.sheet.BasePresenter
import app.util.disposeIfActive
import app.util.buildApiError
import app.util.isNetworkConnected
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentEditPresenter(private val mContext: Context, private val mDataManager: DataManager) : BasePresenter<PaymentNameView>() {

    /**
     * The single in-flight request; each addCard or modifyPayment call replaces it, and detachView
     * disposes it.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * Error path for modifyPayment: the ApiError is set on the view only when buildApiError
     * returns one, while hiding loading, the mode change and the pending error run in every case.
     */
    private class ModifyPaymentErrorHandler internal constructor(private val presenter: PaymentEditPresenter) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            val apiError = buildApiError(presenter.getContext(), throwable, "ModifyPayment")
            apiError?.let {
                presenter.view?.setError(it)
            }
            presenter.view?.hideLoading()
            presenter.view?.setMode(1)
            presenter.view?.showPendingError()

        }
    }


    fun getContext(): Context {
        return mContext
    }

    override fun detachView() {
        super.detachView()
        disposeIfActive(disposable)
    }

    /**
     * Adds a card of the given type and uuid under the fixed kind "creditcard" and does nothing
     * when there is no network connection.
     */
    fun addCard(type: String, uuid: String) {
        disposeIfActive(disposable)
        if (mContext.isNetworkConnected()) {
            disposable = mDataManager.addCard("creditcard", type, uuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        AddPaymentSuccessHandler(this@PaymentEditPresenter),
                        AddPaymentErrorHandler(this@PaymentEditPresenter),
                    ) {}


        }

    }


    /**
     * Renames only the first cached payment whose name equals oldPaymentName and writes the list
     * back. For example, [Work, Home] with old name Home and new name Travel becomes [Work,
     * Travel]. A name with no match leaves the list unchanged.
     */
    private fun renamePaymentLocally(newPaymentName: String, oldPaymentName: String) {
        val upcomingTrips = UserProfileStore.getUserProfile(mContext).paymentTypes
        for (i in upcomingTrips.indices) {
            if (upcomingTrips[i].name == oldPaymentName) {
                upcomingTrips[i].name = newPaymentName
                break
            }
        }
        UserProfileStore.getUserProfile(mContext).paymentTypes = upcomingTrips
    }

    /**
     * Cancels any earlier request, then, only when online, shows loading and asks the server to
     * rename. The local rename runs inside the success callback, so the cache is not renamed when
     * the server call fails.
     */
    fun modifyPayment(cardType: String, oldPaymentName: String, newPaymentName: String) {
        disposeIfActive(disposable)
        if (mContext.isNetworkConnected()) {
            view?.showLoading()
            disposable = mDataManager.savePaymentName(cardType, newPaymentName, oldPaymentName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            renamePaymentLocally(newPaymentName, oldPaymentName)
                            view?.hideLoading()
                            view?.saveAndClose()
                        },
                        ModifyPaymentErrorHandler(this),

                    )
        }

    }

    /**
     * On success it appends the returned card to the profile's paymentTypes list, closes the view
     * and logs the addition.
     */
    private class AddPaymentSuccessHandler internal constructor(private val presenter: PaymentEditPresenter) : (Card) -> Unit {
        override fun invoke(paymentType: Card) {
            val userProfile = UserProfileStore.getUserProfile(presenter.getContext())
            val upcomingTrips = userProfile.paymentTypes
            upcomingTrips.add(paymentType)
            presenter.view?.hideLoading()
            presenter.view?.saveAndClose()
            Analytics.publish(withAction("Added", "creditcard"))
        }
    }


    /**
     * Error path for addCard: it works like the modify handler but leaves the view's mode alone
     * and publishes a "failed" creditcard analytics event.
     */
    private class AddPaymentErrorHandler internal constructor(private val presenter: PaymentEditPresenter) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            val apiError = buildApiError(presenter.getContext(), throwable, "AddPayment")
            apiError?.let {
                presenter.view?.setError(it)
            }
            presenter.view?.hideLoading()
            presenter.view?.showPendingError()
            Analytics.publish(withAction("failed", "creditcard"))
        }
    }
}
