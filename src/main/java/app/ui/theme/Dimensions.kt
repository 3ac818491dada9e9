/*
 * Defines two fixed sets of dimension tokens and a static composition local that hands one set to
 * composables, falling back to the compact set when no provider is above. ProvideDimens installs a
 * chosen set for a subtree, and AppTheme.dimens reads it back through the same local.
 * AppDimensions stores only base tokens in its constructor, and its body properties are getters
 * over those tokens, so every screen-facing name follows whichever set is current. CustomSpacer
 * turns one of two sizes into a fixed-size Spacer.
 */
package app.ui.theme

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.Dimens as dimens

/**
 * The fallback set, used whenever no ProvideDimens is above the reader; for example spacingMedium
 * is 16.dp here, so paddingDefault, screenPadding and iconSpacing all resolve to 16.dp.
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
 * Eleven tokens keep the compact values: divider, both appbar paddings, icon-text spacing,
 * indicator spacing and offset, the thin, medium, outline and hairline strokes, and the minimum
 * date-time width. Every other token is smaller here, e.g. spacingMedium is 14.dp against 16.dp
 * and spacingMonumental is 24.dp against 40.dp.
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
fun CustomSpacer(height: Dp = dimens.spacingSmall, horizontal: Dp? = null) {
    // A non-null horizontal wins, and the spacer then gets only that width while the height
    // argument is not used, so CustomSpacer(height = 16.dp, horizontal = 8.dp) gives an 8.dp-wide
    // spacer; otherwise only the height is set. The default height comes from the imported Dimens
    // object, not from LocalDimensDefault.
    Spacer(modifier = if (horizontal != null) Modifier.width(horizontal) else Modifier.height(height))
}

/**
 * Provides [appDimensions] to [content] through [LocalDimensDefault].
 */
@Composable
fun ProvideDimens(appDimensions: AppDimensions, content: @Composable () -> Unit) {
    // remember has no key, so the instance from the first composition at this call site is kept,
    // and a recomposition that passes a different AppDimensions still provides that first instance
    // while this call stays in the composition.
    val dimensions = remember { appDimensions }
    // Because the local is created with staticCompositionLocalOf, a change in the provided value
    // recomposes the whole content rather than only the places that read it.
    CompositionLocalProvider(LocalDimensDefault provides dimensions, content = content)
}

/**
 * The theme's dimension tokens, in the shape compactDimens and expandedDimens are built with; the
 * names after the constructor are the ones the screens read, each one of these tokens.
 */
data class AppDimensions(
    val spacingTiny: Dp,
    val spacingExtraSmall: Dp,
    val spacingSmall: Dp,
    val spacingMediumSmall: Dp,
    val spacingMedium: Dp,
    val spacingMediumLarge: Dp,
    val spacingLarge: Dp,
    val spacingExtraLarge: Dp,
    val spacingOnboarding: Dp,
    val spacingLoginScreen: Dp,
    val spacingMonumental: Dp,
    val spacingModalBottomSheetTop: Dp,
    val strokeExtraSmall: Dp,
    val strokeExtraLarge: Dp,
    val iconSize: Dp,
    val iconSmallSize: Dp,
    val mainButtonHeight: Dp,
    val btnHeight: Dp,
    val dividerThickness: Dp,
    val appbarIconPadding: Dp,
    val appbarTextPadding: Dp,
    val iconTextSpacing: Dp,
    val indicatorIconSpacing: Dp,
    val iconIndicatorHorizontalOffset: Dp,
    val strokeThin: Dp,
    val strokeMedium: Dp,
    val strokeOutline: Dp,
    val strokeHairline: Dp,
    val dateTimeMinimumWidth: Dp,
    val dateTimeMaximumWidth: Dp,
    val btnWidth: Dp,
    val labelWidth: Dp,
    val labelHeight: Dp,
    val labelWidthIcon: Dp,
    val textFieldHeight: Dp,
    val profilePictureSize: Dp,
    val calloutHeight: Dp
) {
    /**
     * Each property from here down is a getter with no backing field, so it returns the current
     * value of one base token, and copy(), equality and hashing involve only the constructor
     * tokens. For example spacingXs is 8.dp in compactDimens and 6.dp in expandedDimens.
     */
    val spacingXs: Dp get() = spacingExtraSmall
    val spacingSm: Dp get() = spacingSmall
    val spacingMd: Dp get() = spacingMedium
    val spacingXl: Dp get() = spacingExtraLarge
    val smallSpace: Dp get() = spacingSmall
    val normalSpace: Dp get() = spacingMedium
    val xxLargeSpace: Dp get() = spacingExtraLarge
    val spaceTallest: Dp get() = spacingMonumental
    val paddingDefault: Dp get() = spacingMedium
    val paddingMedium: Dp get() = spacingMedium
    /**
     * paddingLarge, commonMarginSpace, screenPaddingTop, screenPaddingBottom, titleSpacing and
     * sheetTopPadding all map to spacingMediumLarge: 24.dp in the compact set and 20.dp in the
     * expanded set.
     */
    val paddingLarge: Dp get() = spacingMediumLarge
    val paddingXLarge: Dp get() = spacingLarge
    val paddingXXLarge: Dp get() = spacingExtraLarge
    val commonPadding: Dp get() = spacingMedium
    val commonMarginSpace: Dp get() = spacingMediumLarge
    val bottomMargin: Dp get() = spacingLarge
    val screenPadding: Dp get() = spacingMedium
    val screenPaddingHorizontal: Dp get() = spacingMedium
    val screenPaddingTop: Dp get() = spacingMediumLarge
    val screenPaddingBottom: Dp get() = spacingMediumLarge
    val horizontalPadding: Dp get() = spacingMedium
    val bottomPadding: Dp get() = spacingLarge
    val titleSpacing: Dp get() = spacingMediumLarge
    val contentPaddingVertical: Dp get() = spacingSmall
    val rowVerticalPadding: Dp get() = spacingSmall
    val switchStartPadding: Dp get() = spacingSmall
    val iconSpacing: Dp get() = spacingMedium
    val buttonSpacing: Dp get() = spacingSmall
    val secondaryButtonSpacing: Dp get() = spacingSmall
    val buttonTextPadding: Dp get() = spacingMedium
    /**
     * Follows mainButtonHeight (58.dp or 52.dp), not btnHeight (64.dp or 58.dp).
     */
    val buttonHeight: Dp get() = mainButtonHeight
    val sheetHorizontalPadding: Dp get() = spacingMedium
    val sheetTopPadding: Dp get() = spacingMediumLarge
    val sheetBottomPadding: Dp get() = spacingLarge
    /**
     * The corner radius reuses the medium spacing token, so it changes along with that spacing:
     * 16.dp compact, 14.dp expanded.
     */
    val sheetCornerRadius: Dp get() = spacingMedium
    val closeButtonPadding: Dp get() = spacingMedium
    val closeButtonBorderWidth: Dp get() = strokeThin
    /**
     * Tracks spacingExtraSmall: 8.dp compact, 6.dp expanded.
     */
    val radiusNormal: Dp get() = spacingExtraSmall
    val borderThickness: Dp get() = strokeThin
    val borderThicknessFocused: Dp get() = strokeMedium
    /**
     * Follows iconSize: 56.dp compact, 52.dp expanded.
     */
    val codeFieldWidth: Dp get() = iconSize
    val codeFieldSpacing: Dp get() = spacingMedium
    val imageSizeLarge: Dp get() = profilePictureSize
    /**
     * The only value not drawn from a constructor token: it is 152.dp in both sets and does not
     * change with ProvideDimens.
     */
    val logoWidth: Dp get() = 152.dp
}
