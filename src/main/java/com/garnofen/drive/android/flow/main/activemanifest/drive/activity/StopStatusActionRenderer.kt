/*
 * Picks the action row shown under the stop card from currentStatus and wires it to one of four
 * click callbacks. FINISHED and CANCELLED share one branch, and any other value draws nothing.
 * Colours are read from GarnoFenAppTheme.colors and labels from string resources. The flag word
 * each call receives is cut out of dirty with a shift and a mask that differ per branch.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Composer
import androidx.compose.animation.AnimatedVisibilityScope
import app.core.StringResources
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode

/**
 * Renders the action row for the stop card based on the current status.
 * 
 * Renders different actions depending on the status:
 * - PENDING: "start this stop" action
 * - IN_PROGRESS: done and status event actions
 * - FINISHED/CANCELLED: "unfinish" action
 */
internal class StopStatusActionRenderer(
    private val onClickSetInProgress: () -> Unit,
    private val dirty: Int,
    private val onClickDone: () -> Unit,
    private val onClickLaunchMaStatusEvent: () -> Unit,
    private val onClickUnfinish: () -> Unit,
) : Function4<AnimatedVisibilityScope, MaStatusCode, Composer, Int, Unit> {
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        currentStatus: MaStatusCode,
        composer: Composer,
        changed: Int,
    ) = renderStatusAction(animatedVisibilityScope, currentStatus, composer, changed)

    private fun renderStatusAction(
        scope: AnimatedVisibilityScope,
        currentStatus: MaStatusCode,
        composer: Composer,
        changed: Int,
    ) {
        if (ComposerKt.M()) {
            ComposerKt.X(-652327428, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.StopCardContent.<anonymous>.<anonymous> (UpcomingActivityCardRenderer.kt:615)")
        }
        when (currentStatus) {
            MaStatusCode.PENDING -> {
                composer.e(-1023442345)
                // Flags: (dirty shr 9) and 0xe000 moves dirty bits 22-24 to bits 13-15, then
                // 0x30000 sets bits 16 and 17. For example, dirty 0x1C00000 gives 0xE000, and
                // 0xE000 or 0x30000 = 0x3E000.
                UpcomingActivityCardRenderer.renderDataRow(
                    backgroundColor = GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stable).startActionBackground(),
                    contentColor = GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stable).startActionContent(),
                    labelText = StringResources.stringResource(R.string.start_this_stop, composer, 0),
                    centered = false,
                    onClick = onClickSetInProgress,
                    composer,
                    (dirty shr 9) and 0xe000 or 0x30000,
                    8
                )
                composer.M()
            }
            MaStatusCode.IN_PROGRESS -> {
                composer.e(-1023441872)
                // (dirty shr 21) and 0x70 takes dirty bits 25-27 to bits 4-6, (dirty shr 18) and
                // 0xe takes bits 19-21 to bits 1-3, and 0x180 sets bits 7 and 8. For example,
                // dirty 0xE380000 yields 0x70 or 0x18E = 0x1FE.
                UpcomingActivityCardRenderer.renderInProgressActions(
                    onClickDone = onClickDone,
                    onClickLaunchMaStatusEvent = onClickLaunchMaStatusEvent,
                    composer,
                    (dirty shr 21) and 0x70 or ((dirty shr 18) and 0xe or 0x180)
                )
                composer.M()
            }
            // Here (dirty shr 15) and 0xe000 moves dirty bits 28-30 to bits 13-15 before 0x30000
            // is added, so the two renderDataRow calls read different parts of dirty.
            MaStatusCode.FINISHED, MaStatusCode.CANCELLED -> {
                composer.e(-1023441516)
                UpcomingActivityCardRenderer.renderDataRow(
                    backgroundColor = GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stable).unfinishActionBackground(),
                    contentColor = GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stable).unfinishActionContent(),
                    labelText = StringResources.stringResource(R.string.unfinish_action, composer, 0),
                    centered = false,
                    onClick = onClickUnfinish,
                    composer,
                    (dirty shr 15) and 0xe000 or 0x30000,
                    8
                )
                composer.M()
            }
            else -> {
                // Any other status calls e with its own key and then M with nothing between, so no
                // row is drawn.
                composer.e(-1023441073)
                composer.M()
            }
        }
        if (ComposerKt.M()) {
            ComposerKt.W()
        }
    }
}
