/*
 * Builds the app's shared buttons from Compose Material components, styled through getColors,
 * getDimens, getTypography and Shapes. PrimaryButton and SecondaryButton each remember a
 * MutableInteractionSource and hand it to their button. Presses on the button flow into that
 * source, and collectIsPressedAsState turns them into a pressed flag that picks the colors on the
 * next recomposition. CloseButton checks the system dark theme directly for its border and
 * background instead of relying only on the palette.
 */
package app.ui.theme

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier is applied first, then wrapContentSize and the end padding are
    // appended. Arrangement.End keeps the button at the right edge when the row is given extra
    // width.
    Row(
        modifier = modifier.then(
            Modifier
                .wrapContentSize()
                .padding(end = getDimens().closeButtonPadding)
        ),
        horizontalArrangement = Arrangement.End
    ) {
        // The button is a fixed 32dp circle with zero content padding, so the default button
        // padding does not take space from the icon.
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier.size(32.dp),
            shape = CircleShape,
            // The border is only drawn in the light system theme
            border = BorderStroke(
                if (!isSystemInDarkTheme()) getDimens().closeButtonBorderWidth else 0.dp,
                getColors().closeButtonBorder
            ),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = if (!isSystemInDarkTheme()) getColors().closeButtonBackground else accent,
                contentColor = getColors().closeButtonContent
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            Icon(Icons.Default.Close, contentDescription = null)
        }
    }
}

@Composable
fun NavigateUpButton(
    onClick: () -> Unit,
) {
    // No modifier is accepted here, and the icon tint comes from the local content color that
    // IconButton supplies, not from the palette.
    IconButton(
        onClick = onClick,
    ) {
        Icon(
            imageVector = Icons.Default.ChevronLeft,
            contentDescription = null,
        )
    }
}

@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
    secondaryText: String = "",
    tertiaryText: String = "",
) {
    // The remembered source keeps the same instance across recompositions, so the pressed state
    // collected from it stays in step with the Button that receives it below.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // While the button is pressed, the background switches to the fixed black value, regardless of
    // which palette is provided.
    val backgroundColor = if (isPressed) black else getColors().primaryButtonBackground
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = getColors().primaryButtonContent,
        disabledBackgroundColor = getColors().primaryButtonDisabledBackground,
        disabledContentColor = getColors().primaryButtonContent.copy(alpha = 0.2f)
    )

    Button(
        onClick = onClick,
        modifier = modifier
            .then(
                Modifier
                    .fillMaxWidth()
                    .height(getDimens().buttonHeight)
            )
            .semantics {
                // Screen readers get a different description depending on the enabled state
                contentDescription = if (enabled) tertiaryText else secondaryText
            },
        enabled = enabled,
        interactionSource = interactionSource,
        shape = Shapes.small,
        colors = buttonColors,
    ) {
        Text(
            text = text,
            style = getTypography().button,
        )
    }
}

@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()

    // While pressed, the text takes the primary button's background color.
    val contentColor =
        if (isPressed) getColors().primaryButtonBackground
        else getColors().secondaryButtonContent
    val buttonColors = ButtonDefaults.textButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = contentColor,
        disabledContentColor = getColors().secondaryButtonContent.copy(alpha = 0.8f)
    )
    // wrapContentWidth sizes the button to its padded text, unlike PrimaryButton's full width,
    // while keeping the same height.
    TextButton(
        onClick = onClick,
        modifier = modifier.then(
            Modifier
                .wrapContentWidth()
                .height(getDimens().buttonHeight)
        ),
        interactionSource = interactionSource,
        shape = Shapes.small,
        colors = buttonColors,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(
                start = getDimens().buttonTextPadding,
                end = getDimens().buttonTextPadding
            ),
            style = getTypography().button.copy(textDecoration = TextDecoration.Underline),
        )
    }
}
