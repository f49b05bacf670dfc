/*
 * Supplies the stop card body. Unless its group is skipped, it remembers a MinimizeCardAction
 * bound to the shared isMinimized state, which sets that state to true when invoked. It passes
 * this action, together with the date config, StopItem, address format, expansion flag and the
 * done, in-progress, status-event and unfinish handlers, to
 * UpcomingActivityCardRenderer.renderStopCard. The flag word for that call is packed from dirty
 * and dirty1.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.MutableState
import app.core.LocationStatus
import app.core.ManifestDateConfig
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/**
 * Renders the content of the upcoming stop card
 */
internal class StopContentRenderer(
    private val manifestDateConfig: ManifestDateConfig,
    private val activity: ActiveManifestActivityItem.StopItem,
    private val addressDisplayFormat: LocationStatus,
    private val isExpanded: Boolean,
    private val onShowMoreClick: Function0<Unit>,
    private val isMinimized: MutableState<Boolean>,
    private val dirty: Int,
    private val onClickDone: Function0<Unit>,
    private val onClickSetInProgress: Function0<Unit>,
    private val onClickLaunchMaStatusEvent: Function0<Unit>,
    private val onClickUnfinish: Function0<Unit>,
    private val dirty1: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        drawStopContent(p1, p2)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun drawStopContent(composer: Composer, changed: Int) {
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -937739063, changed, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingStopCard.<anonymous> (UpcomingActivityCardRenderer.kt:199)"
                )
            }
            // Minimize handler is remembered and recreated only when isMinimized changes
            composer.startReplaceableGroup(1157296644)
            // The holder passed in is what gets compared, so a different MutableState instance
            // forces a new handler. This call must stay before rememberedValue because slots are
            // read in order.
            val isMinimizedChanged = composer.changed(isMinimized)
            var onShowMoreCallback = composer.rememberedValue()
            // Composer.Empty means nothing was stored yet, as on the first composition, so a
            // handler is created then too.
            if (isMinimizedChanged || onShowMoreCallback === Composer.Empty) {
                onShowMoreCallback = MinimizeCardAction(isMinimized)
                composer.updateRememberedValue(onShowMoreCallback)
            }
            // The group must close on this path so the slot table stays balanced before
            // renderStopCard emits its own groups.
            composer.endReplaceableGroup()
            // The flag word is 584 plus fields moved from dirty (bits 13 to 15 into 10 to 12, 22
            // to 24 into 13 to 15, 25 to 27 into 19 to 21, 28 to 30 into 22 to 24) and from dirty1
            // shifted up 24 (bits 1 to 3 into 25 to 27, 4 to 6 into 28 to 30). For example, dirty1
            // = 2 adds 33554432.
            UpcomingActivityCardRenderer.renderStopCard(
                manifestDateConfig,
                activity,
                addressDisplayFormat,
                isExpanded,
                onShowMoreClick,
                onShowMoreCallback as Function0<Unit>,
                onClickDone,
                onClickSetInProgress,
                onClickLaunchMaStatusEvent,
                onClickUnfinish,
                composer,
                (584
                        or (dirty shr 3 and 7168).let { it }
                        or (dirty shr 9 and 57344).let { it }
                        or (dirty shr 6 and 3670016).let { it }
                        or (dirty shr 6 and 29360128)
                        or ((dirty1 shl 24).let { it }
                        and 234881024)
                        or (dirty1 shl 24 and 1879048192)),
                6
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

}
