/*
 * Holds ready-made composable lambdas: two icon contents for use inside buttons, and four examples
 * that call PrimaryButton, SecondaryButton and CloseButton with fixed arguments and click handlers
 * that do nothing. Each value is a lambda stored in a property, so nothing composes until a caller
 * invokes it inside a composition. The icon contents read colors and spacing through the imported
 * Colors and Dimens aliases rather than through AppTheme.
 */
package app.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import app.res.Drawables
import app.res.Strings
import app.ui.theme.Colors as colors
import app.ui.theme.Dimens as dimens

/**
 * Composable content shared by the button composables and their examples.
 */
object ButtonComposables {

    // Content of the outlined button
    val outlinedButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = stringResource(id = Strings.outlinedButtonIconDescription),
        )
    }

    /**
     * Uses a vector drawable resource with an explicit tint and uneven padding: start
     * spacingMedium, top spacingExtraLarge, bottom spacingLarge and no end padding.
     */
    val iconButtonContent: @Composable () -> Unit = {
        Icon(
            imageVector = ImageVector.vectorResource(id = Drawables.iconButtonIcon),
            tint = colors.iconTint,
            contentDescription = stringResource(id = Strings.iconButtonIconDescription),
            modifier = Modifier.padding(
                start = dimens.spacingMedium,
                top = dimens.spacingExtraLarge,
                bottom = dimens.spacingLarge,
            ),
        )
    }

    /**
     * Passes literal text, sets enabled to true explicitly and supplies an empty click handler.
     */
    val primaryButtonExample: @Composable () -> Unit = {
        PrimaryButton(
            text = "Hello!",
            enabled = true,
            onClick = {},
        )
    }

    val secondaryButtonExample: @Composable () -> Unit = {
        SecondaryButton(
            text = "Hello!",
            onClick = {},
        )
    }

    val closeButtonExample: @Composable () -> Unit = {
        CloseButton(
            onClick = {},
        )
    }

    /**
     * Makes the same CloseButton call as closeButtonExample.
     */
    val anotherCloseButtonExample: @Composable () -> Unit = {
        CloseButton(
            onClick = {},
        )
    }
}
