package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * One stop's row in the manual reordering list: its number as shown, then its name and short
 * address. A dragged row is drawn faded.
 */
internal class InlineMapStopComposer(
    private val trackingStop: StopListItem,
    private val isDragged: Boolean
) {

    @Composable
    fun Compose() {
        val stop = trackingStop.trackingStop
        Row(
            modifier = Modifier.fillMaxWidth().alpha(if (isDragged) 0.6f else 1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = trackingStop.expectedSeq.toString(), style = MaterialTheme.typography.h6)
            Spacer(Modifier.width(16.dp))
            Column {
                Text(text = stop.displayName, maxLines = 1, overflow = TextOverflow.Ellipsis)
                stop.address?.shortDisplay?.let {
                    Text(
                        text = listOfNotNull(it.line1, it.line2, it.postcode).joinToString(", "),
                        color = GarnoFenAppTheme.colors.textSecondary,
                        style = MaterialTheme.typography.body2,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
