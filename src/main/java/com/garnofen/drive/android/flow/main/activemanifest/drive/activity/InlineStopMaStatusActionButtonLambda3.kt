package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import app.core.StopActionHandler
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StopItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Click handler that marks the stop skipped, then runs the optional follow-up.
 */
internal class InlineStopMaStatusActionButtonLambda3(
    private val actionHandler: StopActionHandler,
    private val stopItem: StopItem,
    private val onPostClick: (() -> Unit)?,
) : Lambda<Unit>(0), Function0<Unit> {
    private fun runAction() {
        // The status change runs before onPostClick, so the follow-up sees the updated stop.
        actionHandler.markSkipped(stopItem.stop())
        if (onPostClick != null) {
            onPostClick.invoke()
        }
    }

    override fun invoke() {
        runAction()
    }
}
