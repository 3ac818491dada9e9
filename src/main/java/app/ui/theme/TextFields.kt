/*
 * Builds a four-cell SMS code entry row in Compose, plus the outlined decoration and cursor brush
 * its cells use. SmsValidationCodeView keeps the entered characters in one remembered list. Each
 * BasicTextField shows the character at its own index, edits that list, and moves focus between
 * cells through a matching FocusRequester. Accepted edits report the joined code through
 * onValueUpdate, a completed fourth digit also through onFilled, and a clear request through
 * onFieldClear. OutlinedTextFieldDecorationBox and textFieldCursor draw each cell from the theme's
 * colors, dimens and shapes.
 */
package app.ui.theme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OutlinedTextFieldDecorationBox(
	text: String,
	default: @Composable () -> Unit,
	interactionSource: MutableInteractionSource
) {
	// The box is single line with zero content padding and no error state. The border's focused
	// and unfocused color and thickness come from the theme, so a focused cell differs only in its
	// outline.
	TextFieldDefaults.OutlinedTextFieldDecorationBox(
		value = text,
		innerTextField = default,
		enabled = true,
		singleLine = true,
		visualTransformation = VisualTransformation.None,
		interactionSource = interactionSource,
		contentPadding = TextFieldDefaults.outlinedTextFieldPadding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
		border = {
			TextFieldDefaults.BorderBox(
				enabled = true,
				isError = false,
				interactionSource = interactionSource,
				colors = TextFieldDefaults.outlinedTextFieldColors(
					focusedBorderColor = getColors().borderFocused,
					unfocusedBorderColor = getColors().borderUnfocused
				),
				shape = appShapes.textField,
				focusedBorderThickness = getDimens().borderThicknessFocused,
				unfocusedBorderThickness = getDimens().borderThickness
			)
		}
	)
}

@Composable
fun SmsValidationCodeView(
	prefilledCode: String,
	clearCode: Boolean,
	onFilled: (String) -> Unit,
	onValueUpdate: (String) -> Unit,
	onFieldClear: (String) -> Unit,
) {

	// One list backs all four cells. A non-digit taken from prefilledCode stays in the list and
	// counts toward its size, but its cell displays as empty.
	val codeState = remember {
		mutableStateOf(prefilledCode.toList())
	}

	// Remembered so each cell keeps the same FocusRequester and interaction source across
	// recompositions; index i pairs requester, source and cell.
	val focusRequesterList = remember {
		mutableListOf<FocusRequester>().apply {
			for (i in 0 until 4) {
				add(FocusRequester())
			}
		}
	}

	val interactionSourceList = remember {
		mutableListOf<MutableInteractionSource>().apply {
			for (i in 0 until 4) {
				add(MutableInteractionSource())
			}
		}
	}

	Row(
		modifier = Modifier
			.fillMaxWidth()
			.wrapContentHeight()
			.padding(start = getDimens().screenPadding, top = getDimens().screenPadding, end = getDimens().screenPadding)
	) {
		for (i in 0 until 4) {
			if (i == 0 && clearCode) {
				// Keyed on Unit, this runs when the branch enters composition, so a clear happens
				// once each time clearCode turns true, not on every recomposition.
				LaunchedEffect(Unit) {
					codeState.value = emptyList()
					focusRequesterList.getOrNull(0)?.requestFocus()
					onFieldClear(codeState.value.joinToString(""))
				}
			}
			BasicTextField(
				value = if (codeState.value.getOrNull(i)?.isDigit() == true) codeState.value.getOrNull(i).toString() else "",
				onValueChange = {
					if (focusRequesterList[i].freeFocus()) {
						// Edits apply only when freeFocus on this cell returns true. The list is
						// copied so that assigning it gives the state a new list.
						val codeList = codeState.value.toMutableList()
						// An empty value is a deletion: the cell's character is removed, later
						// characters shift left, and focus steps back one cell. At cell 0,
						// getOrNull(-1) is null, so focus stays put.
						if (it == "") {
							if (codeState.value.size > i) {
								codeList.removeAt(i)
								codeState.value = codeList
								focusRequesterList.getOrNull(i - 1)?.requestFocus()
							}
						} else {
							// A cell that already holds a character takes the first character of
							// the new value. An empty cell accepts only a digit, which is appended
							// at the end of the list.
							if (codeState.value.size > i) {
								codeList[i] = it.getOrNull(0) ?: ' '
								codeState.value = codeList
							} else if (it.getOrNull(0)?.isDigit() == true) {
								codeList.add(it.getOrNull(0) ?: ' ')
								codeState.value = codeList
								// Focus moves to the next empty cell; once all four are filled the
								// full code is reported, e.g. "1234".
								focusRequesterList.getOrNull(codeList.size)?.requestFocus() ?: onFilled(codeState.value.joinToString(""))
							}
						}
						// Runs after every edit that passed freeFocus, even when the list is
						// unchanged, e.g. reporting "12" while two cells are filled.
						onValueUpdate(codeState.value.joinToString(""))
					}
				},
				modifier = Modifier
					.width(getDimens().codeFieldWidth)
					.focusRequester(focusRequesterList[i])
					.semantics {
						// Cells are described by 1-based position, "1" to "4".
						contentDescription = (i + 1).toString()
					},
				textStyle = getStyles().title.copy(
					color = getColors().textPrimary,
					textAlign = TextAlign.Left,
					lineHeight = 36.sp
				),
				keyboardOptions = KeyboardOptions(
					keyboardType = KeyboardType.Phone,
					imeAction = ImeAction.Done,
				),
				interactionSource = interactionSourceList[i],
				cursorBrush = textFieldCursor(),
				decorationBox = {
					OutlinedTextFieldDecorationBox(
						text = if (codeState.value.getOrNull(i)?.isDigit() == true) codeState.value.getOrNull(i).toString() else "",
						default = it,
						interactionSource = interactionSourceList[i]
					)
				}
			)

			// call it for the first element at the start
			if (i == 0) {
				// Requests focus on the first cell once, when the row first composes.
				LaunchedEffect(Unit) {
					focusRequesterList[0].requestFocus()
				}
			}

			// custom spacing between digits
			if (i != 3) {
				// Spacers follow cells 0 to 2 only, giving three gaps between four cells.
				CustomSpacer(
					horizontal = getDimens().codeFieldSpacing
				)
			}
		}
	}
}

@Composable
fun textFieldCursor(): Brush {
	// Both stops use the same color, so the gradient paints the cursor in one solid color.
	return Brush.verticalGradient(
		0.0f to getColors().textPrimary,
		1.0f to getColors().textPrimary,
	)
}
