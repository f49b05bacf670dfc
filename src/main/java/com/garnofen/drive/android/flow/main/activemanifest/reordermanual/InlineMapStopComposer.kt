/*
 * Renders one row of the manual reorder list, reading the stop and its shown position from the
 * StopListItem it is built with. It keeps no state of its own: the caller supplies isDragged and
 * the optional insertBelow callback, and the callback runs only when the row's button is pressed.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * One stop's row in the manual reordering list: its number as shown, then its name and short
 * address, and the insert-below button when the row has one. A dragged row is drawn faded.
 */
internal class InlineMapStopComposer(
    private val trackingStop: StopListItem,
    private val isDragged: Boolean,
    private val insertBelow: (() -> Unit)? = null
) {

    @Composable
    fun Compose() {
        // trackingStop here is the list item; its own trackingStop field is the app.core Stop
        // whose name and address are drawn.
        val stop = trackingStop.trackingStop
        Row(
            modifier = Modifier.fillMaxWidth().alpha(if (isDragged) 0.6f else 1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // expectedSeq is shown exactly as given, so the caller decides where numbering starts.
            Text(text = trackingStop.expectedSeq.toString(), style = MaterialTheme.typography.h6)
            Spacer(Modifier.width(16.dp))
            // The weighted column takes the width left over after the number and the button, so a
            // long name is cut off with an ellipsis instead of pushing the button out of the row.
            Column(Modifier.weight(1f)) {
                Text(text = stop.displayName, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The address line appears only when the stop has a short address. Null parts are
                // dropped, so line1 "5 Elm Rd", no line2 and postcode "AB1" show as "5 Elm Rd,
                // AB1".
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
            // Without a callback no button is drawn at all.
            insertBelow?.let {
                IconButton(onClick = it) {
                    Icon(painterResource(R.drawable.ic_vertical_align_bottom), "Insert below", Modifier.size(18.dp))
                }
            }
        }
    }
}
