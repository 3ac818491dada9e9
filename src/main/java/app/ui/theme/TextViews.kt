/*
 * Composable text helpers that draw a string resource or a literal string centered, with
 * horizontal padding from Dimens and a style from Styles recolored to textPrimary. The two
 * ColorSpan variants build an annotated string whose last character is a period in
 * pickerSelectorColor. ClickSpanSubTitle tags only its trailing span, so taps on the leading text
 * are ignored. All colors, sizes and styles come through the Colors, Dimens and Styles getters
 * defined in Theme.kt.
 */
package app.ui.theme

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

/**
 * withEndSpan is a string resource id. Its text is drawn in textPrimary and followed by a period
 * in pickerSelectorColor, so a resource reading "Welcome" shows as "Welcome." with a differently
 * colored dot.
 */
@Composable
fun ColorSpanHeadline(withEndSpan:Int){
    val titleString = buildAnnotatedString {
        withStyle(style = SpanStyle(color = Colors.textPrimary)) {
            append(stringResource(withEndSpan))
        }
        withStyle(style = SpanStyle(color = Colors.pickerSelectorColor)) {
            append(".")
        }
    }

    val textModifier = Modifier.padding(start = Dimens.spacingExtraLarge,
        end = Dimens.spacingExtraLarge,
        top = Dimens.spacingSmall)

    val style = Styles.headline.copy(color = Colors.textPrimary)

    Text(text = titleString,
            modifier = textModifier,
            textAlign = TextAlign.Center,
            style = style)
}

/**
 * -1 marks "no resource". In that case the literal text is shown instead, so calling this with
 * both defaults renders only the colored ".".
 */
@Composable
fun ColorSpanSubHeadline(text: String = "", withEndSpan:Int = -1){

    val titleString = buildAnnotatedString {
        withStyle(style = SpanStyle(color = Colors.textPrimary)) {
            // A resource id other than -1 takes precedence over text, even when text is non-empty.
            append(if (withEndSpan != -1) stringResource(withEndSpan) else text)
        }
        withStyle(style = SpanStyle(color = Colors.pickerSelectorColor)) {
            append(".")
        }
    }

    val textModifier = Modifier.padding(start = Dimens.spacingExtraLarge,
        end = Dimens.spacingExtraLarge)

    val style = Styles.subHeadline.copy(color = Colors.textPrimary)

    Text(text = titleString,
        modifier = textModifier,
        textAlign = TextAlign.Center,
        style = style)
}

/**
 * Uses the same -1 rule as ColorSpanSubHeadline but adds no trailing period. fillMaxWidth gives
 * the text the full row, so TextAlign.Center centers it across the screen.
 */
@Composable
fun SubHeadline(text:String = "", withStringRes:Int = -1){
    val titleString = if (withStringRes != -1) stringResource(withStringRes) else text
    val modifier = Modifier.fillMaxWidth().padding(start = Dimens.spacingExtraLarge,
        end = Dimens.spacingExtraLarge)
    val style = Styles.subHeadline.copy(color = Colors.textPrimary)
    Text(text = titleString, modifier = modifier, textAlign = TextAlign.Center, style = style )
}

/**
 * Shorthand that passes a resource id to SubTitleNormal.
 */
@Composable
fun BodyText(res: Int) = SubTitleNormal(withStringRes = res)

@Composable
fun SubTitleNormal(text:String = "", withStringRes:Int = -1){
    val titleString = if (withStringRes != -1) stringResource(withStringRes) else text
    val modifier = Modifier.padding(start = Dimens.spacingExtraLarge,
        end = Dimens.spacingExtraLarge,
        top = Dimens.spacingMedium)

    val style = Styles.subTitle.copy(color = Colors.textPrimary)

    Text(text = titleString,
            modifier = modifier,
            textAlign = TextAlign.Center,
            style = style)
}

@Composable
fun ClickSpanSubTitle(stringValue:String,
                      clickableString:String,
                      onClick: () -> Unit){

    val annotatedString = buildAnnotatedString {
        append(stringValue)

        // Tags the range that starts here with "ReadMore". The annotation value is empty because
        // the click handler only checks that the tag is present.
        pushStringAnnotation(tag = "ReadMore", annotation = "")
        withStyle(
            SpanStyle(
                color = Colors.textPrimary,
                textDecoration = TextDecoration.Underline,
            )
        ) {
            append(clickableString)
        }
        // Closes the tagged range, so only clickableString carries the tag.
        pop()
    }


    val modifier = Modifier.padding(start = Dimens.spacingExtraLarge,
        end = Dimens.spacingExtraLarge, top = Dimens.spacingMedium).fillMaxWidth()
    val style = Styles.subTitle.copy(color = Colors.textPrimary, textAlign = TextAlign.Center)

    ClickableText(
        text = annotatedString,
        style = style,
        modifier = modifier,
        onClick = { offset ->

            // Only clicks on the annotated span trigger the callback
            annotatedString
                .getStringAnnotations(tag = "ReadMore", start = offset, end = offset)
                .firstOrNull()?.let {

                    onClick()
                }

        },
    )
}
