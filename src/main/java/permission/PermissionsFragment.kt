/*
 * Shows a title, a text and a Next button for the permission named in its arguments, and on Next
 * starts the matching system request through NotificationHelper or LocationHelper. Each helper's
 * callback calls onPermissionDone, which tells the host activity to go on when it is a
 * SignUpInfoListener. Create the fragment through newInstance so the argument is set.
 */
package permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.res.R
import app.ui.sheet.BaseFragment
import app.ui.theme.PrimaryButton
import app.ui.theme.SubHeadline
import app.ui.theme.SubTitleNormal
import app.ui.theme.appTheme
import app.ui.theme.getColors
import app.ui.theme.getDimens
import app.util.LocationHelper
import app.util.NotificationHelper
import dk.dorvevo.app.ui.signup.SignUpInfoListener

/**
 * The sign-up step that asks for one runtime permission, "notifications" or "location". Once the
 * user has answered the system prompt, the host is told to go on (SignUpInfoListener.onSkip),
 * which asks for the next permission or shows the confirmation.
 */
class PermissionsFragment : BaseFragment(), SignUpInfoListener.VisibilityListener {

    /**
     * Read from the arguments on each access. Without arguments it is empty, and any value other
     * than "notifications" takes the location branch in both the screen and the request.
     */
    private val permission: String
        get() = arguments?.getString(ARGUMENT_PERMISSION) ?: ""

    override fun getScreenName(): String {
        return "Permissions Screen"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireActivity()).apply {
            setContent {
                appTheme { PermissionContent() }
            }
        }
    }

    /**
     * This step keeps no input or state, so visibility changes and dismissal need no work here.
     */
    override fun onVisibility(fromTap: Boolean) {}

    override fun onDismissed() {}

    /**
     * If the activity is not a SignUpInfoListener, the as? cast yields null and the flow does not
     * advance.
     */
    private fun onPermissionDone() {
        (activity as? SignUpInfoListener)?.onSkip()
    }

    fun requestPermission() {
        if (permission == "notifications") {
            // A new helper is built on each tap. Its callback is set before the request starts, so
            // the answer reaches onPermissionDone.
            val helper = NotificationHelper(requireActivity())
            helper.callback = object : NotificationHelper.PermissionCallback {
                override fun onPermissionResult() = onPermissionDone()
            }
            helper.requestNotificationPermission()
        } else {
            val helper = LocationHelper(requireActivity(), null, true)
            helper.callback = object : LocationHelper.LocationFlowCallback {
                override fun onLocationFlowDone() = onPermissionDone()
            }
            helper.requestPermission()
        }
    }

    @Composable
    private fun PermissionContent() {
        val dimens = getDimens()
        // Uses the same test as requestPermission, so the texts shown match the request made.
        val notifications = permission == "notifications"
        Scaffold(modifier = Modifier.fillMaxSize().background(getColors().primaryVariant)) { _ ->
            Column(
                modifier = Modifier.fillMaxSize().background(getColors().primaryVariant),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // Because the outer column uses SpaceBetween, this text block sits at the top and
                // the button at the bottom.
                Column(modifier = Modifier.fillMaxWidth().padding(top = dimens.bottomMargin)) {
                    SubHeadline(withStringRes = if (notifications) R.string.title_permission_notifications else R.string.title_permission_location)
                    SubTitleNormal(withStringRes = if (notifications) R.string.text_permission_notifications else R.string.text_permission_location)
                }
                PrimaryButton(
                    modifier = Modifier.padding(start = dimens.commonPadding, end = dimens.commonPadding, bottom = dimens.bottomMargin),
                    text = stringResource(R.string.label_next),
                    onClick = { requestPermission() }
                )
            }
        }
    }

    companion object {
        private const val ARGUMENT_PERMISSION = "Permission"

        /**
         * Stores the name in the fragment's arguments, which the framework restores when it
         * re-creates the fragment.
         */
        fun newInstance(permission: String): PermissionsFragment {
            return PermissionsFragment().also {
                it.arguments = Bundle().apply { putString(ARGUMENT_PERMISSION, permission) }
            }
        }
    }
}
