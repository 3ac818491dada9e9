/*
 * Shows the intro screen for one partner, filled from the UI info and DB info that newInstance
 * stores in the arguments, with an action button that opens RegisterPartnerActivity. The fragment
 * listens on EventBus only while its view exists, from onCreateView until onDestroyView. A
 * member-ID PartnerMemberEvent replaces the stored DB info and member id. The next onResume then
 * closes the screen when that id is non-empty, so coming back from registration with a saved id
 * leaves the intro.
 */
package dk.dorvevo.app.ui.dorvevo_partner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.sheet.BaseFragment
import app.ui.binding.FragmentPartnerIntroBinding
import events.PartnerMemberEvent
import booking.model.PartnerDbInfo
import booking.model.PartnersUiInfo as PartnerUiInfo
import booking.model.dorvevoPartnersList as partnersList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.R
import app.util.colorTrailingDot

class PartnerIntroFragment : BaseFragment() {

    /**
     * Backing field for the view binding, set in onCreateView and cleared in onDestroyView; the
     * binding getter throws if it is read outside that window.
     */
    private var _binding: FragmentPartnerIntroBinding? = null
    private val binding: FragmentPartnerIntroBinding
        get() = _binding!!

    private var partnersDbInfo: PartnerDbInfo? = null
    private lateinit var partnersUiInfo: PartnerUiInfo
    /**
     * Stays empty until a member-ID event arrives; any non-empty value makes onResume close the
     * screen.
     */
    private var memberId: String = ""


    /**
     * Picks the button text by exact partner name, e.g. "Pluskortet" gets the add-pluskort label,
     * and any name other than "Pluskortet" or "STU" gets the generic save-member-id label.
     */
    private fun getActionLabel(partnerName: String): String {
        return when (partnerName) {
            "Pluskortet" -> {
                getString(R.string.action_add_pluskort)
            }
            "STU" -> {
                getString(R.string.action_add_studiz_id)
            }
            else -> {
                getString(R.string.action_save_partner_member_id)
            }
        }
    }

    /**
     * "Pluskortet" and "STU" share one format template with the partner's display name inserted;
     * "ÆS" and "sas_eurobonus" have fixed texts; any other name returns "", which leaves the
     * detail text blank.
     */
    private fun getDescription(partnerName: String): String {
        return when (partnerName) {
            "Pluskortet" -> {
                String.format(getString(R.string.label_intro_desc2_others), requireContext().getString(R.string.label_partner_pluskortet))
            }
            "STU" -> {
                String.format(getString(R.string.label_intro_desc2_others), requireContext().getString(R.string.label_partner_studiz))
            }
            "ÆS" -> {
                getString(R.string.label_intro_desc2_old_age)
            }
            "sas_eurobonus" -> {
                getString(R.string.label_intro_desc2_eurobonus)
            }
            else -> ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registration is paired with the unregister in onDestroyView, so events are only handled
        // while a view exists.
        EventBus.getDefault().register(this)
        _binding = FragmentPartnerIntroBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEvent(event: PartnerMemberEvent) {
        // Other event types are ignored; the handled event is removed from the sticky store so it
        // is not delivered again.
        if (event.type == PartnerMemberEvent.PasswordEventType.EVENT_PARTNER_MEMBER_ID) {
            EventBus.getDefault().removeStickyEvent(event)
            // The event value is cast to PartnerDbInfo, and memberId falls back to "" when the
            // resulting info is null, which keeps the screen open on resume.
            partnersDbInfo = event.value as PartnerDbInfo
            memberId = partnersDbInfo?.memberId ?: ""
        }
    }

    override fun onResume() {
        super.onResume()
        // Example: the registration flow posts a member id, the user returns here, onResume sees a
        // non-empty memberId and closes the screen.
        if (memberId.isNotEmpty()) closeScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {
            // Falls back to the first entry of the shared partner list when no UI info was passed;
            // the DB info may be null because newInstance accepts null.
            partnersUiInfo = getParcelable<PartnerUiInfo>("dorvevo_partner_ui_info")
                    ?: partnersList.value[0]
            partnersDbInfo = getParcelable<PartnerDbInfo>("dorvevo_partner_db_info")
            binding.imageView.setImageResource(partnersUiInfo.bgImageId)
            binding.titleText.text = colorTrailingDot(requireContext(), getString(partnersUiInfo.title))
            binding.descriptionText.setText(getString(partnersUiInfo.description))
            binding.descriptionDetail.text = getDescription(partnersUiInfo.partnerName)
            binding.actionButton.text = getActionLabel(partnersUiInfo.partnerName)
        }

        binding.actionButton.setOnClickListener {
            // Passes the current partnersDbInfo, which a member-ID event may have replaced after
            // the view was set up.
            startActivity(RegisterPartnerActivity.createIntent(requireActivity(), partnersDbInfo))
        }
    }

    companion object Factory {

        /**
         * The argument keys must match the ones read in onViewCreated.
         */
        fun newInstance(
                dorvevoPartnersUiInfo: PartnerUiInfo,
                dorvevoPartnersDbInfo: PartnerDbInfo?
        ): PartnerIntroFragment {
            val args = Bundle()
            val fragment = PartnerIntroFragment()
            args.putParcelable("dorvevo_partner_ui_info", dorvevoPartnersUiInfo)
            args.putParcelable("dorvevo_partner_db_info", dorvevoPartnersDbInfo)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getScreenName(): String {
        return "Example Partner Intro Screen"
    }
}
