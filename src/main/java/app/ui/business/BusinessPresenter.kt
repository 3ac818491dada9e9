/*
 * Runs one business-config request at a time on the io scheduler, with results observed on the
 * main thread. Success or failure is then routed to the attached view.
 */
package app.ui.business

import android.content.Context
import app.booking2.DataManager
import app.taxi.model.ApiError
import app.ui.sheet.BasePresenter
import app.util.disposeIfActive
import app.util.toApiError
import contract.BusinessView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The SMS step has confirmed the code sent to the business e-mail; the business configuration of
 * that e-mail is fetched and the account read again.
 */
class BusinessPresenter(private val context: Context, private val repository: DataManager) :
    BasePresenter<BusinessView>(), contract.BusinessPresenter {

    /**
     * The current request; it is replaced on each submit and disposed on destroy.
     */
    private var disposable: Disposable? = null

    override fun onDestroy() {
        disposeIfActive(disposable)
    }

    override fun submitBusinessPin(businessId: String, pin: String) {
        // Any earlier request is disposed first, so only the latest submission reaches the view.
        disposeIfActive(disposable)
        disposable = repository.fetchBusinessConfig(businessId, repository.phoneNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A response without business content is treated as an error that carries its own
                // code and text; a null text is replaced by an empty string.
                if (it.hasBusinessContent) {
                    repository.refreshMain()
                    view?.showCustomerDialog()
                } else {
                    showError(ApiError(it.errorCode, it.errorText ?: ""))
                }
            }) { showError(toApiError(context, it) ?: ApiError()) }
    }

    /**
     * Both view calls are skipped when no view is attached.
     */
    private fun showError(error: ApiError) {
        view?.onError(error)
        view?.showPendingError()
    }
}
