/*
 * Shows a bottom-anchored dialog where the user grants or refuses marketing consent, with the
 * checkbox preset from the stored user profile. The fragment is the view for the injected
 * presenter: it attaches in onCreateView, detaches in onDestroyView, and passes the user's choice
 * on through updateConsent. The presenter can hand over an ApiError with setConsent and later ask
 * for it to be shown with showConsentDialog, or close the dialog through closeScreen. Injection in
 * onCreate has to run before onCreateView, which already uses the presenter.
 */
package dk.dorvevo.app.ui.marketing_consent

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.ui.sheet.BaseDialogFragment
import app.ui.marketing.MarketingConsentPresenter
import consent.MarketingConsentView
import app.ui.binding.ScrollFormBinding2
import app.ui.dialog.MessageDialog
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import javax.inject.Inject
import app.taxi.model.ApiError
import app.taxi.model.UserProfileStore
import app.res.ResourceIdsSetOne
import app.res.ResourceIdsSetTwo
import app.util.applyUnderlineRes
import app.util.colorTrailingDot
import app.util.showErrorDialog

class MarketingConsentFragment : BaseDialogFragment(), MarketingConsentView {

    /**
     * Non-null only between onCreateView and onDestroyView, so requireBinding throws outside that
     * span.
     */
    private var binding: ScrollFormBinding2? = null

    @Inject
    lateinit var presenter: MarketingConsentPresenter

    override fun getScreenName(): String
        = "Marketing Consent Screen"
    /**
     * Error stored by setConsent and shown by showConsentDialog; dismissing the error dialog
     * clears it, so a second showConsentDialog without a new setConsent shows nothing.
     */
    private var consentData: ApiError? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the injected presenter, which onCreateView needs for attachView.
        getComponent().injectMarketingConsent(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScrollFormBinding2.inflate(inflater, container, false)

        val window = dialog?.window

        // Applied only when the dialog already has a window; otherwise the animation is left as it
        // was.
        window?.attributes?.let { params: WindowManager.LayoutParams ->
            params.windowAnimations = ResourceIdsSetTwo.dialogAnimation
        }

        // Paired with detachView in onDestroyView, so the presenter is attached exactly while the
        // views exist.
        presenter.attachView(this)

        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireBinding().subtitleText.text = colorTrailingDot(requireContext(), getString(ResourceIdsSetOne.marketingConsentHeadline))

        // Set initial state from store
        requireBinding().optionCheckBox.isChecked = UserProfileStore.getUserProfile(requireContext()).marketingOption == "GRANTED"

        // Mark T&C link as underlined
        requireBinding().secondaryButton.applyUnderlineRes(
            requireContext(),
            ResourceIdsSetOne.termsAndConditions
        )

        bindClickListeners()
    }

    override fun onStart() {
        super.onStart()
        // Bottom gravity, a transparent background, full width and wrap-content height make the
        // dialog sit at the screen bottom like a sheet; this is reapplied on every start.
        dialog?.window?.let { window: Window ->
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDestroyView() {
        // Detaches before the binding is dropped, mirroring the attach in onCreateView.
        presenter.detachView()
        binding = null
        super.onDestroyView()
    }

    public override fun closeScreen() {
        dismiss()
    }

    public override fun showConsentDialog() {
        // Does nothing while no error is stored.
        consentData?.let {
            requireActivity().showErrorDialog(it, "", null, object : MessageDialog.OnDismissListener {
                override fun onDismiss() {
                    consentData = null
                }
            })
        }
    }

    public override fun setConsent(data: ApiError?) {
        consentData = data
    }

    private fun requireBinding(): ScrollFormBinding2 = binding!!

    private fun bindClickListeners() {
        // Tapping the logo sends false and true and ignores the checkbox, unlike the primary
        // button, which sends the checkbox state and false.
        requireBinding().logoImage.setOnClickListener(object: ClickThrottleListener() {
            public override fun onThrottledClick(v: View?) {
                presenter.updateConsent(false, true)
            }
        })

        // The whole body row toggles the checkbox through performClick, so the checkbox behaves as
        // if it had been tapped directly.
        requireBinding().bodyText.setOnClickListener { v -> onToggleRowClicked(v) }

        requireBinding().secondaryButton.setOnClickListener(object : ClickThrottleListener() {
            public override fun onThrottledClick(v: View?) =
                startActivity(TermsAndConditionsActivity.createIntent(requireContext()))
        })

        requireBinding().primaryButton.setOnClickListener(object: ClickThrottleListener() {
            public override fun onThrottledClick(v: View?) {
                // Reads the checkbox at tap time, so the latest toggle is what gets sent.
                presenter.updateConsent(requireBinding().optionCheckBox.isChecked, false)
            }
        })
    }

    private fun onToggleRowClicked(v: View) {
        requireBinding().optionCheckBox.performClick()
    }
}
