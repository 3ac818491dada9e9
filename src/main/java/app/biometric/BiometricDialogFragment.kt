/*
 * Shows a bottom-sheet dialog with a switch that turns fingerprint login on or off, storing the
 * choice as the "Biometric_Id" boolean in PreferenceStore. Turning the switch on first asks
 * BiometricUtils whether the device can authenticate, then runs a prompt whose success or error
 * callback writes both the switch state and the preference. Turning it off writes false at once.
 * Compose state fields carry these results to the UI, and onStart clears a stored true when
 * biometrics are no longer reported available.
 */
package app.biometric

import android.graphics.drawable.ColorDrawable
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import app.booking2.DataManager
import app.res.ColorRes
import app.res.DrawableIds
import app.res.ResourceIdsSetOne
import app.res.ResourceIdsSetTwo
import app.storage.PreferenceStore
import app.ui.sheet.BaseDialogFragment
import app.ui.theme.PrimaryButton
import app.ui.theme.appTheme
import app.ui.theme.getColors
import app.ui.theme.getDimens
import app.ui.theme.getStyles
import app.util.BiometricUtils
import dk.dorvevo.app.ui.biometric.BiometricPolicyActivity
import dk.dorvevo.app.ui.custom.ErrorPopupCompose
import javax.inject.Inject

class BiometricDialogFragment : BaseDialogFragment() {

    @Inject lateinit var presenter: BiometricPresenter
    @Inject lateinit var mPreferencesHelper: PreferenceStore
    @Inject lateinit var dataManager: DataManager

    /**
     * Mirrors the stored "Biometric_Id" flag; it is created in onCreateView, so onStart and the
     * switch callbacks may only use it after that.
     */
    private lateinit var biometricStatus: MutableState<Boolean>
    /**
     * Error text from the last checkBiometricAvailable call, or null; the switch handler reads it
     * right after that call.
     */
    private var errorMessage: String? = null
    /**
     * Plain field, not Compose state, so changing it alone does not recompose; setMessage changes
     * it in the same call as state values, so the popup picks up the new value.
     */
    private var errorCode = 0
    private val showMessage = mutableStateOf(false)
    private val message = mutableStateOf("")
    /**
     * Counts setMessage calls, so the value passed to the popup changes even when the same text is
     * shown twice.
     */
    private val attempts = mutableStateOf(0)
    override fun screenName(): String = "Biometric Compose Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields; this must happen before onCreateView, which reads
        // mPreferencesHelper.
        component().inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = ResourceIdsSetTwo.dialogAnimation
        // Swallow the back key release so the dialog is not cancelled by it
        dialog.setOnKeyListener { _, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read from storage each time the view is created; a missing key counts as off.
        biometricStatus = mutableStateOf(mPreferencesHelper.getBoolean("Biometric_Id", false))
        return ComposeView(requireActivity()).apply {
            setContent {
                appTheme {
                    DialogContent()
                }
            }
        }
    }

    @Composable
    private fun DialogContent() {
        // Keyed on Unit, so this runs once when the content enters composition, not on every
        // recomposition; code 1 marks the on-launch notice, while error messages use the default
        // 0.
        LaunchedEffect(Unit) {
            if (dataManager.isBiometricOnLaunch) {
                setMessage(getString(ResourceIdsSetOne.biometricAppLaunchLabel), 1)
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
        ) {
            // Declared first in the Box, so the sheet column below is drawn over it.
            ErrorPopupCompose(
                description = message.value,
                visible = showMessage.value,
                imageType = attempts.value,
                imageIndex = errorCode
            )

            // Bottom alignment with only the top corners rounded gives the sheet shape inside the
            // full-size transparent Box.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clip(
                        RoundedCornerShape(
                            topStart = getDimens().sheetCornerRadius,
                            topEnd = getDimens().sheetCornerRadius
                        )
                    )
                    .background(getColors().sheetBackground)
                    .padding(
                        start = getDimens().sheetHorizontalPadding,
                        top = getDimens().sheetTopPadding,
                        end = getDimens().sheetHorizontalPadding,
                        bottom = getDimens().sheetBottomPadding
                    )
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = DrawableIds.fingerprint),
                    contentDescription = null,
                    modifier = Modifier
                        .width(getDimens().iconSize)
                        .height(getDimens().iconSize)
                )

