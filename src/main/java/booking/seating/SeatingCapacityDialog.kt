/*
 * Shows a bottom-anchored dialog for picking a seating capacity and reports the result by changing
 * the capacity on a vehicle config. The caller must assign selectedVehicle before the view is
 * created. onViewCreated sets the label and pre-checks an option from that config's capacity.
 * Tapping an option stores it and enables the continue button. Continue works out the final
 * capacity, and dismissWithSelection writes it back into selectedVehicle, passes that same object
 * to the listener, then dismisses after a short delay.
 */
package booking.seating

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.RadioButton
import app.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.binding.RadioChoiceBinding
import dk.dorvevo.app.ui.custom.ClickThrottleListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.sheet.BaseDialogFragment
import app.taxi.model.SystemConfig
import app.taxi.model.SystemConfigStore

class SeatingCapacityDialog : BaseDialogFragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    private var binding: RadioChoiceBinding? = null

    /**
     * Default capacity, overwritten in onViewCreated from selectedVehicle. The iconImage handler
     * compares this value against "5-8" and "1-8".
     */
    private var selectedCapacity: String = "5-8"
    /**
     * Last option the user tapped. It stays null until onClick runs, even when onViewCreated
     * pre-checked an option.
     */
    private var selectedButton: RadioButton? = null
    /**
     * Must be assigned before onViewCreated or the lateinit access throws. dismissWithSelection
     * changes this object in place and hands it to the listener.
     */
    lateinit var selectedVehicle: SystemConfig.Config
    private var listener: SelectionListener? = null

    interface SelectionListener {
        fun onVehicleSelected(vehicle: SystemConfig.Config)
    }

    fun setSelectionListener(listener: SelectionListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RadioChoiceBinding.inflate(inflater, container, false)
        // The binding is non-null from here until onDestroyView clears it.
        return binding!!.getRoot()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The animation is set on the window attributes here, and onStart sets it again along with
        // gravity, background and size.
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.getWindow()
        val params: WindowManager.LayoutParams? = window?.getAttributes()
        params?.windowAnimations = R.style.BottomDialogAnimation
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.getWindow()
            if (window != null) {
                val params: WindowManager.LayoutParams? = window.getAttributes()
                // Pins the window to the bottom at full width and content height, over a
                // transparent background.
                window.setGravity(Gravity.BOTTOM)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params?.windowAnimations = R.style.BottomDialogAnimation
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.labelText.setText(
            if ((selectedVehicle.tag == "SV")) getString(
                R.string.label_seating_capacity_sv
            ) else getString(R.string.label_seating_capacity)
        )
        // The capacity is read from selectedVehicle, not from the "SelectedCapacity" argument that
        // newInstance stores.
        selectedCapacity = selectedVehicle.seatingCapacity
        // Pre-checking runs only when an arguments bundle exists. For example, "6" checks
        // optionTwo, while a range such as "5-8" matches no case and leaves everything unchecked.
        // Because selectedButton stays null here, continuing without a tap still takes the config
        // fallback in confirmSelection.
        if (getArguments() != null) {
            when (selectedCapacity) {
                "5" -> {
                    this.binding!!.optionOne.setSelected(true)
                    this.binding!!.optionOne.setChecked(true)
                }

                "6" -> {
                    this.binding!!.optionTwo.setSelected(true)
                    this.binding!!.optionTwo.setChecked(true)
                }

                "7" -> {
                    this.binding!!.optionThree.setSelected(true)
                    this.binding!!.optionThree.setChecked(true)
                }

                "8" -> {
                    this.binding!!.optionFour.setSelected(true)
                    this.binding!!.optionFour.setChecked(true)
                }

                else -> {}
            }
        }
        // Listeners are attached after the pre-check, so the setChecked calls above never reach
        // onCheckedChanged.
        bindListeners()
    }

    private fun bindListeners() {
        this.binding!!.optionOne.setOnClickListener(this)
        this.binding!!.optionTwo.setOnClickListener(this)
        this.binding!!.optionThree.setOnClickListener(this)
        this.binding!!.optionFour.setOnClickListener(this)
        this.binding!!.optionOne.setOnCheckedChangeListener(this)
        this.binding!!.optionTwo.setOnCheckedChangeListener(this)
        this.binding!!.optionThree.setOnCheckedChangeListener(this)
        this.binding!!.optionFour.setOnCheckedChangeListener(this)
        binding!!.iconImage.setOnClickListener(object : ClickThrottleListener() {
            override fun onThrottledClick(v: View?) {
                // If the vehicle arrived with "5-8", that value is reported back unchanged. If it
                // arrived with "6", the dialog closes without notifying the listener.
                if ((selectedCapacity == "5-8") || (selectedCapacity == "1-8")) {
                    dismissWithSelection()
                } else {
                    dismiss()
                }
            }
        }
        )
        binding!!.continueButton.setOnClickListener({ v: View? -> confirmSelection(v) })
    }

    private fun confirmSelection(view: View?) {
        // isSelected is set on every tap, so only a dialog with no tapped option takes the
        // fallback branch below.
        if ((selectedButton != null) && selectedButton!!.isSelected) {
            // The "1-5" option is stored as a capacity of 5
            selectedCapacity = if ((selectedButton!!.getText().toString() == "1-5"))
                ("5")
            else
                (selectedButton!!.getText().toString())
        } else {
            // Without a tapped option, the capacity comes from the stored system config for the
            // vehicle's tag. It becomes "5-8" when the config is missing or has no value for that
            // tag.
            val config: SystemConfig? = SystemConfigStore.getSystemConfig(requireContext())
            if (config != null) {
                selectedCapacity = config.getSeatingCapacityForTag(selectedVehicle.tag) ?: "5-8"

            } else {
                selectedCapacity = "5-8"
            }
        }
        dismissWithSelection()
    }

    /**
     * Checked-state changes are ignored; selection is tracked through onClick and isSelected.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    }

    override fun onDestroyView() {
        // Cleared so the view hierarchy can be released; any binding!! access after this throws.
        binding = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Only the four option buttons are registered with this listener, so the cast holds for
        // every call.
        selectedButton = v as RadioButton

        // Sets the selected flag, which confirmSelection reads. The checked state is not used
        // for this.
        selectedButton!!.setSelected(true)
        binding!!.continueButton.setEnabled(true)
    }

    /**
     * With no listener set this does nothing, and the dialog is not dismissed either.
     */
    private fun dismissWithSelection() {
        if (listener != null) {
            selectedVehicle.seatingCapacity = selectedCapacity
            listener?.onVehicleSelected(selectedVehicle)
            // Dismisses 100 ms later in a new main-thread scope. dismissAllowingStateLoss is used
            // so a dismissal after state is saved does not throw for that reason, and any
            // exception is logged to Crashlytics rather than crashing.
            CoroutineScope(Dispatchers.Main).launch {
                delay(100)
                try {
                    dismissAllowingStateLoss()
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance()
                        .log("SeatingCapacityDialogDismiss")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    override fun getAnalyticsScreenName(): String {
        return "Seating Capacity Screen"
    }

    companion object {
        /**
         * Only stores the argument. The caller still has to assign selectedVehicle before the
         * dialog shows.
         */
        fun newInstance(selectedCapacity: String): SeatingCapacityDialog {
            val dialog = SeatingCapacityDialog()
            val args = Bundle()
            args.putString("SelectedCapacity", selectedCapacity)
            dialog.setArguments(args)
            return dialog
        }
    }
}
