/*
 * Fetches vouchers and discounts from DataManager and builds one of them into a display list for
 * the attached VouchersView. loadPromotions cancels any pending request, returns silently when
 * promotions are disabled, checks the network, then subscribes on the io scheduler and delivers
 * results on the main thread. The builders wrap items with a header and a footer, or add a
 * placeholder when the list is empty. At most one request is kept, and detachView disposes it.
 */
package booking.vouchers

import android.content.Context
import app.booking.AppConfig
import app.R
import app.booking2.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.schedulers.Schedulers
import app.model.DorvevoDiscount as Discount
import app.model.DiscountConstants
import app.model.Footer
import app.model.SectionHeader
import app.model.getNoVoucher
import app.model.Voucher
import app.model.VouchersAndDiscounts
import app.ui.sheet.BasePresenter
import app.util.isNetworkConnected
import app.util.disposeIfActive
import app.util.showNoInternetToast

class VouchersPresenter(private val context: Context, private val dataManager: DataManager) :
    BasePresenter<VouchersView>() {

    /**
     * The current request, replaced on each load and disposed on a reload or on detach.
     */
    private var disposable: Disposable? = null

    override fun detachView() {
        disposable.disposeIfActive()
        super.detachView()
    }

    fun loadPromotions(promotionType: Int) {
        checkViewAttached()

        disposable.disposeIfActive()
        // When PROMOTIONS_ENABLED is false the call returns without any loading state or view
        // callback.
        if (AppConfig.PROMOTIONS_ENABLED) {
            if (context.isNetworkConnected()) {
                view?.showLoading()

                // Both halves are fetched together, and promotionType decides which half is shown.
                disposable = dataManager.discountsAndVouchers
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { vouchersAndDiscounts: VouchersAndDiscounts ->
                            view?.hideLoading()
                            // Any type other than 3 or 4 hides loading but calls showPromotions
                            // with nothing.
                            if (promotionType == 3) {
                                view?.showPromotions(buildVoucherItems(vouchersAndDiscounts.vouchers))
                            } else if (promotionType == 4) {
                                view?.showPromotions(buildDiscountItems(vouchersAndDiscounts.discounts))
                            }
                        },
                        { throwable: Throwable? ->
                            view?.onLoadingFailed()
                        })
            } else {
                // Offline, a toast is shown and the view told the load failed; the loading state
                // is never started.
                context.showNoInternetToast()
                view?.onLoadingFailed()
            }
        }
    }

    /**
     * For example, two discounts give [header, d1, d2, footer], and none gives [header,
     * NO_DISCOUNT]. The footer carries 4, matching the discount type.
     */
    private fun buildDiscountItems(discountsList: List<Discount>): MutableList<Any> {
        val items: MutableList<Any> = ArrayList<Any>()

        items.add(0, SectionHeader(context.getString(R.string.label_discount_codes)))
        if (discountsList.isNotEmpty()) {
            items.addAll(discountsList)
            items.add(
                items.size,
                Footer(context.getString(R.string.label_discount_footer), 4)
            )
        } else {
            // Inserting at items.size appends to the end.
            items.add(items.size, DiscountConstants.NO_DISCOUNT)
        }

        return items
    }

    /**
     * For example, one voucher gives [header, v1, footer], and none gives [header, the
     * getNoVoucher() item]. The footer carries 3, matching the voucher type.
     */
    private fun buildVoucherItems(vouchersList: List<Voucher>): MutableList<Any> {
        val items: MutableList<Any> = ArrayList<Any>()

        items.add(0, SectionHeader(context.getString(R.string.label_vouchers)))
        if (!vouchersList.isEmpty()) {
            items.addAll(vouchersList)
            items.add(
                items.size,
                Footer(context.getString(R.string.label_voucher_footer), 3)
            )
        } else {
            items.add(items.size, getNoVoucher())
        }

        return items
    }
}
