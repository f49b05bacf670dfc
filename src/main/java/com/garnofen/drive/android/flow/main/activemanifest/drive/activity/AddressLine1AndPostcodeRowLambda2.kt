/*
 * Renders the postcode part of the same address row. invoke hands its arguments to
 * drawAddressLine2, which emits ProminentPostcodeText only when the LocationStatus says postcodes
 * are shown and the address has a non-blank postcode. In every other case it emits nothing. When
 * the inputs are unchanged and the composer allows skipping, the whole body is bypassed.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.StopStyle
import app.core.LocationStatus
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class AddressLine1AndPostcodeRowLambda2(
    private val displayAddress: ShortDisplayAddress,
    private val addressDisplayFormat: LocationStatus,
    private val itemStyle: StopStyle,
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    private fun drawAddressLine2(rowScope: RowScope, composer: Composer, changed: Int) {
        // Skips recomposition when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    500785471, changed, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.AddressLine1AndPostcodeRow.<anonymous> (StopActivityComposer.kt:157)",
                )
            }
            // The postcode is read once into a local so that the null check below smart-casts it
            // to a non-null String for ProminentPostcodeText.
            val postcode = displayAddress.postcode
            // Both conditions must hold. For example, a postcode of "  " or null draws nothing
            // even when showPostcode() is true, and a real postcode draws nothing when it is
            // false.
            if (addressDisplayFormat.showPostcode() && !postcode.isNullOrBlank()) {
                (@Composable {
                StopActivityComposer.ProminentPostcodeText(
                    itemStyle,
                    postcode,
                )
                } as (Composer, Int) -> Unit)(composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        drawAddressLine2(p1, p2, p3)
    }
}
