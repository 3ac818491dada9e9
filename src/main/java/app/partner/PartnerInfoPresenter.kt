/*
 * Loads partner info for a PartnerSelectView. The DataManager query runs on the io scheduler, and
 * its result is passed to showPartner on the main thread.
 */
package app.partner

import android.content.Context
import app.ui.sheet.BasePresenter
import app.booking2.DataManager
import app.util.disposeIfActive
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PartnerInfoPresenter constructor(private val context: Context, private val dataManager: DataManager) : BasePresenter<PartnerSelectView>() {

    private var disposable: io.reactivex.disposables.Disposable? = null

    override fun onDestroy() {
        disposeIfActive(disposable)
        super.onDestroy()
    }

    /**
     * Any earlier subscription goes to disposeIfActive first, so only the newest load's result
     * reaches the view; a failure produces no view call.
     */
    fun loadPartners() {
        disposeIfActive(disposable)
        disposable = dataManager.getPartnerInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ partnerInfo -> getView()?.showPartner(partnerInfo) }, {})
    }
}
