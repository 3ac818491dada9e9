/*
 * Wraps content in the app's color, dimension and typography providers and in MaterialTheme.
 * Colors are chosen by dark mode, and dimensions and typography by screen width. The getters at
 * the end of the file read these values back out of AppTheme.
 */
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import app.ui.theme.night as darkColors
import app.ui.theme.day as lightColors

@Composable
fun appTheme(
    useDarkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colors = if (useDarkTheme) {
        darkColors
    } else {
        lightColors
    }
    val config = LocalConfiguration.current

    // The same 420 dp threshold picks both dimensions and typography. For example, a 400 dp wide
    // screen gets expandedDimens and typographyDefaults.
    val dimensity = if(config.screenWidthDp <= 420) expandedDimens else compactDimens

    val typography = if(config.screenWidthDp <= 420) typographyDefaults else AppTypography()

    ProvideDimens(appDimensions = dimensity) {
        ProvideAppColors(appColors = colors) {
            ProvideTypography(style = typography){
                MaterialTheme(content = content)
            }
        }
    }
}

/**
 * These getters are composable, so they can only be read during composition.
 */
val Colors: AppColors2 @Composable get() = AppTheme.colors
val Dimens: AppDimensions @Composable get() = AppTheme.dimens
val Styles: AppTypography @Composable get() = AppTheme.typography
