/*
 * Renders the scrolling content of the dialog that asks whether the imported file's first line is
 * a header row or a stop. The isCurrentlyNamedHeaders flag picks one of two wordings for the
 * opening explanation and for the closing warning. That way the text describes the current setting
 * and what switching it would cost. The caller supplies the first line already formatted as text
 * and owns the scroll state. The elements stack top to bottom, separated by fixed-height spacers.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * Scrollable body of the "include first line?" dialog. Explains the current setting,
 * shows the first line of the file and warns that the header mappings will be lost.
 */
@Composable
internal fun FirstLineHeaderDialogBody(
    scrollState: ScrollState,
    isCurrentlyNamedHeaders: Boolean,
    firstRowAsMessage: String,
) {
    // The scroll state is passed in rather than created here, so the caller keeps the scroll
    // position across recompositions of this body. A long first line or a small screen can then
    // scroll instead of being clipped.
    Column(
        modifier = Modifier.verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The padding gives this empty Spacer its 24 dp height. Each later Spacer works the same
        // way.
        Spacer(Modifier.padding(top = 24.dp))

        // When the flag is true, the line is described as a header row. When it is false, it is
        // described as a stop, and the text explains why a header row might be wanted.
        Text(
            text = if (isCurrentlyNamedHeaders) {
                "The first line of the file is currently set up as a Header row.\n" +
                        "This means that it will not be imported as a stop, and instead is " +
                        "used as the titles of each column of data."
            } else {
                "The first line of the file is currently set to be imported as a Stop.\n" +
                        "However, it is common for the first line of a file to be a list of " +
                        "column names, and the \"real\" data starts on the second line.\n" +
                        "If this is the case for your file then we can ignore the first line " +
                        "of data and use it as a \"header row\" instead."
            },
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            style = GarnoFenAppTheme.typography
                .body
                .normal,
        )

        Spacer(Modifier.padding(top = 12.dp))

        Text(
            text = "This is the first line of your file:",
            modifier = Modifier
                .align(Alignment.Start),
            style = GarnoFenAppTheme.typography
                .label
                .normal,
        )

        Spacer(Modifier.padding(top = 8.dp))

        // The first line is shown exactly as the caller formatted it, in the secondary text
        // colour, so it stands apart from the surrounding instructions.
        Text(
            text = firstRowAsMessage,
            modifier = Modifier
                .align(Alignment.Start),
            color = GarnoFenAppTheme.colors
                .textSecondary,
            style = GarnoFenAppTheme.typography
                .value
                .normal,
        )

        Spacer(Modifier.padding(top = 8.dp))

        Text(
            text = "Is this the data for an actual Stop, or is it just column names?",
            modifier = Modifier
                .align(Alignment.Start),
            color = GarnoFenAppTheme.colors
                .textPrimary,
            style = GarnoFenAppTheme.typography
                .label
                .normal,
        )

        Spacer(Modifier.padding(top = 8.dp))

        // The modifier order matters here. The background is applied before the padding, so the
        // warning colour fills the full width and the text sits 8 dp inside that coloured shape.
        // If padding came first, the colour would shrink inward and leave an uncoloured margin.
        // Both wordings warn that the current header mappings are lost.
        Text(
            text = if (isCurrentlyNamedHeaders) {
                "If you stop using this line as a Header and include it as a Stop, " +
                        "then the header mappings you have currently set will be lost."
            } else {
                "If you stop using this line as a Stop and include it as a Header, " +
                        "then the header mappings you have currently set will be lost."
            },
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Start)
                .background(
                    GarnoFenAppTheme.colors
                        .warning,
                    GarnoFenAppTheme.shapes
                        .medium
                )
                .padding(8.dp),
            textAlign = TextAlign.Center,
            color = GarnoFenAppTheme.colors
                .textOnContainer,
            style = GarnoFenAppTheme.typography
                .label
                .normal,
        )
    }
}
