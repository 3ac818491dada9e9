package app.partner

import android.content.Context
import app.ui.sheet.BasePresenter
import data.DataManager
import util.disposeIfActive

class PartnerInfoPresenter constructor(private val context: Context, private val dataManager: DataManager) : BasePresenter<PartnerSelectView>() {

    private var disposable: ue.b_2? = null

    override fun onDestroy() {
        disposeIfActive(disposable)
        super.onDestroy()
    }

    fun loadPartners() {
        // Cancels a load still in flight, so only the latest result reaches the view.
        disposeIfActive(disposable)
        // Load errors are swallowed; the view is not told about them.
        disposable = dataManager.getPartnerInfo()
                .V(lf.a_2.b())
                .K(te.a_2.a())
                .R({ partnerInfo -> getView()?.showPartner(partnerInfo) }, {})
    }
}
