/*
 * Runs the delete and set-default requests for a payment through the data manager on an IO thread,
 * with results on the main thread, and updates the cached user profile's paymentTypes list after
 * each success. One shared disposable means each new request cancels the previous one, and
 * detaching cancels whatever is pending. Success closes the view through PaymentUpdateView, while
 * failures hide loading and pass an ApiError to showError. It also reads and writes the locally
 * stored default payment key via the data manager.
 */
package app.payment

import analytics.EventBus as Analytics
import analytics.withAction
import android.content.Context
import app.booking2.DataManager
import app.taxi.model.UserProfileStore
import app.ui.sheet.BasePresenter
import app.util.disposeIfActive
import app.util.buildApiError
import app.util.isNetworkConnected
import app.util.toApiError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PaymentUpdatePresenter
(private val context: Context, private val dataManager: DataManager)
    : BasePresenter<PaymentUpdateView>() {

    private var disposable: io.reactivex.disposables.Disposable? = null

    override fun detachView() {
        super.detachView()
        disposeIfActive(disposable)
    }


    // Reports delete failures to the view and to analytics; the ApiError may be null, which
    // showError accepts.
    private class DeletePaymentErrorHandler internal constructor(
        private val presenter: PaymentUpdatePresenter,
        private val cardType: String,
    ) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            val apiError = buildApiError(presenter.getContext(), throwable, "ModifyPayment")
            presenter.view?.hideLoading()
            presenter.view?.showError(apiError)
            Analytics.publish(withAction("failed", cardType))
        }
    }

    fun getContext(): Context {
        return context
    }

    fun getDefaultPaymentType(): String {
        return dataManager.paymentType
    }

    // Cancels any earlier request and checks the view, then does nothing further when offline. The
    // cached list changes only in the success callback, after the server confirms.
    fun deletePayment(cardType: String, paymentName: String) {
        disposeIfActive(disposable)
        checkViewAttached()
        if (context.isNetworkConnected()) {
            view?.showLoading()
            disposable = dataManager.removePaymentCard(cardType, paymentName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            removePaymentLocally(paymentName)
                            view?.hideLoading()
                            view?.onDismissRequested()
                            Analytics.publish(withAction("Removed", cardType))
                        },
                        DeletePaymentErrorHandler(this, cardType),
                    )
        }

    }

    // Removes the first entry whose name matches. If it was the default, the entry now at index 0
    // becomes default: deleting default B from [A, B, C] leaves [A, C] with A default. Deleting
    // the only entry leaves an empty list with no default.
    private fun removePaymentLocally(paymentToDelete: String) {
        val upcomingTrips = UserProfileStore.getUserProfile(context).paymentTypes
        for (i in upcomingTrips.indices) {
            if (upcomingTrips[i].name == paymentToDelete) {
                if (upcomingTrips[i].isDefault) { // the removed payment was the default, so the first remaining one becomes the default
                    upcomingTrips.removeAt(i)
                    if (upcomingTrips.size > 0) {
                        upcomingTrips[0].default = true
                    }
                } else {
                    upcomingTrips.removeAt(i)
                }
                break
            }
        }
        UserProfileStore.getUserProfile(context).paymentTypes = upcomingTrips
    }

    // Marks every entry matching both profile and name as default and clears the flag on every
    // other default entry. A single match therefore leaves exactly one default, and no match
    // leaves none.
    private fun markSelectedPayment(type: String, name: String) {
        val upcomingTrips = UserProfileStore.getUserProfile(context).paymentTypes
        for (i in upcomingTrips.indices) {
            if (upcomingTrips[i].profile == type && upcomingTrips[i].name == name) {
                upcomingTrips[i].default = true
            } else {
                if (upcomingTrips[i].isDefault) {
                    UserProfileStore.getUserProfile(context).paymentTypes[i].default = false
                }
            }
        }
    }

    // Unlike deletePayment, both callbacks check isViewAttached. When offline it calls
    // showError(null), which lets the fragment re-enable its set-default button.
    fun setDefaultPayment(cardType: String, paymentName: String) {
        disposeIfActive(disposable)
        checkViewAttached()
        if (context.isNetworkConnected()) {
            view?.showLoading()
            disposable = dataManager.makePaymentDefault(cardType, paymentName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            markSelectedPayment(cardType, paymentName)
                            if (isViewAttached) {
                                view.hideLoading()
                                view.onCancelRequested()
                            }
                        },
                        { throwable ->
                            if (isViewAttached) {
                                view.hideLoading()
                                view.showError(toApiError(getContext(), throwable))
                            }
                        },
                    )
        } else view?.showError(null)
    }

    // Local save only, with no network call; the fragment calls this before any server request.
    fun savePaymentType(paymentType: String, type: String) {
        dataManager.savePaymentType(paymentType, type)
    }
}
