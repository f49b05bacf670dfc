/*
 * Click handler that marks the given stop IN_PROGRESS through the StopActionHandler, then runs
 * onPostClick if one was supplied. The callback runs only after setStopStatus returns, so an
 * exception there skips it.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import shared.StopActionHandler
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StopItem
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class InlineStopMaStatusActionButtonLambda1(
    private val actionHandler: StopActionHandler,
    private val stopItem: StopItem,
    private val onPostClick: (() -> Unit)?,
) : Lambda<Unit>(0), Function0<Unit> {
    private fun runAction() {
        actionHandler.setStopStatus(stopItem, MaStatusCode.IN_PROGRESS)
        if (onPostClick != null) {
            onPostClick.invoke()
        }
    }

    override fun invoke() {
        runAction()
    }
}
