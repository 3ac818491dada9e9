/*
 * Wraps dialog content in a full-width column with only its top corners rounded, coloured and
 * padded from the theme's getDimens and getColors values.
 */
package app.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

/**
 * Body of a bottom dialog: a close button at the top end, which calls [onSkip], above the content,
 * centred on the sheet background.
 */
@Composable
fun InfoDialogLayout(
    onSkip: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Clip precedes background so the fill follows the rounded corners; padding follows it, so the
    // padded band is painted too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = getDimens().sheetCornerRadius,
                    topEnd = getDimens().sheetCornerRadius
                )
            )
            .background(getColors().sheetBackground)
            .padding(top = getDimens().sheetTopPadding, bottom = getDimens().sheetBottomPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // End alignment overrides the column's centring for this button alone.
        CloseButton(modifier = Modifier.align(Alignment.End), onClick = onSkip)
        // Content centres horizontally unless it aligns itself.
        content()
    }
}
