package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import app.ui.theme.AppColors2 as AppColorPalette
import app.ui.theme.LocalAppColors as localAppColors

/**
 * Access to the theme's colors, dimensions and typography as provided
 * through their composition locals.
 */
object AppTheme {
    /**
     * Getters are composable because reading .current needs composition; each returns the nearest
     * provided value.
     */
    val colors: AppColorPalette
        @Composable get() = localAppColors.current

    val dimens: AppDimensions
        @Composable get() = LocalDimensDefault.current

    val typography: AppTypography
        @Composable get() = localTypography.current
}

/**
 * The same values under the names the screens call.
 */
@Composable
fun getColors(): AppColorPalette = AppTheme.colors

@Composable
fun getDimens(): AppDimensions = AppTheme.dimens

@Composable
fun getStyles(): AppTypography = AppTheme.typography

@Composable
fun getTypography(): Typography = MaterialTheme.typography
