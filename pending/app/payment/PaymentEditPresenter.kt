package app.payment

import analytics.Analytics
import analytics.withAction
import android.content.Context
import app.booking2.DataManager
import app.taxi.model.Card
import app.taxi.model.UserProfileStore
import app.ui.sheet.BasePresenter
import app.util.DisposableUtils
import app.util.ErrorUtil
import app.util.NetworkUtils

/**
 * Presenter for renaming a payment or adding a card. It keeps one request at a time in disposable,
 * and detachView disposes it.
 */
class PaymentEditPresenter(private val mContext: Context, private val mDataManager: DataManager) : BasePresenter<PaymentNameView>() {

    private var disposable: ue.b_2? = null
    /**
     * Handles a failed rename. The API error is shown only if one could be built. Progress, mode 1
     * and the pending error are applied in every case.
     */
    private class ModifyPaymentErrorHandler internal constructor(private val presenter: PaymentEditPresenter) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            val apiError = ErrorUtil.buildApiError(presenter.getContext(), throwable, "ModifyPayment")
            apiError?.let {
                presenter.view?.setError(it)
            }
            presenter.view?.hideProgress()
            presenter.view?.setMode(1)
            presenter.view?.showPendingError()

        }
    }


    fun getContext(): Context {
        return mContext
    }

    override fun detachView() {
        super.detachView()
        DisposableUtils.disposeIfActive(disposable)
    }

    fun addCard(type: String, uuid: String) {
        // Cancels any earlier request first, so a repeated tap replaces it instead of running
        // beside it.
        DisposableUtils.disposeIfActive(disposable)
        // With no connection nothing is sent and the view gets no callback.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            disposable = mDataManager.addCard("creditcard", type, uuid)
                    .V(lf.a_2.b())
                    .K(te.a_2.a())
                    .S(
                        AddPaymentSuccessHandler(this@PaymentEditPresenter),
                        AddPaymentErrorHandler(this@PaymentEditPresenter),
                    ) {}


        }

    }


    /**
     * Renames only the first entry whose name equals oldPaymentName, then assigns the list back to
     * the stored profile.
     */
    private fun renamePaymentLocally(newPaymentName: String, oldPaymentName: String) {
        val upcomingTrips = UserProfileStore.getUserProfile(mContext).upcomingTrips
        for (i in upcomingTrips.indices) {
            if (upcomingTrips[i].name == oldPaymentName) {
                upcomingTrips[i].setName(newPaymentName)
                break
            }
        }
        UserProfileStore.getUserProfile(mContext).upcomingTrips = upcomingTrips
    }

    fun modifyPayment(cardType: String, oldPaymentName: String, newPaymentName: String) {
        // Cancels the previous request so only one rename is in flight at a time.
        DisposableUtils.disposeIfActive(disposable)
        if (NetworkUtils.isNetworkConnected(mContext)) {
            view?.showLoading()
            disposable = mDataManager.savePaymentName(cardType, newPaymentName, oldPaymentName)
                    .g(lf.a_2.b())
                    .d(te.a_2.a())
                    .e(
                        {
                            // The local name changes only after the server accepts, so a failed
                            // request leaves stored names as they were.
                            renamePaymentLocally(newPaymentName, oldPaymentName)
                            view?.hideLoading()
                            view?.saveAndClose()
                        },
                        ModifyPaymentErrorHandler(this),

                    )
        }

    }

    /**
     * On success it appends the returned card to the profile's upcomingTrips list, closes the view
     * and logs the addition.
     */
    private class AddPaymentSuccessHandler internal constructor(private val presenter: PaymentEditPresenter) : (Card) -> Unit {
        override fun invoke(paymentType: Card) {
            val userProfile = UserProfileStore.getUserProfile(presenter.getContext())
            val upcomingTrips = userProfile.upcomingTrips
            upcomingTrips.add(paymentType)
            presenter.view?.hideLoading()
            presenter.view?.saveAndClose()
            Analytics.logEvent(withAction("Added", "creditcard"))
        }
    }


    /**
     * Unlike the rename handler, this does not call setMode. It also logs the failure.
     */
    private class AddPaymentErrorHandler internal constructor(private val presenter: PaymentEditPresenter) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            val apiError = ErrorUtil.buildApiError(presenter.getContext(), throwable, "AddPayment")
            apiError?.let {
                presenter.view?.setError(it)
            }
            presenter.view?.hideProgress()
            presenter.view?.showPendingError()
            Analytics.logEvent(withAction("failed", "creditcard"))
        }
    }
}
