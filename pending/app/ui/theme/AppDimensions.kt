/*
 * Holds the fixed Dp sizes for spacing, control heights, corner radii, strokes, dividers and icon
 * and item sizes in one value. Some sizes have built-in defaults, such as 152.dp for appLogoLarge
 * and 48.dp for fabSize, and the rest must be passed by whoever builds it; being a data class, a
 * variant can be made with copy.
 */
package app.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Defaulted and required parameters are mixed, so appLogoNormal still needs a value after the
 * defaulted appLogoLarge, and named arguments let callers skip the defaults.
 */
data class AppDimensions(
    val spacingSmallest: Dp,
    val spacingSmaller: Dp,
    val spacingSmall: Dp,
    val spacingNormal: Dp,
    val spacingMedium: Dp,
    val spacingLarge: Dp,
    val spacingMediumLarge: Dp,
    val spacingExtraLarge: Dp,
    val spacingLayoutNormal: Dp,
    val spacingLayoutMedium: Dp,
    val spacingLayoutBottom: Dp,
    val spacingLayoutTop: Dp,
    val spacingAddressIndicators: Dp,
    val spacingPoweredByGoogle: Dp,
    val buttonHeightPrimary: Dp,
    val buttonHeightSecondary: Dp,
    val textFieldHeightPrimary: Dp,
    val textFieldHeightSecondary: Dp,
    val textFieldSpacingSmall: Dp,
    val textFieldSpacingMedium: Dp,
    val textFieldSpacingLarge: Dp,
    val cornerRadiusPrimary: Dp,
    val cornerRadiusSecondary: Dp,
    val cornerRadiusDialog: Dp,
    val strokeWidthPrimary: Dp,
    val strokeWidthSecondary: Dp,
    val dividerPrimary: Dp,
    val dividerSecondary: Dp,
    val checkboxSize: Dp,
    val appLogoLarge: Dp = 152.dp,
    val appLogoNormal: Dp,
    val appLogoSmall: Dp = 40.dp,
    val driverImageSize: Dp,
    val pinCodeSize: Dp,
    val pinCodeViewSize: Dp,
    val tripDetailMapviewSize: Dp,
    val itemNewsFeedHeight: Dp,
    val itemPartnersHeight: Dp,
    val itemMenuHeight: Dp,
    val ratingStarSmall: Dp = 24.dp,
    val ratingStarNormal: Dp = 40.dp,
    val addressIndicatorsSize: Dp = 6.dp,
    val counterSize: Dp = 24.dp,
    val tabIndicatorSize: Dp = 5.dp,
    val fabSize: Dp = 48.dp,
    val animationViewSize: Dp = 48.dp
)
