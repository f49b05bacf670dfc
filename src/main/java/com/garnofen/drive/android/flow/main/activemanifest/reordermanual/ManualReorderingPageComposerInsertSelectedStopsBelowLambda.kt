/*
 * Predicate over stop list items that returns true when an item's tracking-stop id, rewrapped as
 * an ActivityId, is in the set of stop ids captured for moving; invoke only forwards to belowStop.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import com.garnofen.drive.android.flow.main.activemanifest.reordermanual.StopListItem as StopItemViewState

internal class ManualReorderingPageComposerInsertSelectedStopsBelowLambda(private val  `stopIdsToMove`: Set<ActivityId>): Lambda<Boolean>(1), Function1<StopItemViewState, Boolean> {
  override fun invoke(stopItemViewState: StopItemViewState) = belowStop(stopItemViewState)
  fun belowStop(stopItemViewState: StopItemViewState): Boolean {
    return stopIdsToMove.contains(ActivityId(stopItemViewState.trackingStop.id.value))
  }
}
