/*
 * Verifies a password for a PasswordView. savePassword asks DataManager to check it on the IO
 * scheduler and handles the result on the Android main thread. On success the view is told the
 * password was accepted. On failure an ApiError is stored and the retry error is shown.
 */
package profile.password

import android.content.Context
import app.booking2.DataManager
import app.ui.sheet.BasePresenter
import app.util.disposeIfActive
import app.util.toApiError
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PasswordPresenter(
    private val context: Context,
    private val dataManager: DataManager,
) : BasePresenter<PasswordView>() {

    /**
     * Holds the one verification in flight, so savePassword and onDestroy can hand it to
     * disposeIfActive before it is replaced or the screen goes away.
     */
    private var disposable: Disposable? = null

    override fun onDestroy() {
        disposable.disposeIfActive()
        super.onDestroy()
    }

    fun getContext(): Context = context

    fun savePassword(password: String) {
        disposable.disposeIfActive()
        resetState()
        view().showLoading()
        disposable = dataManager.verifyPassword(password)
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { onSaveSuccess() },
                { onSaveError(it) },
            )
    }

    private fun onSaveSuccess() {
        view()?.hideLoading()
        view()?.onPasswordReset()
    }

    /**
     * When toApiError returns null, setError is skipped, and showRetryError only shows whatever
     * error the view already holds.
     */
    private fun onSaveError(e: Throwable) {
        toApiError(context, e)?.let { view()?.setError(it) }
        view()?.hideLoading()
        view()?.showRetryError()
    }
}
