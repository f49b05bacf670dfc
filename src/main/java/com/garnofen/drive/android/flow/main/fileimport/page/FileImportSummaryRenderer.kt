/*
 * Draws the import result summary card: a "Summary" heading followed by three label-and-value rows
 * for imported rows, geocoded stops and non-geocoded stops. The renderer is built with the three
 * counts and two text styles, and renderSummary reads only those fields and the app theme. It
 * derives the non-geocoded count from the imported and geocoded counts. That derived count decides
 * whether a warning icon appears in the last row.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.Spacing
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * Holds the counts the caller passes in. titleTextStyle styles the left-hand labels and
 * valueTextStyle styles the right-hand fractions.
 */
internal class FileImportSummaryRenderer(
    private val totalRowsImported: Int,
    private val totalRowsGeocoded: Int,
    private val titleTextStyle: TextStyle,
    private val totalFileRows: Int,
    private val valueTextStyle: TextStyle
) {
    @Composable
    fun renderSummary() {
        // The non-geocoded count is imported minus geocoded. For example, 10 imported and 7
        // geocoded give 3, so hasGeocodeErrors is true. Zero, or a negative result when geocoded
        // exceeds imported, leaves the flag false.
        val nonGeocodedLocationsCount = totalRowsImported - totalRowsGeocoded
        val hasGeocodeErrors = nonGeocodedLocationsCount > 0
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Summary",
                color = GarnoFenAppTheme.colors.onSurface,
                style = GarnoFenAppTheme.typography.titleMedium.regular
            )
            // Each row uses SpaceBetween across the full width, which puts the label at the left
            // edge and the fraction at the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "Imported rows",
                    color = GarnoFenAppTheme.colors.onSurfaceVariant,
                    style = titleTextStyle
                )
                // Shows imported rows out of all rows in the file. For example, 10 of 12 renders
                // as "10/12".
                Text(
                    text = "$totalRowsImported/$totalFileRows",
                    color = GarnoFenAppTheme.colors.onSurfaceVariant,
                    style = valueTextStyle
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "Geocoded stops",
                    color = GarnoFenAppTheme.colors.onSurfaceVariant,
                    style = titleTextStyle
                )
                // The denominator here is the imported count, not the file row count, so 7
                // geocoded of 10 imported renders as "7/10".
                Text(
                    text = "$totalRowsGeocoded/$totalRowsImported",
                    color = GarnoFenAppTheme.colors.onSurfaceVariant,
                    style = valueTextStyle
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "Non Geocoded stops",
                    color = GarnoFenAppTheme.colors.onSurfaceVariant,
                    style = titleTextStyle
                )
                // The nested Row keeps the optional icon and the fraction together as one group at
                // the right end of the row.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Warning icon only when some imported rows could not be geocoded
                    if (hasGeocodeErrors) {
                        Icon(
                            painter = painterResource(com.garnofen.drive.R.drawable.ic_warning_triangle),
                            contentDescription = null,
                            modifier = Modifier.size(17.dp),
                            tint = GarnoFenAppTheme.colors.warning
                        )
                        // The 4.dp gap sits inside the condition, so no leading space is left when
                        // the icon is hidden.
                        Spacer(Modifier.width(4.dp))
                    }
                    // For 3 non-geocoded of 10 imported this shows "3/10". The line height is set
                    // to 17.sp, the same number as the icon's 17.dp size.
                    Text(
                        text = "$nonGeocodedLocationsCount/$totalRowsImported",
                        color = GarnoFenAppTheme.colors.onSurfaceVariant,
                        style = valueTextStyle.copy(lineHeight = 17.sp)
                    )
                }
            }
        }
    }
}
