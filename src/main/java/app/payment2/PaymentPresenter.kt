/*
 * Confirms card tickets with the backend and fetches the payment window for a phone number,
 * reporting to the attached PaymentView on the main thread. Only one request is live, because each
 * call disposes the previous subscription. A NotFound answer means the ticket is not confirmed
 * yet, so checkTicket reschedules itself every second through retryHandler. This continues until
 * success, a CardValidationFailed answer, or until both the attempt limit and the time limit are
 * passed. detachView cancels the request and any scheduled retry.
 */
package app.payment2

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.booking2.DataManager
import app.ui.sheet.BasePresenter
import app.taxi.model.ApiError
import app.util.isNetworkConnected
import app.util.buildApiError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.Calendar
import java.util.concurrent.TimeUnit

class PaymentPresenter(
        private val context: Context,
        private val dataManager: DataManager
        ) : BasePresenter<PaymentView>() {

    private val notFoundCode = "NotFound"
    private val validationFailedCode = "CardValidationFailed"
    private var subscription: Disposable? = null
    private val maxRetries = 5
    private val maxWaitSeconds = 15
    /**
     * Starts at 1 and rises with each NotFound answer; it is reset only when a chain gives up or
     * validation fails.
     */
    private var retryCount = 1
    /**
     * Set on the first check of each validation; retries keep it, so they do not restart the
     * elapsed-time clock.
     */
    private var firstCheckMillis: Long? = null
    private val retryHandler = Handler(Looper.getMainLooper())
    /**
     * True only while a scheduled retry is waiting, so checkTicket can tell a retry from a new
     * check.
     */
    private var retryPending = false

    private fun resetRetryCount(){
        retryCount = 1

    }

    /**
     * Dropping the handler's callbacks cancels scheduled retries; clearing the flag makes the next
     * check start a new clock.
     */
    override fun detachView() {
        super.detachView()
        subscription?.dispose()
        retryHandler.removeCallbacksAndMessages(null)
        retryPending = false
    }

    fun getContext() = context

    fun checkTicket(ccTicket: String){
        FirebaseCrashlytics.getInstance().log("CreditCard: Backoffice checkTicket")
        subscription?.dispose()
        if(context.isNetworkConnected()) {
            FirebaseCrashlytics.getInstance().log("CreditCard: showProgressDialog")
            getView()?.showLoading()

            // Retries keep the timestamp, so the total wait counts from this validation's first
            // check.
            if(firstCheckMillis == null || !retryPending)
                firstCheckMillis = Calendar.getInstance().timeInMillis
            retryPending = false

            // The ticket goes through dataManager.deleteDevice, and completing without error
            // counts as confirmed.
            val obs = dataManager.deleteDevice(ccTicket)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            subscription = obs.subscribe({
                onTicketSuccess()
            }, {
                FirebaseCrashlytics.getInstance().log("CreditCard: Backoffice Error")
                buildApiError(context, it, "CheckTicket").let {apiError ->
                    if(apiError == null){
                        getView()?.showError()
                    }
                    else {
                        FirebaseCrashlytics.getInstance().log("CreditCard: Backoffice Error ${apiError.errorCode}")
                        if(notFoundCode == apiError.errorCode) {
                            // Whole seconds since this chain's first check, rounded down.
                            val total = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().timeInMillis - (firstCheckMillis
                                    ?: 0L))

                            // Give up only after enough attempts and enough elapsed time
                            if(retryCount > maxRetries && total > maxWaitSeconds) {
                                // The first five NotFound answers raise retryCount from 1 to 6.
                                // After that, the chain ends at the first NotFound arriving at
                                // least 16 seconds after its first check.
                                getView()?.showError()
                                getView()?.showCreditCardFailed(apiError)
                                resetRetryCount()
                            }
                            else{
                                retryCount++
                                retryPending = true
                                retryHandler.postDelayed({
                                    checkTicket(ccTicket)
                                }, 1000)
                            }
                        } else if(validationFailedCode == apiError.errorCode) {
                            getView()?.showError()
                            getView()?.showCreditCardFailed(apiError)
                            resetRetryCount()
                        }
                    }
                }

            })
        }
        else{
            // Without a network the chain stops: the retry flag is cleared and only the error is
            // shown, with no failure dialog.
            retryPending = false
            getView()?.showError()
        }
    }

    /**
     * Reports only to an attached view; an exception thrown by the view is printed, not rethrown.
     */
    private fun onTicketSuccess(){
        FirebaseCrashlytics.getInstance().log("CreditCard: Backoffice Success")
        if(!isViewAttached())
            return
        try {
            getView()?.showSuccess()
            getView()?.onCardValidated()
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Fetches the window through getPhoneInfo and passes it to showPaymentWindow only while the
     * view is attached; a failure shows the error and logs its message.
     */
    fun loadPaymentWindow(phoneNumber: String) {
        subscription?.dispose()
        if (context.isNetworkConnected()) {
            getView().showLoading()
            val obs = dataManager.getPhoneInfo(phoneNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            subscription = obs.subscribe({
                when { isViewAttached() -> {
                    getView().showPaymentWindow(it)
                }
                }
            }, {
                getView().showError()
                Timber.e("Payment Window Error: ${it.message}")
            })
        }
    }
}

// The error's code under the name this presenter reads it by.
private val ApiError.errorCode get() = code
