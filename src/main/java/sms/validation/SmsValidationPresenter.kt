/*
 * Runs each server call on the io scheduler with results on the main thread, and keeps one
 * subscription at a time. Both calls dispose of the previous subscription before storing their
 * own, and onDestroy disposes of the last one. A sent code starts the resend timer, a verified
 * code hides loading and calls postResendEvent, and every failure goes to showError.
 */
package sms.validation

import android.content.Context
import app.booking2.DataManager
import app.ui.sheet.BasePresenter
import app.util.disposeIfActive
import app.util.toApiError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Asks the server to send a code and checks the code the user typed. The validation type picks
 * the kind of code: 0 and 1 activate a phone, 3 resets the password, 4 confirms a business e-mail.
 */
class SmsValidationPresenter(
    private val context: Context,
    private val dataManager: DataManager
) : BasePresenter<SmsValidationView>() {

    private var disposable: Disposable? = null

    override fun onDestroy() {
        disposeIfActive(disposable)
    }

    fun requestCode(phoneNumber: String, email: String, validationType: Int) {
        disposeIfActive(disposable)
        // An empty phoneNumber is replaced by the number the view holds; ifEmpty asks the view
        // only in that case.
        disposable = dataManager.sendSmsCode(phoneNumber.ifEmpty { view.getPhoneNumber() }, email, validationType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.startResendTimer() }) { showError(it) }
    }

    fun validateCode(email: String, phoneNumber: String, code: String, validationType: Int) {
        disposeIfActive(disposable)
        view?.showLoading()
        disposable = dataManager.verifySmsCode(phoneNumber.ifEmpty { view.getPhoneNumber() }, email, code, validationType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideLoading()
                view?.postResendEvent()
            }) { showError(it) }
    }

    private fun showError(t: Throwable) {
        view?.hideLoading()
        val error = toApiError(context, t)
        // When toApiError yields no ApiError, the view is closed instead of showing a dialog.
        // Otherwise setError must come before showDialog.
        if (error == null) {
            view?.onDismiss()
            return
        }
        view?.setError(error)
        view?.showDialog()
    }
}
