/*
 * Shows a bottom-anchored dialog where the user picks exactly one vehicle from the first row and
 * toggles add-ons in the second row, then hands the chosen configs to a SelectionListener.
 * newInstance packs the incoming tags, capacity and skip flag into arguments, and onViewCreated
 * then loads them, builds both rows, wires the buttons and greys out unavailable vehicle slots.
 * Click handlers and the callbacks of the child dialogs (SeatingCapacityDialog through
 * onVehicleSelected, and StateInfoDialog listeners) all mutate the shared selectedVehicle,
 * selectedCapacity and selectedOptionsMap. Vehicle views are found by position through
 * indexForTag, and refreshOtherOptions keeps the add-on row in step with the selected vehicle's
 * allowedAddOns.
 */
package booking.seating

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import app.ui.binding.PopupButtonBinding
import app.ui.binding.TwoImageBinding
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import infobundle.StateInfoBundle
import app.taxi.model.SystemConfig
import app.taxi.model.SystemConfigStore
import app.taxi.model.UserProfileStore
import res.R
import app.ui.common.StateInfoDialogCompose as StateInfoDialog
import app.ui.sheet.BaseDialogFragment
import app.util.setVisibleOrGone

/**
 * Implements SeatingCapacityDialog.SelectionListener so that the capacity dialog it opens reports
 * its result back through onVehicleSelected.
 */
