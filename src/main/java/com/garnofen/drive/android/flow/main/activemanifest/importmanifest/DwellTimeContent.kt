/*
 * Composable slot content that shows a dwell-time string as a single caption-styled text, centred
 * horizontally across the full available width.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class DwellTimeContent(
    private val dwellTime: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The column fills the width so that CenterHorizontally has room to centre the text; a
        // column that only wrapped the text would leave the centring with no visible effect.
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Uses the caption style of the current MaterialTheme with only the font size changed
            // to 13sp, and adds 4dp of padding on every side.
            Text(
                dwellTime,
                Modifier.padding(4.dp),
                style = androidx.compose.material.MaterialTheme.typography.caption.copy(fontSize = 13.sp)
            )
        }
    }
}
