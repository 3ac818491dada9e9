/*
 * Keeps the two name fields as snapshot state owned by the fragment, renders them through a
 * ComposeView, and posts the trimmed name on the default EventBus when Next is tapped. Typing
 * stores the raw text. Trimming happens only where the pair is checked, so the Next button's
 * enabled flag and submitName judge the same trimmed values. onDismissed clears both fields, and
 * that also empties the shown fields because the composition reads the same state.
 */
package profile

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
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.res.R
import app.ui.sheet.BaseFragment
import app.ui.theme.NavigateUpButton
import app.ui.theme.PrimaryButton
import app.ui.theme.SubHeadline
import app.ui.theme.appTheme
import app.ui.theme.getColors
import app.ui.theme.getDimens
import app.util.isNamePairComplete
import dk.dorvevo.app.ui.signup.SignUpInfoListener
import events.PartnerMemberEvent
import org.greenrobot.eventbus.EventBus

/**
 * The sign-up step that asks for the first and last name; both are needed to go on. The name is
 * handed to the host as a Pair in an EVENT_NAME event.
 */
class ProfileNameFragment : BaseFragment(), SignUpInfoListener.VisibilityListener {

    /**
     * These are held by the fragment rather than remembered in the composition, so the text lasts
     * as long as this fragment instance and can be cleared from onDismissed. Reading value inside
     * NameContent is what makes each keystroke recompose the fields and the button.
     */
    private val firstName = mutableStateOf("")
    private val lastName = mutableStateOf("")

    override fun getScreenName(): String {
        return "Name Screen"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built on the activity's context and ignores inflater and container.
        // setContent runs once, and later changes come only from recomposition.
        return ComposeView(requireActivity()).apply {
            setContent {
                appTheme { NameContent() }
            }
        }
    }

    override fun onVisibility(fromTap: Boolean) {}

    override fun onDismissed() {
        firstName.value = ""
        lastName.value = ""
    }

    /**
     * The name is trimmed and checked again, so a call with an incomplete name posts nothing even
     * when it is made without the button. Example: "  Anna " and " Berg" become ("Anna", "Berg"),
     * and the event carries "Anna Berg" plus that pair.
     */
    fun submitName() {
        val name = Pair(firstName.value.trim(), lastName.value.trim())
        if (!isNamePairComplete(name)) return
        EventBus.getDefault().post(PartnerMemberEvent("${name.first} ${name.second}", name, PartnerMemberEvent.PasswordEventType.EVENT_NAME))
    }

    @Composable
    private fun NameContent() {
        val dimens = getDimens()
        // The Scaffold's content padding is ignored. The inner Column fills the screen, and
        // SpaceBetween keeps the fields at the top and the Next button at the bottom.
        Scaffold(modifier = Modifier.fillMaxSize().background(getColors().primaryVariant)) { _ ->
            Column(
                modifier = Modifier.fillMaxSize().background(getColors().primaryVariant),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    NavigateUpButton { navigateBack() }
                    SubHeadline(withStringRes = R.string.title_enter_name)
                    // Each keystroke stores the untrimmed text, so leading spaces stay visible
                    // while typing.
                    OutlinedTextField(
                        value = firstName.value,
                        onValueChange = { firstName.value = it },
                        label = { Text(stringResource(R.string.hint_first_name)) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(start = dimens.commonPadding, end = dimens.commonPadding, top = dimens.commonMarginSpace)
                    )
                    OutlinedTextField(
                        value = lastName.value,
                        onValueChange = { lastName.value = it },
                        label = { Text(stringResource(R.string.hint_last_name)) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(start = dimens.commonPadding, end = dimens.commonPadding, top = dimens.commonPadding)
                    )
                }
                // enabled is recomputed on every recomposition from the same trimmed pair that
                // submitName builds.
                PrimaryButton(
                    modifier = Modifier.padding(start = dimens.commonPadding, end = dimens.commonPadding, bottom = dimens.bottomMargin),
                    text = stringResource(R.string.label_next),
                    enabled = isNamePairComplete(Pair(firstName.value.trim(), lastName.value.trim())),
                    onClick = { submitName() }
                )
            }
        }
    }
}
