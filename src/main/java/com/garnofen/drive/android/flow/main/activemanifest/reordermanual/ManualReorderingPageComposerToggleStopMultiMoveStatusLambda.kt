/*
 * Predicate that is true for any stop list item whose stopKey equals the stopKey of the item
 * captured at construction; invoke forwards to isStop, and two distinct items sharing a key both
 * match.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import com.garnofen.drive.android.flow.main.activemanifest.reordermanual.StopListItem as StopItemViewState

internal class ManualReorderingPageComposerToggleStopMultiMoveStatusLambda(private val  `stopViewState`: StopItemViewState): Lambda<Boolean>(1), Function1<StopItemViewState, Boolean> {
  override fun invoke(it: StopItemViewState) = isStop(it)
  fun isStop(it: StopItemViewState): Boolean {
    return it.stopKey == stopViewState.stopKey
  }
}
