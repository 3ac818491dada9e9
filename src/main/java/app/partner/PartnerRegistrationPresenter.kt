/*
 * Drives partner registration for a PartnerDetailView. Selecting a partner routes by its name
 * string to a verification path, and a passing check stores the partner under the current user
 * profile, shows it and finishes the screen. All verification paths share one disposable, so
 * starting a new check replaces the running one, and onDestroy disposes it. Network work runs on
 * the io scheduler and results come back on the main thread, where they are dropped if the view is
 * no longer attached. The remaining getters map the same partner name strings to screen text
 * resources.
 */
package app.partner

import android.content.Context
import android.text.SpannableString
import app.ui.sheet.BasePresenter
import app.booking2.DataManager
import booking.model.PartnerDbInfo
import res.R
import app.taxi.model.ApiError
import app.taxi.model.UserProfileStore
import app.util.isNetworkConnected
import app.util.colorTrailingDot
import app.util.disposeIfActive
import app.util.showNoInternetToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PartnerRegistrationPresenter constructor(private val context: Context, private val dataManager: DataManager) : BasePresenter<PartnerDetailView>() {

    /**
     * Holds the one verification subscription in flight; each verify method replaces it and
     * onDestroy disposes it.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    /**
     * Disposes the pending subscription before handing off to the base class teardown.
     */
    override fun onDestroy() {
        disposeIfActive(disposable)
        super.onDestroy()
    }

    /**
     * Dispatches on partnerName. Three names go through a network check, while "sas_eurobonus" is
     * stored, shown and finished at once with no check; a name not listed does nothing.
     */
    fun onPartnerSelected(dorvevoPartnersDbInfo: PartnerDbInfo) {
        when (dorvevoPartnersDbInfo.partnerName) {
            "ÆS" -> verifyOldAge(dorvevoPartnersDbInfo)
            "STU" -> verifyStudent(dorvevoPartnersDbInfo)
            "sas_eurobonus" -> {
                dataManager.addPartnerInfo(UserProfileStore.getUserProfile(context).profileId(), dorvevoPartnersDbInfo)
                getView()?.showPartner(dorvevoPartnersDbInfo)
                getView()?.finish()
            }
            "Pluskortet" -> verifyPluskort(dorvevoPartnersDbInfo)
        }
    }

    /**
     * Removes the profile's stored partner, then shows a partner that carries only the name and two
     * empty strings.
     */
    fun deletePartner(partnerName: String) {
        dataManager.removePartner(UserProfileStore.getUserProfile(context).profileId())
        getView()?.showPartner(PartnerDbInfo(partnerName, "", ""))
        getView()?.showSuccess()
    }

    /**
     * Any name other than "Pluskortet" or "STU", including "ÆS" and "sas_eurobonus", gets the save
     * member id label.
     */
    fun getActionLabel(partnerName: String): String = when (partnerName) {
        "Pluskortet" -> context.getString(R.string.action_add_code)
        "STU" -> context.getString(R.string.action_add_studiz_id)
        else -> context.getString(R.string.action_save_partner_member_id)
    }

    /**
     * For "sas_eurobonus" the hint joins two strings: the eurobonus string, a space, then the
     * member id hint.
     */
    fun getHint(partnerName: String): String {
        return when (partnerName) {
            "sas_eurobonus" -> context.getString(R.string.eurobonus) + " " + context.getString(R.string.hint_member_id)
            "Pluskortet" -> context.getString(R.string.hint_pluskort_code)
            else -> context.getString(R.string.hint_member_id)
        }
    }

    /**
     * Unknown names give an empty label rather than null.
     */
    fun getLabel(partnerName: String): String {
        return when (partnerName) {
            "sas_eurobonus" -> context.getString(R.string.label_sas_eurobonus)
            "Pluskortet" -> context.getString(R.string.label_plus_kort)
            "STU" -> context.getString(R.string.label_student)
            "ÆS" -> context.getString(R.string.label_old_age)
            else -> ""
        }
    }

    fun getRegisterDescription(partnerName: String): String {
        return when (partnerName) {
            "ÆS" -> context.getString(R.string.label_register_desc_old_age)
            "STU" -> context.getString(R.string.label_register_desc_student)
            "sas_eurobonus" -> context.getString(R.string.label_register_desc_eurobonus)
            "Pluskortet" -> context.getString(R.string.label_register_desc_plus_kort)
            else -> ""
        }
    }

    /**
     * Each title goes through colorTrailingDot. An unknown name still passes an empty string to
     * it, so the result comes from that helper.
     */
    fun getRegisterTitle(partnerName: String): SpannableString? {
        return when (partnerName) {
            "ÆS" -> colorTrailingDot(context, context.getString(R.string.label_register_title_old_age))
            "STU" -> colorTrailingDot(context, context.getString(R.string.label_register_title_student))
            "sas_eurobonus" -> colorTrailingDot(context, context.getString(R.string.label_register_title_eurobonus))
            "Pluskortet" -> colorTrailingDot(context, context.getString(R.string.label_register_title_plus_kort))
            else -> colorTrailingDot(context, "")
        }
    }

    /**
     * Each known partner's info text is followed by a blank line (two newlines) and the shared
     * yellow info string; unknown names give an empty string.
     */
    fun getRegisterInfo(partnerName: String): String {
        return when (partnerName) {
            "ÆS" -> context.getString(R.string.registration_otherpartner_info1) + "\n\n" + context.getString(R.string.registration_otherpartner_info_yellow)
            "STU" -> context.getString(R.string.registration_otherpartner_info2) + "\n\n" + context.getString(R.string.registration_otherpartner_info_yellow)
            "sas_eurobonus" -> context.getString(R.string.registration_eurobonus_info) + "\n\n" + context.getString(R.string.registration_otherpartner_info_yellow)
            "Pluskortet" -> context.getString(R.string.registration_otherpartner_info3) + "\n\n" + context.getString(R.string.registration_otherpartner_info_yellow)
            else -> ""
        }
    }

    /**
     * Checks memberId together with zipcode. A false result maps to the id or zipcode error, and a
     * stream error maps to the generic connection error.
     */
    private fun verifyOldAge(partner: PartnerDbInfo) {
        // cancelPending comes from the base presenter; the earlier verification subscription is
        // also passed to disposeIfActive before a new one is stored.
        cancelPending()
        disposeIfActive(disposable)
        // Without a connection no request is made and no loading state is shown; only a toast
        // appears.
        if (context.isNetworkConnected()) {
            getView()?.showLoading()
            disposable = dataManager.verifyOldAgeMember(partner.memberId, partner.zipcode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (isAttached()) {
                            // On success, loading is hidden before the partner is stored, shown
                            // and the screen finished.
                            if (result) {
                                getView()?.hideLoading()
                                dataManager.addPartnerInfo(UserProfileStore.getUserProfile(context).profileId(), partner)
                                getView()?.showPartner(partner)
                                getView()?.finish()
                            } else {
                                // dispatchError hides loading itself, so this branch does not call
                                // hideLoading first.
                                dispatchError(createError("InvalidIdOrZipcode"))
                            }
                        }
                    }, {
                        dispatchError(createError("General")) // Show generic error
                    })
        } else {
            context.showNoInternetToast()
        }
    }

    /**
     * Same flow as verifyOldAge but checks memberId alone. Both a not verified result and a stream
     * error give the member id error, never the generic one.
     */
    private fun verifyStudent(partner: PartnerDbInfo) {
        cancelPending()
        disposeIfActive(disposable)
        if (context.isNetworkConnected()) {
            getView()?.showLoading()
            disposable = dataManager.getStudentMember(partner.memberId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (isAttached()) {
                            if (result.isVerified) {
                                getView()?.hideLoading()
                                dataManager.addPartnerInfo(UserProfileStore.getUserProfile(context).profileId(), partner)
                                getView()?.showPartner(partner)
                                getView()?.finish()
                            } else {
                                dispatchError(createError("InvalidMemberId"))
                            }
                        }
                    }, {
                        dispatchError(createError("InvalidMemberId"))
                    })
        } else {
            context.showNoInternetToast()
        }
    }

    /**
     * Checks memberId through fetchMemberInfo. Success needs a non null body whose isSuccess is
     * true, so a null body counts as an invalid member id.
     */
    private fun verifyPluskort(partner: PartnerDbInfo) {
        cancelPending()
        disposeIfActive(disposable)
        if (context.isNetworkConnected()) {
            getView()?.showLoading()
            disposable = dataManager.fetchMemberInfo(partner.memberId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (isAttached()) {
                            val responseInfo = result.body()
                            if (responseInfo != null && responseInfo.isSuccess) {
                                getView()?.hideLoading()
                                dataManager.addPartnerInfo(UserProfileStore.getUserProfile(context).profileId(), partner)
                                getView()?.showPartner(partner)
                                getView()?.finish()
                            } else {
                                dispatchError(createError("InvalidMemberId"))
                            }
                        }
                    }, {
                        dispatchError(createError("General")) // Show generic error
                    })
        } else {
            context.showNoInternetToast()
        }
    }

    /**
     * Hides loading and shows the error only while attached; if the view has gone, the error is
     * dropped.
     */
    private fun dispatchError(error: ApiError) {
        if (isAttached()) {
            getView()?.apply {
                hideLoading()
                showError(error)
            }
        }
    }

    /**
     * Maps an error key to title and description strings. Any key other than "InvalidIdOrZipcode"
     * or "InvalidMemberId", such as "General", gives the no connection message.
     */
    private fun createError(errorType: String): ApiError {
        return when (errorType) {
            "InvalidIdOrZipcode" -> ApiError(
                    title = context.resources.getString(R.string.no_matching_info),
                    description = context.resources.getString(R.string.err_no_matching_info_age_verification))
            "InvalidMemberId" -> ApiError(
                    title = context.resources.getString(R.string.no_matching_info),
                    description = context.resources.getString(R.string.err_no_matching_info_member_id_age_verification))
            else -> ApiError(
                    title = context.resources.getString(R.string.no_connection),
                    description = context.resources.getString(R.string.please_try_again_later)
            )
        }
    }
}
