package profile.password

import android.content.Context
import app.booking2.DataManager
import app.ui.sheet.BasePresenter
import app.util.disposeIfActive
import app.util.toApiError
import ue.b_2

class PasswordPresenter(
    private val context: Context,
    private val dataManager: DataManager,
) : BasePresenter<PasswordView>() {

    /**
     * At most one request runs at a time. savePassword and onDestroy dispose the previous one.
     */
    private var disposable: b_2? = null

    override fun onDestroy() {
        disposable.disposeIfActive()
        super.onDestroy()
    }

    fun getContext(): Context = context

    fun savePassword(password: String) {
        disposable.disposeIfActive()
        resetState()
        view().showLoading()
        disposable = dataManager.deleteAccount(password)
            .g(lf.a_2.b())
            .d(te.a_2.a())
            .e(
                { onSaveSuccess() },
                { onSaveError(it) },
            )
    }

    private fun onSaveSuccess() {
        view()?.hideLoading()
        view()?.onPasswordReset()
    }

    private fun onSaveError(e: Throwable) {
        // Must come before showRetryError, which shows nothing without a stored error.
        view()?.setError(toApiError(context, e))
        view()?.hideProgress()
        view()?.showRetryError()
    }
}
