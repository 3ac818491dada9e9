/*
 * Builds the payment list for the dialog in a fixed order: the profile's payment types, a cash
 * entry, the accounts for the payment mode, then usable vouchers. The card passed in is turned
 * into a label, which is matched against each group to find the row to preselect. If nothing
 * matches, the first default credit card is used. The list and that index, or -1, go to the
 * attached view.
 */
package app.ui.payment

import android.content.Context
import app.R
import app.booking2.DataManager
import app.model.VoucherStatus
import app.taxi.model.Card
import app.taxi.model.UserProfileStore
import app.ui.sheet.BasePresenter
import io.reactivex.disposables.Disposable

class PaymentSelectionPresenter(private val context: Context, private val dataManager: DataManager)
    : BasePresenter<PaymentSelectionView>() {
    private var disposable: Disposable? = null

    override fun detach() {
        super.detach()
        disposable?.dispose()
    }

    /**
     * Credit cards match by name, cash by its type, and vouchers and accounts by id as text; any
     * other card, or null, gives an empty label.
     */
    private fun labelOf(paymentType: Card?): String {
        var textValue = ""
        if (paymentType != null) {
            textValue = if (paymentType.isCreditCard) {
                paymentType.name
            } else if ("cash" == paymentType.type) {
                paymentType.type
            } else if ("voucher" == paymentType.type) {
                paymentType.id.toString()
            } else if ("account" == paymentType.type) {
                paymentType.id.toString()
            } else {
                ""
            }
        }
        return textValue
    }

    fun loadPaymentMethods(paymentType: Card?, paymentMode: Int) {
        var selectedIndex = -1
        val selectedLabel = labelOf(paymentType)
        // Copies the profile's list so that added entries stay out of it; the Card objects are
        // shared, so isPreferred writes land on the profile's cards.
        val items = ArrayList<Card>(UserProfileStore.getUserProfile(context).paymentTypes)
        if (selectedLabel.isNotEmpty() && items.isNotEmpty()) {
            for (i in items.indices) {
                if (items[i].name == selectedLabel) {
                    selectedIndex = i
                    items[i].isPreferred = true
                    break
                }
            }
        }
        var cardElement = Card.createCash(context.getString(R.string.label_pay_in_cash))
        if (selectedLabel == "cash" ||
            (selectedLabel.isEmpty() && UserProfileStore.getUserProfile(context).defaultPaymentType == null)) {
            // The index before the add is the new entry's index: with three profile cards, cash
            // lands at 3. Cash is also chosen when there is no label and no default payment type.
            selectedIndex = items.size
            cardElement.isPreferred = true
        }
        items.add(cardElement)

        val businessConfig = dataManager.businessConfig2
        // Mode 1 lists private accounts, mode 2 business accounts, and any other mode none;
        // vouchers are skipped only in mode 1.
        val accounts = when (paymentMode) {
            1 -> businessConfig?.`private`?.accounts
            2 -> businessConfig?.business?.accounts
            else -> null
        }
        if (accounts != null) {
            for (account in accounts) {
                val cardElement = Card.createAccount(account.accountNumber, account.accountName)
                if (selectedLabel == (account.accountNumber.toString())) {
                    selectedIndex = items.size
                    cardElement.isPreferred = true
                }
                items.add(cardElement)
            }
        }

        val userVoucherList = UserProfileStore.getUserProfile(context).vouchersAndDiscounts.vouchers
        if (userVoucherList.isNotEmpty() && paymentMode != 1) {
            for (uv in userVoucherList) {
                // A locked voucher is listed only when it is the one already selected.
                if (uv.status == VoucherStatus.ACTIVE ||
                    (uv.status == VoucherStatus.LOCKED && selectedLabel == uv.id.toString())) {
                    cardElement = uv.toPaymentItem()
                    if (selectedLabel == uv.id.toString()) {
                        selectedIndex = items.size
                        cardElement.isPreferred = true
                    }
                    items.add(cardElement)
                }
            }
        }

        // Fallback when no group matched: the first credit card flagged as default.
        if (selectedIndex == -1 && items.isNotEmpty()) {
            for (i in items.indices) {
                cardElement = items[i]
                if (cardElement.isCreditCard && cardElement.isDefault) {
                    selectedIndex = i
                    cardElement.isPreferred = true
                    break
                }
            }
        }
        attachedView()?.showPaymentMethods(items, selectedIndex)
    }
}
