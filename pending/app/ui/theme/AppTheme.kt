package app.ui.theme

import androidx.compose.runtime.Composable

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
