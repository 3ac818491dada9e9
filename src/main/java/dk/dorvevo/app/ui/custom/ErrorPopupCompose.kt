/*
 * Shows an error card with an icon and message that can hide itself after a delay. A local shown
 * flag, reset from visible whenever visible, description or imageType change, drives an
 * AnimatedVisibility. A keyed effect may clear the flag after dismissDelay, and tapping the card
 * clears it at once; both paths also call onDismiss.
 */
package dk.dorvevo.app.ui.custom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import dk.dorvevo.app.R

import kotlinx.coroutines.delay

import app.ui.theme.getColors
import app.ui.theme.getDimens
import app.ui.theme.getStyles

@Composable
fun ErrorPopupCompose(
    description: String,
    autoDismiss : Boolean = true,
    dismissDelay : Long = 5000,
    visible: Boolean,
    imageType: Int,
    imageIndex: Int = 0,
    onDismiss: ()-> Unit = {}
) {
    // Because remember is keyed on these three values, passing the same visible again after a
    // dismissal does not show the popup again; only a change of visible, description or imageType
    // recreates the flag.
    var shown by remember(visible, description, imageType) { mutableStateOf(visible) }

    // Hides the popup again after the delay when auto dismiss is enabled
    LaunchedEffect(autoDismiss, description, imageType, visible) {
        // The effect restarts whenever any key changes, cancelling a pending delay, so a new
        // message gets its full dismissDelay; an empty description never auto-hides.
        if (shown && autoDismiss && description.isNotEmpty()) {
            // With the default 5000 ms the card hides five seconds after it is shown, unless a key
            // changes first.
            delay(dismissDelay)
            shown = false
            onDismiss()
        }
    }

    AnimatedVisibility(
        visible = shown,
        enter = slideInVertically(initialOffsetY = { 0 }),
        exit = slideOutVertically(targetOffsetY = { 0 })
    ) {
        // The icon comes from imageIndex here, so imageType only takes part in resetting the shown
        // flag and restarting the timer.
        ErrorPopupContent(
            description=description,
            imageType=imageIndex,
            onDismiss={
                shown = false
                onDismiss()
            }
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ErrorPopupContent(
    description: String,
    imageType: Int,
    onDismiss: () -> Unit
) {
    // The clickable Card overload, which needs the experimental opt-in, makes a tap anywhere on
    // the card dismiss it.
    Card(
        onClick = onDismiss,
        modifier = Modifier
            .padding(
                horizontal = getDimens().paddingXLarge,
                vertical = getDimens().paddingXXLarge
            )
            .wrapContentHeight()
            .clip(RoundedCornerShape(getDimens().radiusNormal)),
        elevation = 8.dp,
        content = {

            Row(
                modifier = Modifier
                    .background(getColors().popUpRed)
                    .padding(getDimens().paddingDefault)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = getImageResource(imageType = imageType)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                )

                Spacer(
                    modifier = Modifier
                        .width(getDimens().paddingDefault),
                )

                Text(
                    text = description,
                    style = getStyles().textBody.copy(
                        color = getColors().white
                    )
                )
            }
        },
    )
}

/** Returns the image resource for the given image type */
@Composable
private fun getImageResource(imageType: Int): Int {
    // Maps icon indices to drawables: 0 and any unknown value such as 5 give the generic error
    // icon, while 1 or 2 give the failure icon.
    return when (imageType) {
        0 -> R.drawable.ic_error_24
        1, 2 -> R.drawable.ic_error_failure_24
        else -> R.drawable.ic_error_24
    }
}
