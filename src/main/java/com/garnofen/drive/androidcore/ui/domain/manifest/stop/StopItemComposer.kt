/*
 * Draws parts of a manifest stop row: a status-coloured stop number badge, a one-line address, and
 * a stops heading with a count. The badge colour comes from ManifestStopStyles by MaStatusCode,
 * and the address takes its colour from the caller's StopColorScheme.
 */
package com.garnofen.drive.androidcore.ui.domain.manifest.stop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import app.core.ManifestStopStyles
import common.SrDimensions
import common.StopColorScheme
import com.garnofen.drive.R
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

object StopItemComposer {

    @Composable
    fun StopNumber(
        stopNumber: Int,
        maStatusCode: MaStatusCode,
        modifier: Modifier = Modifier
    ) {
        // The style is chosen per status code, passing the composer and a zero change mask
        // explicitly.
        val itemColor = ManifestStopStyles.INSTANCE.getStopStyle(maStatusCode, currentComposer, 0)
        // The caller's modifier comes first, so its padding lands outside the fixed 36 dp square,
        // while the 6 dp padding sits inside the coloured background.
        Text(
            text = "#$stopNumber",
            modifier = Modifier.then(modifier).size(36.dp).background(
                color = itemColor.primaryColor,
                shape = RoundedCornerShape(SrDimensions.cornerRadiusMedium)
            ).padding(6.dp),
            color = Color.White,
            textAlign = TextAlign.Center
        )
    }

    @Composable
    fun AddressLine1(
        displayAddress: ShortDisplayAddress,
        stopColorScheme: StopColorScheme,
        modifier: Modifier = Modifier,
        textAlign: TextAlign? = TextAlign.Start
    ) {
        // One line with an ellipsis keeps long addresses from growing the row; textAlign may be
        // null, which leaves the style's alignment in place.
        Text(
            text = displayAddress.line1,
            modifier = modifier.padding(horizontal = 4.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = GarnoFenAppTheme.typography.textStyles.addressLine,
            color = stopColorScheme.textColor,
            textAlign = textAlign,
        )
    }

    @Composable
    fun rememberStopsTitleWithStopCount(count: Int): String {
        val ignore = stringResource(R.string.stops)
        // stringResource is composable, so it runs outside remember; the title is rebuilt only
        // when count changes, e.g. 3 gives the stops label followed by " (3)".
        return remember(count) {
            "$ignore ($count)"
        }
    }
}
