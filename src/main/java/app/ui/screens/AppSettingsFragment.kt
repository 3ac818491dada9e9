/*
 * Shows a bottom-anchored, full-width dialog whose action button opens this app's system details
 * settings page and whose icon closes the dialog. The view binding lives from onCreateView to
 * onDestroyView. The window animation is applied at creation, then again in onStart together with
 * gravity, background and size.
 */
package app.ui.screens

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import app.res.ResourceIdsSetTwo
import app.ui.binding.ButtonImageBinding2
import app.ui.sheet.BaseDialogFragment

class AppSettingsFragment : BaseDialogFragment() {

    private var _binding: ButtonImageBinding2? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, when _binding is null.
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
        _binding = ButtonImageBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Releasing the binding lets the view tree be collected while the fragment instance itself
        // may outlive it.
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; the transparent background lets the layout's own shape show instead
        // of the default dialog frame, and MATCH_PARENT width with WRAP_CONTENT height sizes the
        // sheet to its content.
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

    private fun onOpenAppSettingsClicked(view: View) {
        // Open application settings page
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a package-scheme URI holding the app's package name, which the
            // details-settings action uses to pick the app; context is null only if the fragment
            // is detached.
            data = Uri.fromParts("package", this@AppSettingsFragment.context?.packageName, null)
        }
        startActivity(intent)
        // Dismissed after the settings screen is launched, so the dialog is gone when the user
        // returns.
        dismiss()
    }

    private fun onDismissClicked(view: View) {
        // Close dialog
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionButton.setOnClickListener(::onOpenAppSettingsClicked)
        binding.iconImage.setOnClickListener(::onDismissClicked)
    }

    companion object {
        fun newInstance() = AppSettingsFragment()
    }
}
