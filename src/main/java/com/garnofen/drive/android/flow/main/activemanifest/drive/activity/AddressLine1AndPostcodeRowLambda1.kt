/*
 * Renders the address-line-one part of an address row as composable content. invoke passes the row
 * scope, composer and change flags to drawAddressLine1. That method either emits AddressLine1Text,
 * using the captured style and the address's first line, or jumps past the group when skipping is
 * allowed. Both itemStyle and displayAddress are fixed when the object is built and are read on
 * each composition.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.StopStyle
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class AddressLine1AndPostcodeRowLambda1(
    private val itemStyle: StopStyle,
    private val displayAddress: ShortDisplayAddress,
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    private fun drawAddressLine1(rowScope: RowScope, composer: Composer, changed: Int) {
        // Skips recomposition when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0x51) != 16 || !composer.skipping) {
            // The start and end trace calls wrap only the AddressLine1Text call, so the traced
            // span covers that one child.
            if (isTraceInProgress()) {
                traceEventStart(
                    636812768, changed, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.AddressLine1AndPostcodeRow.<anonymous> (StopActivityComposer.kt:150)",
                )
            }
            (@Composable {
            StopActivityComposer.AddressLine1Text(
                itemStyle = itemStyle,
                text = displayAddress.line1,
            )
            } as (Composer, Int) -> Unit)(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the content already emitted for this group instead of calling AddressLine1Text
            // again.
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        drawAddressLine1(p1, p2, p3)
    }
}
