/*
 * Holds a Jetpack Compose color theme as one object: each color is passed once to the constructor
 * and kept as a read-only property backed by its own snapshot state. A second set of getter-only
 * properties gives role names that read straight through to those stored colors, so several UI
 * roles share one value. No member changes a color after construction. To vary a theme, copy
 * builds a fresh instance from this one plus any overrides.
 */
package app.ui.theme

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

@Stable
class AppColors2(
    primary: Color,
    primaryVariant: Color,
    secondary: Color,
    surface: Color,
    error: Color,
    onPrimary: Color,
    onSecondary: Color,
    onSurface: Color,
    onError: Color,
    backgroundPrimary: Color,
    backgroundSecondary: Color,
    backgroundTertiary: Color,
    backgroundTextFieldAddress: Color,
    backgroundFavAddressIcon: Color,
    backgroundFavAddressDivider: Color,
    backgroundDivider: Color,
    textPrimary: Color,
    textSecondary: Color,
    textTertiary: Color,
    iconTintPrimary: Color,
    iconTintSecondary: Color,
    iconTintRating: Color,
    iconTintMobilePay: Color,
    iconTintVisa: Color,
    iconTintDankort: Color,
    iconTintClearText: Color,
    iconTintClose: Color,
    strokePrimary: Color,
    strokeSecondary: Color,
    strokeTertiary: Color,
    strokeTextFieldFocused: Color,
    strokeIconClose: Color,
    strokeTripRoute: Color,
    pickerSelectorColor: Color,
    lightState: Boolean,
) {

    // Main
    public val primary: Color by mutableStateOf(primary)
    /**
     * Each property is a val delegated to mutableStateOf, so no setter exists and the state holder
     * cannot be reached from outside. The constructor value is the only one this instance ever
     * holds.
     */
    public val primaryVariant: Color by mutableStateOf(primaryVariant)
    public val secondary: Color by mutableStateOf(secondary)
    public val surface: Color by mutableStateOf(surface)
    public val error: Color by mutableStateOf(error)
    public val onPrimary: Color by mutableStateOf(onPrimary)
    public val onSecondary: Color by mutableStateOf(onSecondary)
    public val onSurface: Color by mutableStateOf(onSurface)
    /**
     * The white alias below also reads onError, so changing onError changes both.
     */
    public val onError: Color by mutableStateOf(onError)

    // Backgrounds
    public val backgroundPrimary: Color by mutableStateOf(backgroundPrimary)
    /**
     * Background colors are kept separately here. The role aliases below read only
     * backgroundPrimary and backgroundTertiary.
     */
    public val backgroundSecondary: Color by mutableStateOf(backgroundSecondary)
    public val backgroundTertiary: Color by mutableStateOf(backgroundTertiary)
    public val backgroundTextFieldAddress: Color by mutableStateOf(backgroundTextFieldAddress)
    public val backgroundFavAddressIcon: Color by mutableStateOf(backgroundFavAddressIcon)
    public val backgroundFavAddressDivider: Color by mutableStateOf(backgroundFavAddressDivider)
    /**
     * backgroundDivider and backgroundFavAddressDivider are independent values, and neither has an
     * alias.
     */
    public val backgroundDivider: Color by mutableStateOf(backgroundDivider)

    // Texts
    public val textPrimary: Color by mutableStateOf(textPrimary)
    /**
     * textPrimary also drives secondaryButtonContent, so a copy that changes it recolors that
     * button's content too.
     */
    public val textSecondary: Color by mutableStateOf(textSecondary)
    public val textTertiary: Color by mutableStateOf(textTertiary)

    // Icon Tints
    public val iconTintPrimary: Color by mutableStateOf(iconTintPrimary)
    /**
     * These tints feed no alias, except that iconTintPrimary backs iconTint.
     */
    public val iconTintSecondary: Color by mutableStateOf(iconTintSecondary)
    public val iconTintRating: Color by mutableStateOf(iconTintRating)
    public val iconTintMobilePay: Color by mutableStateOf(iconTintMobilePay)
    public val iconTintVisa: Color by mutableStateOf(iconTintVisa)
    public val iconTintDankort: Color by mutableStateOf(iconTintDankort)
    public val iconTintClearText: Color by mutableStateOf(iconTintClearText)
    public val iconTintClose: Color by mutableStateOf(iconTintClose)

    // Stroke
    public val strokePrimary: Color by mutableStateOf(strokePrimary)
    /**
     * strokeSecondary backs borderUnfocused, and strokeTextFieldFocused backs borderFocused. The
     * other strokes are read only under their own names.
     */
    public val strokeSecondary: Color by mutableStateOf(strokeSecondary)
    public val strokeTertiary: Color by mutableStateOf(strokeTertiary)
    public val strokeTextFieldFocused: Color by mutableStateOf(strokeTextFieldFocused)
    public val strokeIconClose: Color by mutableStateOf(strokeIconClose)
    public val strokeTripRoute: Color by mutableStateOf(strokeTripRoute)

    // Extra
    public val pickerSelectorColor: Color by mutableStateOf(pickerSelectorColor)
    /**
     * Filled from the constructor's lightState. copy passes its isLight argument as the last
     * positional argument, which lands in lightState.
     */
    public val isLight: Boolean by mutableStateOf(lightState)

    // The same colors under the names the screens read
    public val background: Color get() = backgroundPrimary
    /**
     * Aliases store nothing; each read calls the source getter again, so it always matches the
     * source property on the same instance.
     */
    public val bgScreenPrimary: Color get() = backgroundPrimary
    /**
     * background, bgScreenPrimary, content and sheetBackground all read backgroundPrimary, so
     * overriding backgroundPrimary in copy moves all four at once.
     */
    public val content: Color get() = backgroundPrimary
    public val sheetBackground: Color get() = backgroundPrimary
    /**
     * Example: copy(primary = X) gives an instance whose primary, brandPrimary, switchChecked and
     * primaryButtonBackground all return X, while every other color equals this instance's.
     */
    public val brandPrimary: Color get() = primary
    public val switchChecked: Color get() = primary
    public val primaryButtonBackground: Color get() = primary
    public val primaryButtonContent: Color get() = onPrimary
    /**
     * The disabled button background is taken from primaryVariant, not from a color of its own.
     */
    public val primaryButtonDisabledBackground: Color get() = primaryVariant
    public val secondaryButtonContent: Color get() = textPrimary
    /**
     * The close button's three colors come from three different groups: background, stroke and
     * icon tint.
     */
    public val closeButtonBackground: Color get() = backgroundTertiary
    public val closeButtonBorder: Color get() = strokeIconClose
    public val closeButtonContent: Color get() = iconTintClose
    public val iconTint: Color get() = iconTintPrimary
    /**
     * The focused and unfocused borders are two separate stroke colors, so each can be changed
     * alone.
     */
    public val borderFocused: Color get() = strokeTextFieldFocused
    public val borderUnfocused: Color get() = strokeSecondary
    public val popUpRed: Color get() = error
    /**
     * copy has no parameters for aliases; change white through onError. copy passes its arguments
     * by position, so a new color must be added at the same place in the constructor, the copy
     * parameters and the argument list.
     */
    public val white: Color get() = onError

    // Returns a new instance, taking any color not given from this one
    public fun copy(
        primary: Color = this.primary,
        primaryVariant: Color = this.primaryVariant,
        secondary: Color = this.secondary,
        surface: Color = this.surface,
        error: Color = this.error,
        onPrimary: Color = this.onPrimary,
        onSecondary: Color = this.onSecondary,
        onSurface: Color = this.onSurface,
        onError: Color = this.onError,
        backgroundPrimary: Color = this.backgroundPrimary,
        backgroundSecondary: Color = this.backgroundSecondary,
        backgroundTertiary: Color = this.backgroundTertiary,
        backgroundTextFieldAddress: Color = this.backgroundTextFieldAddress,
        backgroundFavAddressIcon: Color = this.backgroundFavAddressIcon,
        backgroundFavAddressDivider: Color = this.backgroundFavAddressDivider,
        backgroundDivider: Color = this.backgroundDivider,
        textPrimary: Color = this.textPrimary,
        textSecondary: Color = this.textSecondary,
        textTertiary: Color = this.textTertiary,
        iconTintPrimary: Color = this.iconTintPrimary,
        iconTintSecondary: Color = this.iconTintSecondary,
        iconTintRating: Color = this.iconTintRating,
        iconTintMobilePay: Color = this.iconTintMobilePay,
        iconTintVisa: Color = this.iconTintVisa,
        iconTintDankort: Color = this.iconTintDankort,
        iconTintClearText: Color = this.iconTintClearText,
        iconTintClose: Color = this.iconTintClose,
        strokePrimary: Color = this.strokePrimary,
        strokeSecondary: Color = this.strokeSecondary,
        strokeTertiary: Color = this.strokeTertiary,
        strokeTextFieldFocused: Color = this.strokeTextFieldFocused,
        strokeIconClose: Color = this.strokeIconClose,
        strokeTripRoute: Color = this.strokeTripRoute,
        pickerSelectorColor: Color = this.pickerSelectorColor,
        isLight: Boolean = this.isLight,
    ): AppColors2 = AppColors2(
        primary,
        primaryVariant,
        secondary,
        surface,
        error,
        onPrimary,
        onSecondary,
        onSurface,
        onError,
        backgroundPrimary,
        backgroundSecondary,
        backgroundTertiary,
        backgroundTextFieldAddress,
        backgroundFavAddressIcon,
        backgroundFavAddressDivider,
        backgroundDivider,
        textPrimary,
        textSecondary,
        textTertiary,
        iconTintPrimary,
        iconTintSecondary,
        iconTintRating,
        iconTintMobilePay,
        iconTintVisa,
        iconTintDankort,
        iconTintClearText,
        iconTintClose,
        strokePrimary,
        strokeSecondary,
        strokeTertiary,
        strokeTextFieldFocused,
        strokeIconClose,
        strokeTripRoute,
        pickerSelectorColor,
        isLight,
    )
}
