package app.ui.theme

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Also the value read when no dimensions have been provided.
 */
val compactDimens: AppDimensions = AppDimensions(
    spacingTiny = 6.dp,
    spacingExtraSmall = 8.dp,
    spacingSmall = 10.dp,
    spacingMediumSmall = 14.dp,
    spacingMedium = 16.dp,
    spacingMediumLarge = 24.dp,
    spacingLarge = 32.dp,
    spacingExtraLarge = 48.dp,
    spacingOnboarding = 24.dp,
    spacingLoginScreen = 32.dp,
    spacingMonumental = 40.dp,
    spacingModalBottomSheetTop = 56.dp,
    strokeExtraSmall = 4.dp,
    strokeExtraLarge = 66.dp,
    iconSize = 56.dp,
    iconSmallSize = 48.dp,
    mainButtonHeight = 58.dp,
    btnHeight = 64.dp,
    dividerThickness = 2.dp,
    appbarIconPadding = 8.dp,
    appbarTextPadding = 12.dp,
    iconTextSpacing = 8.dp,
    indicatorIconSpacing = 6.dp,
    iconIndicatorHorizontalOffset = 12.dp,
    strokeThin = 1.dp,
    strokeMedium = 1.5.dp,
    strokeOutline = 1.dp,
    strokeHairline = 0.5.dp,
    dateTimeMinimumWidth = 32.dp,
    dateTimeMaximumWidth = 80.dp,
    btnWidth = 80.dp,
    labelWidth = 48.dp,
    labelHeight = 240.dp,
    labelWidthIcon = 358.dp,
    textFieldHeight = 140.dp,
    profilePictureSize = 174.dp,
    calloutHeight = 54.dp
)

/**
 * Most spacing and size tokens are smaller than in compactDimens, e.g. spacingMedium 14dp versus
 * 16dp; stroke, divider and app bar tokens are equal.
 */
val expandedDimens: AppDimensions = AppDimensions(
    spacingTiny = 4.dp,
    spacingExtraSmall = 6.dp,
    spacingSmall = 8.dp,
    spacingMediumSmall = 12.dp,
    spacingMedium = 14.dp,
    spacingMediumLarge = 20.dp,
    spacingLarge = 28.dp,
    spacingExtraLarge = 36.dp,
    spacingOnboarding = 20.dp,
    spacingLoginScreen = 28.dp,
    spacingMonumental = 24.dp,
    spacingModalBottomSheetTop = 32.dp,
    strokeExtraSmall = 3.dp,
    strokeExtraLarge = 64.dp,
    iconSize = 52.dp,
    iconSmallSize = 40.dp,
    mainButtonHeight = 52.dp,
    btnHeight = 58.dp,
    dividerThickness = 2.dp,
    appbarIconPadding = 8.dp,
    appbarTextPadding = 12.dp,
    iconTextSpacing = 8.dp,
    indicatorIconSpacing = 6.dp,
    iconIndicatorHorizontalOffset = 12.dp,
    strokeThin = 1.dp,
    strokeMedium = 1.5.dp,
    strokeOutline = 1.dp,
    strokeHairline = 0.5.dp,
    dateTimeMinimumWidth = 32.dp,
    dateTimeMaximumWidth = 72.dp,
    btnWidth = 72.dp,
    labelWidth = 36.dp,
    labelHeight = 186.dp,
    labelWidthIcon = 240.dp,
    textFieldHeight = 134.dp,
    profilePictureSize = 154.dp,
    calloutHeight = 52.dp
)

/**
 * The current dimension tokens; defaults to [compactDimens] when nothing
 * has been provided.
 */
val LocalDimensDefault = staticCompositionLocalOf { compactDimens }

/**
 * Spacer of the given height, by default the theme's small spacing.
 */
@Composable
fun CustomSpacer(height: Dp = dimens.spacingSmall) {
    // The default height comes from dimens: 10dp when it is compactDimens, 8dp when it is
    // expandedDimens.
    Spacer(modifier = Modifier.height(height))
}

/**
 * Provides [appDimensions] to [content] through [LocalDimensDefault].
 */
@Composable
fun ProvideDimens(appDimensions: AppDimensions, content: @Composable () -> Unit) {
    // remember has no key, so the first appDimensions is kept at this call site; passing a
    // different value on recomposition does not change what content sees.
    val dimensions = remember { appDimensions }
    // Since the local is static, providing a new value recomposes all of content, not only its
    // readers.
    CompositionLocalProvider(LocalDimensDefault provides dimensions, content = content)
}
