/*
 * Bottom-anchored dialog asking the user to turn on location: the button opens the system location
 * settings and the image closes the dialog. It follows the same lifecycle as the app settings
 * dialog in this package: the binding is created in onCreateView and cleared in onDestroyView, and
 * the window is styled in onStart.
 */
package app.ui.screens

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import app.res.ResourceIdsSetTwo
import app.ui.binding.ImageListItemBinding
import app.ui.sheet.BaseDialogFragment

class GpsPermissionFragment : BaseDialogFragment() {

    private var _binding: ImageListItemBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that range the !! throws.
     */
    private val binding get() = _binding!!

    override fun screenName(): String = "GPS Permission Screen"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = ResourceIdsSetTwo.dialogAnimations
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
                             ): View {
        _binding = ImageListItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The safe calls cover a fragment without a dialog or window, in which case no styling is
        // applied.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                     )
            attributes?.windowAnimations = ResourceIdsSetTwo.dialogAnimations
        }
    }

    private fun onEnableLocationClicked(view: View) {
        // Open location settings
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        dismiss()
    }

    private fun onDismissClicked(view: View) {
        // Close dialog
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener(::onEnableLocationClicked)
        // The image acts as the close control.
        binding.imageView.setOnClickListener(::onDismissClicked)
    }

    companion object {
        fun newInstance() = GpsPermissionFragment()
    }
}
