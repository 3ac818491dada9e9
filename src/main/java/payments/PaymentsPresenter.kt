/*
 * Builds the ordered payment list for the view from the profile's cards, a cash entry and any
 * business accounts. One entry is marked preferred and moved to the front. The selected type is
 * read from dataManager, the list is delivered through showPaymentMethods, and detachView disposes
 * any held subscription.
 */
package payments

import android.content.Context
import app.booking2.DataManager
import app.res.ResourceIdsSetOne
import app.taxi.model.Card
import app.taxi.model.UserProfileStore
import app.ui.payment.PaymentSelectionView
import app.ui.sheet.BasePresenter
import app.util.disposeIfActive
import io.reactivex.disposables.Disposable

class PaymentsPresenter(private val context: Context, private val dataManager: DataManager) :
    BasePresenter<PaymentSelectionView>() {

    private var disposable: Disposable? = null

    override fun detachView() {
        super.detachView()
        disposeIfActive(disposable)
    }

    fun loadPaymentMethods() {
        val selectedPaymentType = dataManager.paymentType
        var preferred: Card? = null
        val paymentMethods = ArrayList(UserProfileStore.getUserProfile(context).paymentTypes)
        // The copied list shares Card objects with the stored profile, so flags left from an
        // earlier load are cleared before one is set again.
        for (cards in paymentMethods) {
            cards.isPreferred = false
        }
        val cash =
            Card.createCash(context.getString(ResourceIdsSetOne.labelPayInCash))
        // Cash becomes the preferred method when it is selected, or when nothing is selected and there are no cards
        if (selectedPaymentType != "cash" && (!selectedPaymentType.isEmpty() ||
                !UserProfileStore.getUserProfile(context).paymentTypes.isEmpty())
        ) {
            paymentMethods.add(cash)
        } else {
            preferred = cash
            dataManager.savePaymentType(cash.type, cash.type)
        }

        val config = dataManager.businessConfig2
        val businessAccounts =
            config?.business?.accounts
        if (businessAccounts != null) {
            for (business in businessAccounts) {
                val account =
                    Card.createAccount(business.accountNumber, business.accountName)
                // An account whose number, as text, equals the selected type becomes preferred
                // instead of being appended.
                if (selectedPaymentType == business.accountNumber.toString()) {
                    preferred = account
                } else {
                    paymentMethods.add(account)
                }
            }
        }

        // With nothing preferred yet, the first default credit card is taken out of its place. For
        // example, in [visa, default mastercard, cash] the mastercard is removed here and then
        // added at the front.
        if (preferred == null) {
            val size = paymentMethods.size
            var i = 0
            while (i < size) {
                val card = paymentMethods[i]
                if (card.isCreditCard && card.isDefault) {
                    preferred = card
                    paymentMethods.removeAt(i)
                    break
                }
                i++
            }
        }
        if (preferred != null) {
            preferred.isPreferred = true
            paymentMethods.add(0, preferred)
        }
        view?.showPaymentMethods(paymentMethods, -1)
    }
}