class BookingOptionsDialog : BaseDialogFragment(), SeatingCapacityDialog.SelectionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws outside that window.
     */
    private var binding: PopupButtonBinding? = null

    /**
     * Tags received in the arguments; after loadArguments it holds at least one tag, because "RC"
     * is appended when no vehicle tag is present.
     */
    private var selectedOptions: ArrayList<String> = ArrayList()
    /**
     * The single chosen vehicle; its tag decides which first-row child shows the status icon and
     * which add-ons refreshOtherOptions enables.
     */
    private lateinit var selectedVehicle: SystemConfig.Config
    private lateinit var lastSelectedVehicle: SystemConfig.Config
    /**
     * Chosen add-ons keyed by tag; on confirm the selected vehicle is also put in under its own
     * tag before the map is handed to the listener.
     */
    private var selectedOptionsMap: HashMap<String, SystemConfig.Config> = HashMap()
    private var isDestinationSkipped: Boolean = false
    /**
     * Capacity string that applies to the "SV"/"PTY" vehicles; "5-8" when the arguments don't
     * supply one.
     */
    private var selectedCapacity: String = "5-8"
    private var vehicles: List<SystemConfig.Config> = emptyList()
    private var addOns: List<SystemConfig.Config> = emptyList()

    /**
     * When null, the confirm button does nothing and the dialog stays open.
     */
    var selectionListener: SelectionListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // onStart assigns the same animation style again after it resizes the window.
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PopupButtonBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Pins the window to the bottom, makes it full width and as tall as its content, and
        // clears the window background so only the inflated layout is drawn.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            )
            attributes?.windowAnimations = R.style.DialogAnimation
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: loadArguments sets selectedVehicle and the lists that populateOptions
        // reads, and disableUnavailableCars needs the first-row children that populateOptions
        // creates.
        loadArguments()
        populateOptions()
        setupButtons()
        disableUnavailableCars()
    }

    // Disable car slots that are not available based on current state
    private fun disableUnavailableCars() {
        // Determine which car slots need to be disabled
        val needToDisableSlots = calculateNeededDisabledSlots()
        
        // Disable the identified car slots
        needToDisableSlots.forEach { disableCarSlot(it) }
    }
    
    // Calculate which car slots need to be disabled based on current state
    private fun calculateNeededDisabledSlots(): List<Int> {
        // Indices are positions of children in firstRow, which follow the order of the vehicles
        // list.
        val needToDisableSlots = mutableListOf<Int>()
        
        // Case 1: When destination is skipped
        if (isDestinationSkipped) {
            // Disable all cars except the first one
            for (i in 1..<requireBinding().firstRow.childCount) {
                // With four vehicles this yields 1, 2 and 3, leaving only index 0 usable.
                needToDisableSlots.add(i)
            }
            return needToDisableSlots // Early return since this takes precedence
        }
        
        // Case 2: When user is not logged in
        if (!UserProfileStore.getUserProfile(requireContext()).isFullUser()) {
            // Disable the large taxi and party taxi slots
            needToDisableSlots.add(1) // SV
            // Indices 1 and 2 are where indexForTag places "SV" and "PTY".
            needToDisableSlots.add(2) // PTY
        }
        
        return needToDisableSlots
    }
    
    // Disable a specific car slot
    private fun disableCarSlot(slotIndex: Int) {
        // Only the texts and the icon tint change; the click listener stays attached, and the
        // click handler rejects these same cases itself with a message.
        val carViewBinding = TwoImageBinding.bind(requireBinding().firstRow.getChildAt(slotIndex))
        carViewBinding.primaryText.setEnabled(false)
        carViewBinding.secondaryText.setEnabled(false)
        setImageTint(false, carViewBinding.leftImage)
    }

    private fun announceMessage(message: String) {
        // The popup is both spoken to accessibility services and shown on screen; the click
        // handlers hide it again on the next accepted tap.
        requireBinding().errorPopup.announceForAccessibility(message)
        requireBinding().errorPopup.show(message, 1)
    }

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = binding!!

    /**
     * Only vehicle tags count here; a list with add-on tags alone gives false.
     */
    private fun hasSelectedOption() = vehicles.any { selectedOptions.contains(it.tag) }

    private fun loadArguments() {
        // When no config is stored, vehicles and addOns stay empty lists.
        val systemConfig = SystemConfigStore.getSystemConfig(requireContext())

        if (systemConfig != null) {
            vehicles = systemConfig.getVehicles(requireContext())
            addOns = systemConfig.getAddOns(requireContext())
            selectedVehicle = vehicles[0]
        }

        arguments?.let {
            isDestinationSkipped = it.getBoolean("IsDestinationSkipped")
            selectedOptions = it.getStringArrayList("SelectedOptions") as ArrayList<String>
            selectedCapacity =
                it.getString("SelectedCapacity", "5-8")

            // Guarantees a vehicle selection: for example ["DY"] has no vehicle tag, so it becomes
            // ["DY", "RC"].
            if (selectedOptions.isEmpty() || !hasSelectedOption()) {
                selectedOptions.add("RC")
            }

            // Every tag is checked against both lists; add-on matches go into the map, and when
            // several vehicle tags are present the last one in the list wins, so ["SV", "RC"]
            // selects "RC".
            for (option in selectedOptions) {
                addOns.forEach {
                    if (option == it.tag) {
                        selectedOptionsMap[option] = it
                    }
                }

                vehicles.forEach {
                    if (option == it.tag) {
                        selectedVehicle = it
                        lastSelectedVehicle = it
                    }
                }
            }

            // Copies the passed capacity onto the selected config object, so the first-row label
            // built later shows it.
            if (isLargeOrPartyTag(selectedVehicle.tag)) {
                selectedVehicle.seatingCapacity = selectedCapacity
                lastSelectedVehicle.seatingCapacity = selectedCapacity
            }
        }
    }

    private fun populateOptions() {
        // Both rows are cleared before inflating, so calling this again rebuilds them instead of
        // appending duplicates.
        requireBinding().firstRow.removeAllViews()
        requireBinding().secondRow.removeAllViews()

        // Options
        addOns.forEach { addOnOption ->
            val optionViewBinding =
                TwoImageBinding.inflate(layoutInflater, requireBinding().secondRow, false)

            // The tag on the view identifies the add-on that refreshOtherOptions checks against
            // allowedAddOns.
            optionViewBinding.root.tag = addOnOption.tag
            optionViewBinding.leftImage.setImageResource(addOnOption.icon)

            optionViewBinding.secondaryText.text = addOnOption.label

            optionViewBinding.primaryText.text =
                String.format(getString(R.string.plus_price), addOnOption.price, "kr.")

            // The status icon shows only for add-ons that are already in selectedOptionsMap, which
            // at this point means those passed in the arguments.
            setOptionStatusVisible(
                tag = addOnOption.tag,
                view = optionViewBinding.rightImage,
            )

            if (addOnOption.tag == "DY") {
                optionViewBinding.divider.isInvisible = true
            }

            // An add-on priced at 0.0 shows no price text at all.
            if (addOnOption.price.equals(0.0)) {
                optionViewBinding.primaryText.isInvisible = true
            }

            // Each tap toggles the add-on's membership in selectedOptionsMap and then redraws its
            // status icon from the map.
            optionViewBinding.root.setOnClickListener(object : ClickThrottleListener() {
                override fun onThrottledClick(view: View) {
                    if (requireBinding().errorPopup.isShown) {
                        requireBinding().errorPopup.hide()
                    }

                    if (selectedOptionsMap.containsKey(addOnOption.tag)) {
                        selectedOptionsMap.remove(addOnOption.tag)
                    } else {
                        selectedOptionsMap[addOnOption.tag] = addOnOption
                    }

                    setOptionStatusVisible(addOnOption.tag, optionViewBinding.rightImage)
                }
            })

            requireBinding().secondRow.addView(optionViewBinding.root)
        }

        // Vehicles
        for (vehicle in vehicles) {
            // Views are added in the order of the vehicles list, so a child's index equals the
            // vehicle's list position, and indexForTag depends on that order.
            val carViewBinding =
                TwoImageBinding.inflate(layoutInflater, requireBinding().firstRow, false)
            carViewBinding.leftImage.setImageResource(vehicle.icon)
            carViewBinding.secondaryText.text = vehicle.label

            carViewBinding.rightImage.setVisibleOrGone(vehicle.tag == selectedVehicle.tag)

            // The label for "SV"/"PTY" uses selectedVehicle's capacity when it is the chosen one,
            // and otherwise the config's own value.
            if (isLargeOrPartyTag(vehicle.tag)) {
                val labelText = if (selectedVehicle.tag == vehicle.tag) {
                    selectedVehicle.seatingCapacity
                } else {
                    vehicle.seatingCapacity
                }
                val formattedLabel = String.format(getString(R.string.label_pers), labelText)
                carViewBinding.primaryText.text = formattedLabel
            }

            if (vehicle.tag == "EL") {
                carViewBinding.divider.isInvisible = true
                carViewBinding.primaryText.isInvisible = true
            }

            // This runs once per vehicle with the same argument, so the add-on row, already built
            // above, ends in the state for selectedVehicle.
            refreshOtherOptions(vehicle = selectedVehicle)

            // Guards come first: a non-full user tapping "SV"/"PTY" is stopped, and while the
            // destination is skipped every tap returns, with a message only for "SV" and "EL".
            carViewBinding.content.setOnClickListener(object : ClickThrottleListener() {
                override fun onThrottledClick(view: View) {
                    if (!UserProfileStore.getUserProfile(requireContext()).isFullUser()
                        && isLargeOrPartyTag(vehicle.tag)
                    ) {
                        val message = getString(R.string.anonymous_user_desc)
                        announceMessage(message)
                        return
                    }

                    if (isDestinationSkipped) {
                        when (vehicle.tag) {
                            "SV" -> {
                                val message = getString(R.string.warning_select_large_taxi)
                                announceMessage(message)
                            }

                            "EL" -> {
                                val message = getString(R.string.warning_select_electric_car)
                                announceMessage(message)
                            }
                        }
                        return
                    } else {
                        if (requireBinding().errorPopup.isShown) {
                            requireBinding().errorPopup.hide()
                        }
                    }

                    // Tapping the current vehicle does nothing for "RC" and "EL"; for "SV"/"PTY"
                    // it reopens the capacity dialog with the current selectedCapacity.
                    if (selectedVehicle.tag == vehicle.tag) {
                        if (vehicle.tag == "RC" || vehicle.tag == "EL") {
                            return
                        } else if (selectedVehicle.tag == "SV" || selectedVehicle.tag == "PTY") {
                            selectedVehicle.seatingCapacity = selectedCapacity
                            showVehicleConfigDialog(selectedVehicle)
                        }
                    } else {
                        // Deselect the last selected item
                        TwoImageBinding.bind(requireBinding().firstRow.getChildAt(indexForTag(selectedVehicle.tag))).rightImage.setVisibleOrGone(
                            false
                        )

                        TwoImageBinding.bind(requireBinding().firstRow.getChildAt(indexForTag(vehicle.tag)))
                            .rightImage.setVisibleOrGone()

                        if (isLargeOrPartyTag(vehicle.tag)) {
                            showVehicleConfigDialog(vehicle)
                        } else if (vehicle.tag == "EL") {
                            showElectricDialog(vehicle)
                        } else {
                            // When leaving an "SV"/"PTY" selection, its label is reset to the
                            // capacity stored in the config (default "5-8"), not the one chosen in
                            // this dialog.
                            if (isLargeOrPartyTag(selectedVehicle.tag)) {
                                val capacity = SystemConfigStore.getSystemConfig(requireContext())
                                    ?.getSeatingCapacityForTag(selectedVehicle.tag)
                                    ?: "5-8"

                                setCarLabel(capacity, indexForTag(selectedVehicle.tag))
                            }

                            selectedVehicle = vehicle
                            refreshOtherOptions(vehicle)
                        }
                    }
                }
            })

            requireBinding().firstRow.addView(carViewBinding.root)
        }
    }

    /**
     * Besides rewriting the label, this always hides the status icon of that slot.
     */
    private fun setCarLabel(capacity: String, index: Int) {
        val largeTabBinding = TwoImageBinding.bind(requireBinding().firstRow.getChildAt(index))
        largeTabBinding.primaryText.text =
            String.format(getString(R.string.label_pers), capacity)

        largeTabBinding.rightImage.setVisibleOrGone(false)
    }

    /**
     * Hides the icon at index and then shows it at selectedVehicle's slot; when both are the same
     * slot, the icon ends up shown. It also writes selectedCapacity back to an "SV"/"PTY"
     * selection.
     */
    private fun updateSelectionView(index: Int) {
        val selectedTabBinding =
            TwoImageBinding.bind(requireBinding().firstRow.getChildAt(indexForTag(selectedVehicle.tag)))
        TwoImageBinding.bind(requireBinding().firstRow.getChildAt(index)).rightImage.setVisibleOrGone(
            false
        )
        selectedTabBinding.rightImage.setVisibleOrGone()
        if (isLargeOrPartyTag(selectedVehicle.tag)) {
            selectedVehicle.seatingCapacity = selectedCapacity
            selectedTabBinding.primaryText.text =
                String.format(getString(R.string.label_pers), selectedCapacity)
        }
    }

    /**
     * Fixed positions that match firstRow only while the vehicles list is ordered "RC", "SV",
     * "PTY", "EL"; any other tag gives -1.
     */
    private fun indexForTag(tag: String) = when (tag) {
        "RC" -> 0
        "SV" -> 1
        "PTY" -> 2
        "EL" -> 3
        else -> -1
    }

    private fun showVehicleConfigDialog(vehicle: SystemConfig.Config) {
        // The dialog opens with the vehicle's current capacity and cannot be cancelled by back or
        // an outside tap; its result arrives in onVehicleSelected.
        val dialog = SeatingCapacityDialog.newInstance(
            selectedCapacity = vehicle.seatingCapacity,
        )

        dialog.selectedVehicle = vehicle
        dialog.setSelectionListener(this)
        dialog.isCancelable = false
        dialog.show(childFragmentManager, "")
    }

    private fun isLargeOrPartyTag(tag: String) = tag == "SV" || tag == "PTY"

    override fun onVehicleSelected(selectedVehicleConfigs: SystemConfig.Config) {
        // "1-8" and "5-8" are applied here directly; any other capacity first goes through the
        // info dialog.
        if (selectedVehicleConfigs.seatingCapacity == "1-8"
            || selectedVehicleConfigs.seatingCapacity == "5-8"
        ) {
            // Picking one of these capacities for the already selected vehicle resets its label
            // from the config and moves the selection to vehicles[0]; for example, with "SV"
            // selected, choosing "5-8" moves the selection to index 0.
            if (selectedVehicleConfigs.tag == selectedVehicle.tag) {
                // Set the seating capacity based on the capacity for last selected vehicle
                selectedCapacity =
                    SystemConfigStore.getSystemConfig(requireContext())
                        ?.getSeatingCapacityForTag(selectedVehicleConfigs.tag)
                        ?: "5-8"

                // Reset the label and hide the status icon of the current vehicle
                setCarLabel(selectedCapacity, indexForTag(selectedVehicle.tag))

                // Fall back to the first vehicle
                selectedVehicle = vehicles[0]
                TwoImageBinding.bind(requireBinding().firstRow.getChildAt(indexForTag(selectedVehicle.tag))).rightImage.setVisibleOrGone()

                refreshOtherOptions(selectedVehicle)
            } else {
                // For a different vehicle, selectedVehicle has not changed yet, so this hides the
                // icon that the tap had moved and shows it again on the previous selection.
                updateSelectionView(indexForTag(selectedVehicleConfigs.tag))
            }
        } else {
            showInfoDialog(selectedVehicleConfigs.seatingCapacity, selectedVehicleConfigs)
        }
    }

    private fun showElectricDialog(vehicle: SystemConfig.Config) {
        // The dialog has a single primary button; onRetry is where the "EL" selection is
        // committed.
        val bundle = StateInfoBundle(
            iconResId = R.drawable.ic_electric_car,
            title = getString(R.string.label_electric_vehicle_title),
            description = getString(R.string.label_electric_vehicle_description),
            primaryLabel = getString(R.string.label_ok),
        )

        val dialog = StateInfoDialog.create(bundle)

        dialog.listener = object : StateInfoDialog.Listener {
            override fun onRetry() {
                // Selection change
                if (isLargeOrPartyTag(selectedVehicle.tag)) {
                    // Restores the previous "SV"/"PTY" slot's label to the capacity stored in the
                    // config before switching.
                    val capacity = SystemConfigStore.getSystemConfig(requireContext())
                        ?.getSeatingCapacityForTag(selectedVehicle.tag)
                        ?: "5-8"

                    setCarLabel(capacity, indexForTag(selectedVehicle.tag))
                }

                selectedVehicle = vehicle

                // "SC" is dropped whenever "EL" is chosen, whether or not "EL" allows it.
                if (selectedOptionsMap.containsKey("SC")) {
                    selectedOptionsMap.remove("SC")
                }

                refreshOtherOptions(vehicle)
            }

            override fun onClose() {
            }
        }

        dialog.dismissListener = object : StateInfoDialog.DismissListener {
            override fun onDismissed(isRetryClicked: Boolean) {
                // Only a confirmed choice re-syncs the icons; at that point selectedVehicle is
                // "EL", so its slot keeps the icon.
                if (isRetryClicked) {
                    updateSelectionView(indexForTag(vehicle.tag))
                }
            }
        }

        dialog.show(childFragmentManager, "dialog_fragment")
    }

    @SuppressLint("StringFormatInvalid")
    private fun showInfoDialog(capacity: String, vehicle: SystemConfig.Config) {
        // "SV" gets its own texts and icon; every other tag that reaches here gets the "PTY" ones.
        val bundle = if (vehicle.tag == "SV") {
            StateInfoBundle(
                iconResId = R.drawable.ic_big_car,
                title = getString(R.string.title_big_car),
                description = getString(R.string.desc_big_car),
                primaryLabel = getString(R.string.label_ok),
            )
        } else {
            StateInfoBundle(
                iconResId = R.drawable.ic_party_taxi,
                title = getString(R.string.title_party_taxi),
                description = getString(R.string.desc_party_taxi),
                primaryLabel = getString(R.string.label_ok),
            )
        }

        val dialog = StateInfoDialog.create(bundle)

        dialog.listener = object : StateInfoDialog.Listener {
            override fun onRetry() {
                // Moving between "SV" and "PTY", or picking a new capacity for the current one,
                // resets the old slot's label from the config and writes the new capacity to the
                // label, selectedCapacity and the config.
                if (isLargeOrPartyTag(selectedVehicle.tag) && isLargeOrPartyTag(vehicle.tag)) {
                    // Selection change
                    val previousCapacity = SystemConfigStore.getSystemConfig(requireContext())
                        ?.getSeatingCapacityForTag(selectedVehicle.tag)
                        ?: "5-8"

                    setCarLabel(previousCapacity, indexForTag(selectedVehicle.tag))

                    TwoImageBinding.bind(requireBinding().firstRow.getChildAt(indexForTag(vehicle.tag)))
                        .rightImage.setVisibleOrGone()

                    val carViewBinding =
                        TwoImageBinding.bind(requireBinding().firstRow.getChildAt(indexForTag(vehicle.tag)))
                    carViewBinding.primaryText.text =
                        String.format(getString(R.string.label_pers), capacity)

                    selectedCapacity = capacity
                    vehicle.seatingCapacity = capacity
                    selectedVehicle = vehicle
                } else if (isLargeOrPartyTag(vehicle.tag)) {
                    // Deselect the last selected item
                    TwoImageBinding.bind(requireBinding().firstRow.getChildAt(indexForTag(selectedVehicle.tag))).rightImage.setVisibleOrGone(
                        false
                    )

                    TwoImageBinding.bind(requireBinding().firstRow.getChildAt(indexForTag(vehicle.tag)))
                        .rightImage.setVisibleOrGone()

                    val carViewBinding =
                        TwoImageBinding.bind(requireBinding().firstRow.getChildAt(indexForTag(vehicle.tag)))
                    carViewBinding.primaryText.text = String.format(
                        getString(R.string.label_pers), vehicle.seatingCapacity
                    )

                    selectedCapacity = vehicle.seatingCapacity
                    selectedVehicle = vehicle
                }

                // As with "EL", "SV"/"PTY" selections drop the "SC" add-on before the row is
                // refreshed.
                if (selectedOptionsMap.containsKey("SC")) {
                    selectedOptionsMap.remove("SC")
                }

                refreshOtherOptions(selectedVehicle)
            }

            override fun onClose() {
            }
        }

        dialog.dismissListener = object : StateInfoDialog.DismissListener {
            override fun onDismissed(isRetryClicked: Boolean) {
                // Runs on every dismissal: after a confirm, vehicle is the selection and keeps its
                // icon; after a close, the icon goes back to the previous selection.
                updateSelectionView(indexForTag(vehicle.tag))
            }
        }

        dialog.show(childFragmentManager, "dialog_fragment")
    }

    private fun refreshOtherOptions(vehicle: SystemConfig.Config) {
        // Add-ons not in the vehicle's allowedAddOns are disabled, lose their status icon and are
        // removed from selectedOptionsMap.
        for (i in 0 until requireBinding().secondRow.childCount) {
            val otherOptionBinding =
                TwoImageBinding.bind(requireBinding().secondRow.getChildAt(i))
            val tag = otherOptionBinding.content.tag.toString()

            // The enabled branch also restores the option background; the disabled branch leaves
            // the background as it is.
            if (vehicle.allowedAddOns.contains(tag)) {
                setImageTint(true, otherOptionBinding.leftImage)
                otherOptionBinding.content.isEnabled = true
                otherOptionBinding.secondaryText.isEnabled = true
                otherOptionBinding.primaryText.isEnabled = true
                otherOptionBinding.content.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.option_background)
            } else {
                selectedOptionsMap.remove(tag)
                otherOptionBinding.rightImage.setVisibleOrGone(false)
                setImageTint(false, otherOptionBinding.leftImage)
                otherOptionBinding.content.isEnabled = false
                otherOptionBinding.secondaryText.isEnabled = false
                otherOptionBinding.primaryText.isEnabled = false
            }
        }
    }

    @SuppressLint("UseCompatTextViewDrawableApis")
    private fun setImageTint(
        isEnabled: Boolean,
        imageView: AppCompatImageView,
    ) {
        // The tint is chosen only from the flag, with option_selected for enabled views and
        // option_unselected for disabled ones.
        val color = if (isEnabled) {
            ContextCompat.getColorStateList(requireContext(), R.color.option_selected)
        } else {
            ContextCompat.getColorStateList(requireContext(), R.color.option_unselected)
        }

        imageView.imageTintList = color
    }

    private fun setupButtons() {
        requireBinding().actionButton.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                if (selectionListener != null) {
                    // The chosen capacity is written to the config only on confirm, at the slot
                    // index from indexForTag.
                    if (isLargeOrPartyTag(selectedVehicle.tag)) {
                        SystemConfigStore.getSystemConfig(requireContext())?.apply {
                            setVehicleCapacity(
                                requireContext(),
                                indexForTag(selectedVehicle.tag),
                                selectedCapacity
                            )
                        }
                    }

                    // The vehicle goes into the same map as the add-ons, so the listener receives
                    // the add-ons plus exactly one vehicle entry.
                    selectedOptionsMap[selectedVehicle.tag] = selectedVehicle

                    selectionListener?.onSelectionsChanged(selectedOptionsMap)
                    dismiss()
                }
            }
        })

        // Closes without notifying the listener, so no selection is reported.
        requireBinding().statusImage.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(view: View) {
                dismiss()
            }
        })
    }

    private fun setOptionStatusVisible(tag: String, view: AppCompatImageView) {
        // The status icon is shown exactly when the tag is in selectedOptionsMap.
        view.setVisibleOrGone(selectedOptionsMap.containsKey(tag))
    }

    interface SelectionListener {
        /**
         * Receives the live map instance held by the dialog, keyed by tag.
         */
        fun onSelectionsChanged(selectedOptionsMap: HashMap<String, SystemConfig.Config>)
    }

    override fun getScreenName() = "Booking Options Screen"

    companion object Factory {
        fun newInstance(
            selectedOptions: ArrayList<String>,
            isDestinationSkipped: Boolean,
            lastSelectedCapacity: String,
        ): BookingOptionsDialog {
            val dialog = BookingOptionsDialog()

            val argBundle = Bundle()
            // These keys are the ones loadArguments reads; lastSelectedCapacity becomes
            // selectedCapacity there.
            argBundle.putStringArrayList("SelectedOptions", selectedOptions)
            argBundle.putString("SelectedCapacity", lastSelectedCapacity)
            argBundle.putBoolean("IsDestinationSkipped", isDestinationSkipped)

            dialog.arguments = argBundle
            return dialog
        }
    }
}
