/*
 * Defines a set of text styles that all start from one base style, and shares a chosen set with
 * composables through a static composition local. The variant styles are default expressions that
 * copy an earlier parameter. So passing a custom body1, for example 15.sp, also gives body1Medium
 * and body1Bold 15.sp unless they are passed too.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

data class AppTypography(
    val headline: TextStyle = TextStyleDefaults.base().copy(
        fontSize = 36.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 40.sp
    ),
    val subHeadline: TextStyle = TextStyleDefaults.base().copy(
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 38.sp
    ),
    val heading: TextStyle = TextStyleDefaults.base().copy(
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
    ),
    val title: TextStyle = TextStyleDefaults.base().copy(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 28.sp
    ),
    val subTitle: TextStyle = TextStyleDefaults.base().copy(
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    ),
    val subTitleBold: TextStyle = subTitle.copy(
        fontWeight = FontWeight.Bold
    ),
    val body1: TextStyle = TextStyleDefaults.base().copy(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp
    ),
    val body1Medium: TextStyle = body1.copy(
        fontWeight = FontWeight.Medium,
    ),
    val body1Bold: TextStyle = body1.copy(
        fontWeight = FontWeight.Bold,
    ),
    val body2: TextStyle = TextStyleDefaults.base().copy(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 20.sp
    ),
    val body2Medium: TextStyle = body2.copy(
        fontWeight = FontWeight.Medium,
    ),
    val caption: TextStyle = TextStyleDefaults.base().copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 16.sp
    ),
    val captionMedium: TextStyle = caption.copy(
        fontWeight = FontWeight.Medium,
    )
) {
    // A getter rather than a constructor parameter, so it always follows the current body1 and is
    // left out of equals and copy.
    val textBody: TextStyle get() = body1
}

object TextStyleDefaults {
    /**
     * Builds a new style on each call that sets only the font family, leaving size, weight and
     * line height unspecified for the copies above to fill.
     */
    fun base(): TextStyle = TextStyle(fontFamily = FontFamily.Default)
}

/**
 * The typography of screens 420dp wide or less, see appTheme.
 */
val typographyDefaults = AppTypography()

/**
 * Readers with no provider above them get a fresh AppTypography() equal to typographyDefaults;
 * being static, a changed value recomposes the whole provided content.
 */
val localTypography = staticCompositionLocalOf { AppTypography() }

@Composable
fun ProvideTypography(style: AppTypography, content: @Composable () -> Unit) {
    // The style applies only inside content; outside it, readers see the enclosing value or the
    // default.
    CompositionLocalProvider(localTypography provides style, content = content)
}
