/*
 * Lists the partners in a RecyclerView and reacts to a tap depending on whether the user already
 * has a partner member id. The injected presenter is attached in onCreateView and asked to
 * loadPartners on every onResume. It answers through showPartner, which marks the active entries
 * in the shared partner list, attaches or refreshes the adapter and sets the title. The click
 * handler reads the partnersDbInfo that showPartner stores, so a tap relies on showPartner having
 * run at least once.
 */
package dk.dorvevo.app.ui.dorvevo_partner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.sheet.BaseFragment
import app.ui.sheet.BaseListAdapter
import app.ui.binding.CardImageBinding
import app.ui.binding.FragmentPartnerSelectionBinding
import javax.inject.Inject
import app.ui.screens.PaymentClickListener
import booking.model.PartnerDbInfo
import booking.model.PartnersUiInfo as PartnerUiInfo
import booking.model.dorvevoPartnersList as partnersList
import app.partner.PartnerInfoPresenter
import app.partner.PartnerSelectView
import app.partner.PartnerViewHolder
import res.R
import app.util.createDrawableIds
import app.util.setCompoundDrawableIds

class PartnerSelectionFragment : BaseFragment(), PartnerSelectView {

    /**
     * Created on first use; each view holder gets the adapter's listener when it is created, so
     * setupClickListener in onViewCreated must run before showPartner attaches the adapter and
     * rows are built.
     */
    private val adapter: BaseListAdapter<PartnerViewHolder, PartnerUiInfo> by lazy {
        object : BaseListAdapter<PartnerViewHolder, PartnerUiInfo>(R.layout.partner_item) {

            override fun createViewHolder(parent: ViewGroup): PartnerViewHolder {

                val binding = CardImageBinding.inflate(layoutInflater, parent, false)
                return PartnerViewHolder(binding, listener)
            }
        }
    }

    @Inject
    lateinit var presenter: PartnerInfoPresenter

    private var _binding: FragmentPartnerSelectionBinding? = null
    private val binding: FragmentPartnerSelectionBinding
        get() = _binding!!
    private lateinit var partnersDbInfo: PartnerDbInfo

    private fun setupClickListener() {
        // The position indexes adapter.items, the list copy made when the adapter was first
        // attached.
        adapter.listener = PaymentClickListener { _, position ->
            val item = adapter.items[position]

            // With no member id, e.g. for the "STU" row, the intro opens with PartnerDbInfo("STU",
            // "", "") as fresh DB info; otherwise registration opens with the stored info.
            if (partnersDbInfo.memberId.isEmpty()) {
                showFragment(PartnerIntroFragment.newInstance(
                        item,
                        PartnerDbInfo(item.partnerName, "", "")))
            } else {
                // partner is activated, show details fragment/registration
                startActivity(RegisterPartnerActivity.createIntent(requireActivity(), partnersDbInfo))
            }
        }
    }

    /**
     * Mutates the objects of the shared partner list in place, so every holder of those objects
     * sees the new flags and dates.
     */
    override fun showPartner(dorvevoPartnersDbInfo: PartnerDbInfo) {
        partnersDbInfo = dorvevoPartnersDbInfo
        for (info in partnersList.value) {

            // Check if user has not subscribed for any partner yet
            if (dorvevoPartnersDbInfo.partnerName.isEmpty() && dorvevoPartnersDbInfo.memberId.isEmpty()) {
                info.isActive = true
                info.activationDate = ""
                continue // Skip to next
            } else {
                info.activationDate = dorvevoPartnersDbInfo.activationDate
            }
            // Example: a subscription to "STU" makes only the "STU" entry active, though every
            // entry receives its activation date.
            info.isActive = (info.partnerName == dorvevoPartnersDbInfo.partnerName)
        }

        // toMutableList copies the list but keeps the same element objects, so later calls only
        // need notifyDataSetChanged to show the mutations made above.
        if (binding.recyclerView.adapter == null) { // request to load adapter, create and set it.
            adapter.items = partnersList.value.toMutableList()
            binding.recyclerView.adapter = adapter
        } else {
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }

        // The same empty-name and empty-member-id test picks the select title or the active title,
        // and builds the title drawables from an empty string or from the title text.
        if (dorvevoPartnersDbInfo.partnerName.isEmpty() && dorvevoPartnersDbInfo.memberId.isEmpty()) {
            binding.textTitle.text = getString(R.string.title_select_partner)
            binding.textTitle.setCompoundDrawableIds(
                    "".createDrawableIds())
        } else {
            binding.textTitle.text = getString(R.string.title_active_partner)
            binding.textTitle.setCompoundDrawableIds(
                    binding.textTitle.text.toString().createDrawableIds())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate so the presenter exists before onCreateView attaches this
        // view to it.
        fragmentComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPartnerSelectionBinding.inflate(inflater,container,false)
        presenter.attach(this)
        return binding.root
    }

    override fun onDestroyView() {
        // The presenter is torn down before the binding is cleared, the reverse of onCreateView,
        // which attaches it after inflation.
        presenter.onDestroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Reloads on every resume, so returning from the intro or registration refreshes the list
        // and title.
        presenter.loadPartners()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListener()
    }

    override fun getScreenName(): String {
        return "Partners Screen"
    }

}
