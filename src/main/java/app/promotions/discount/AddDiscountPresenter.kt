package app.promotions.discount

import android.content.Context
import app.booking2.DataManager
import events.PartnerMemberEvent
import app.model.ApiResponse as ApiResult
import app.res.FeatureFlags
import app.res.R
import app.taxi.model.UserProfileStore
import app.util.isNetworkConnected
import app.util.disposeIfActive
import app.util.showNoInternetToast
import app.ui.sheet.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.schedulers.Schedulers
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

/**
 * Checks the code against stored discounts first, then verifies it remotely; results are handled
 * on the main thread.
 */
class AddDiscountPresenter(
    /**
     * Facilitates Application-level operations.
     */
    private val context: Context,
    private val dataManager: DataManager,
) : BasePresenter<AddDiscountView?>() {

    /**
     * Submit the Discount code to the server.
     */
    fun addDiscountCode(code: String) {
        // Prevent user from creating two discounts with the same code.
        for (detail in UserProfileStore.getUserProfile(context).vouchersAndDiscounts.discounts) {
            // An exact, case-sensitive match. A duplicate is mapped to 400 so it shows the same
            // "already exists" text as a server 400.
            if (code == detail.discountCode.code) {
                // Treat this case as indicating the discount code can't be used.
                handleError(HttpURLConnection.HTTP_BAD_REQUEST)
                return
            }
        }

        // Prepare resources used to update the discount code.
        cancelPending()
        // Any earlier request is dropped, so at most one verification is in flight.
        disposeIfActive(disposable)

        try {

            // With the flag off, nothing happens: no loading state and no message.
            if (FeatureFlags.isDiscountEnabled) {

                if (context.isNetworkConnected()) {
                    view?.showLoading()
                    disposable =
                        dataManager
                            // Send the request; HTTP status codes describe any error.
                            .verifyCode(code, UserProfileStore.getUserProfile(context).phoneNo)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response: Response<ApiResult> ->
                                if (!response.isSuccessful || response
                                        .body() == null || !response
                                        .body()!!
                                        .isSuccess
                                ) {
                                    // A 200 response whose body has isSuccess false passes 200
                                    // here and gets the generic message. Transport errors pass 0.
                                    handleError(response.code())
                                } else {
                                    // Inform the view that the interaction went successfully.
                                    view?.hideLoading()
                                    view?.showViewsForDiscountAdded()
                                    // Posted after the view update so subscribers see the code as
                                    // already added.
                                    EventBus.getDefault().postSticky(
                                        PartnerMemberEvent(
                                            "",
                                            PartnerMemberEvent.PasswordEventType.EVENT_DISCOUNT_CODE_ADDED
                                        )
                                    )
                                }
                            }) { err: Throwable -> handleError(0) }
                } else {
                    context.showNoInternetToast()
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while building the request are only printed; the view gets no
            // message.
            e.printStackTrace()
        }
    }

    /**
     * Release the view and discard the pending request.
     */
    override fun detachView() {
        // Discard the unfinished request.
        disposeIfActive(disposable)
        // Disposing first stops any late response from reaching the view being released.
        super.detachView()
    }

    /**
     * Interpret the response to an error.
     */
    private fun handleError(status: Int) {
        // Hide the loader and display an error popup to inform the user of the error.
        view?.hideLoading()
        // Only 400 maps to the "already exists" text; every other status, including 0, gets the
        // generic text.
        if (status == HttpURLConnection.HTTP_BAD_REQUEST) view?.showError(
            context.getString(
                R.string.discount_already_exists_desc
            )
        )
        else view?.showError(context.getString(R.string.error_discount_code_desc))
    }

    // Tracks the pending request to the API service.
    private var disposable: Disposable? = null
}
