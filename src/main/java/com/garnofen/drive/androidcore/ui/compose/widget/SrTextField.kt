/*
 * Wraps a Material OutlinedTextField so that gaining focus scrolls the field into view. A
 * remembered BringIntoViewRequester is attached to the modifier chain, and the focus listener
 * launches a coroutine in the composition's scope that waits and then asks that requester to
 * scroll. The field is fully controlled: it shows the given value and reports each edit through
 * onValueChange.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SrTextField(
    value: String,
    modifier: Modifier = Modifier,
    hint: String = "",
    singleLine: Boolean = true,
    onValueChange: (String) -> Unit,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    backgroundColor: Color = GarnoFenAppTheme.colors.inputBackground,
    focusRequester: FocusRequester = FocusRequester(),
    shape: Shape = GarnoFenAppTheme.shapes.small,
    textStyle: TextStyle = GarnoFenAppTheme.typography.body.regular,
    enabled: Boolean = true,
    borderColor: Color = GarnoFenAppTheme.colors.outline,
    imeAction: ImeAction = ImeAction.Default,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
) {
    // Remembered so the same requester stays attached to this field across recompositions, which
    // lets bringIntoView target this field.
    val relocationRequester = remember { BringIntoViewRequester() }
    // Coroutines launched here are cancelled when the field leaves composition, which also stops a
    // pending delayed scroll.
    val coroutineScope = rememberCoroutineScope()
    // Int.MAX_VALUE places no cap on lines, and the value is recomputed only when singleLine
    // changes.
    val maxLines = remember(singleLine) { if (singleLine) 1 else Int.MAX_VALUE }
    // The hint is always passed as the placeholder, the keyboard is always a text keyboard with
    // autocorrect off, and only the background and unfocused border colors override the outlined
    // defaults.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .focusRequester(focusRequester)
            .bringIntoViewRequester(relocationRequester)
            .onFocusChanged {
                // The listener also fires on focus loss, so it checks isFocused. Each focus gain
                // launches a separate coroutine.
                if (it.isFocused) {
                    // Give the keyboard time to appear before scrolling the field into view
                    coroutineScope.launch {
                        delay(200)
                        // Suspends until the scroll request completes, so it runs after the 200 ms
                        // delay in the same coroutine.
                        relocationRequester.bringIntoView()
                    }
                }
            },
        enabled = enabled,
        textStyle = textStyle,
        placeholder = {
            Text(hint)
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = capitalization,
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Text,
            imeAction = imeAction
        ),
        singleLine = singleLine,
        maxLines = maxLines,
        shape = shape,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            backgroundColor = backgroundColor,
            unfocusedBorderColor = borderColor
        )
    )
}
