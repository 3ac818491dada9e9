/*
 * Defines two fixed palettes, light and dark, and makes them available to Compose code through a
 * composition local. The private colors are passed by position into ColorPalette instances. The
 * day and night getters expose those palettes, and black and accent expose two of the raw colors.
 * LocalAppColors falls back to the light palette. ProvideAppColors installs a remembered copy of a
 * given palette for its content, so LocalAppColors reads inside that content see the copy.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors2 as ColorPalette

private val Black = Color(0xFF2BAB65)
private val Transparent = Color(0x332BAB65)
private val BlackBackground = Color(0xFF000000)
private val White = Color(0xFFFFFFFF)

private val Red = Color(0xFFF7F7F7)
private val Gray = Color(0xFFF1F2F4)
private val colorG = Color(0x66FFFFFF)
private val colorH = Color(0x33FFFFFF)

private val colorI = Color(0xFF717171)
private val colorJ = Color(0xFFD9D9DA)
private val colorK = Color(0xFFA0A0A8)
private val colorL = Color(0xFF747480)
private val colorM = Color(0x8CD9D9D9)
private val colorN = Color(0xFFFF5050)

private val colorO = Color(0xFFE2231A)

private val colorP = Color(0xFF1D1F20)
private val colorQ = Color(0xFF242628)

private val Accent = Color(0xFF303336)

private val colorS = Color(0xFF5A78FF)
private val colorT = Color(0xFF17191A)
private val colorU = Color(0xFF1A1F71)
private val colorV = Color(0xFFB1B2B2)
private val colorW = Color(0x403B3A39)

/**
 * Arguments are positional, so their order must match the ColorPalette constructor. Both palettes
 * pass 34 colors and then a Boolean, which is true here and false in DarkColors.
 */
private val LightColors: ColorPalette = ColorPalette(
    Black,
    Transparent,
    BlackBackground,
    White,
    colorN,
    White,
    White,
    BlackBackground,
    White,
    White,
    Gray,
    White,
    Red,
    Gray,
    Gray,
    colorM,
    BlackBackground,
    colorI,
    BlackBackground,
    BlackBackground,
    colorI,
    colorJ,
    colorS,
    colorU,
    colorO,
    colorI,
    BlackBackground,
    BlackBackground,
    colorJ,
    colorJ,
    BlackBackground,
    colorJ,
    BlackBackground,
    colorK,
    true,
)

/**
 * This uses the same slot order as LightColors. Slots 1, 2, 5, 6, 9, 16 and 25 hold the same
 * values in both palettes, and every other slot differs.
 */
private val DarkColors: ColorPalette = ColorPalette(
    Black,
    Transparent,
    White,
    colorQ,
    colorN,
    White,
    BlackBackground,
    White,
    White,
    colorP,
    colorP,
    Accent,
    colorQ,
    Accent,
    colorT,
    colorM,
    White,
    colorI,
    colorI,
    White,
    colorK,
    colorI,
    White,
    White,
    colorO,
    colorJ,
    colorK,
    White,
    Accent,
    colorQ,
    colorI,
    Accent,
    Black,
    colorL,
    false,
)

/**
 * Because the local is static, providing a new value recomposes the whole subtree under the
 * provider. Any read outside a ProvideAppColors gets the light palette.
 */
val LocalAppColors = staticCompositionLocalOf<ColorPalette> { day }

/**
 * These are plain getters over the private values. Buttons.kt reads black and accent directly, so
 * those two colors ignore whichever palette is provided.
 */
val black get() = BlackBackground
val accent get() = Accent
val night get() = DarkColors
val day get() = LightColors

@Composable
fun ProvideAppColors(
    appColors: ColorPalette,
    content: @Composable () -> Unit,
) {
    // remember is keyed on appColors, so a new palette argument replaces the kept copy while this
    // call stays in composition.
    val values = remember(appColors) {
        appColors.copy()
    }
    CompositionLocalProvider(
        LocalAppColors provides values,
        content = content
    )
}