                Row(
                    modifier = Modifier
                        .padding(top = getDimens().rowVerticalPadding, bottom = getDimens().rowVerticalPadding)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(ResourceIdsSetOne.biometricSwitchLabel),
                        // The label opens the terms of fingerprint login.
                        modifier = Modifier.weight(1f).clickable { startActivity(BiometricPolicyActivity.createIntent(requireContext())) },
                        style = getStyles().title.copy(color = getColors().textPrimary)
                    )

                    Switch(
                        checked = biometricStatus.value,
                        onCheckedChange = { checked ->
                            if (checked) {
                                // This call also refreshes errorMessage, which is read on the next
                                // line; when that error is null, no popup appears, but the switch
                                // is still reset to off.
                                if (!checkBiometricAvailable()) {
                                    errorMessage?.let { setMessage(it) }
                                    biometricStatus.value = false
                                } else {
                                    // The switch displays biometricStatus, so it stays off here
                                    // and turns on only when the prompt's onSuccess runs.
                                    authenticate()
                                }
                            } else {
                                biometricStatus.value = false
                                mPreferencesHelper.putBoolean("Biometric_Id", biometricStatus.value)
                            }
                        },
                        modifier = Modifier.padding(start = getDimens().switchStartPadding),
                        colors = SwitchDefaults.colors(checkedThumbColor = getColors().switchChecked)
                    )
                }

                PrimaryButton(
                    text = stringResource(ResourceIdsSetOne.dismissButtonLabel),
                    onClick = {
                        if (dataManager.isBiometricOnLaunch) {
                            // Resets the flag that makes the LaunchedEffect above show the
                            // on-launch notice, then closes the dialog.
                            dataManager.saveBiometricOnLaunch(false)
                        }
                        dismiss()
                    },
                    enabled = true
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // If the device now reports biometrics unavailable while the stored flag is on, the
        // preference and the switch are both forced off.
        if (!checkBiometricAvailable() && mPreferencesHelper.getBoolean("Biometric_Id", false)) {
            mPreferencesHelper.putBoolean("Biometric_Id", false)
            biometricStatus.value = false
        }
        // BOTTOM gravity with a MATCH_PARENT width and a WRAP_CONTENT height pins the window to
        // the screen bottom at full width; the animation id repeats the one set in onCreateDialog.
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireActivity(), ColorRes.dialogBackground)))
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.attributes.windowAnimations = ResourceIdsSetTwo.dialogAnimation
        }
    }

    private fun checkBiometricAvailable(): Boolean {
        // Casts context, so the fragment must be attached to an AppCompatActivity; every call
        // overwrites errorMessage with the returned error.
        val (available, error) = BiometricUtils.checkAvailable(context as AppCompatActivity)
        errorMessage = error
        return available
    }

    private fun authenticate() {
        val activity = context as AppCompatActivity
        // Both callbacks write the switch state and the preference together: true on success and
        // false on error.
        BiometricUtils.createPrompt(
            activity,
            onSuccess = {
                biometricStatus.value = true
                mPreferencesHelper.putBoolean("Biometric_Id", biometricStatus.value)
            },
            onError = {
                biometricStatus.value = false
                mPreferencesHelper.putBoolean("Biometric_Id", biometricStatus.value)
            }
        ).authenticate(BiometricUtils.promptInfo(activity))
    }

    /**
     * For example, the on-launch notice passes code 1, while error messages leave the default 0;
     * each call raises attempts by one.
     */
    private fun setMessage(msg: String, code: Int = 0) {
        message.value = msg
        showMessage.value = true
        attempts.value += 1
        errorCode = code
    }
}
