/*
 * Draws one stop entry: a divider followed by UpcomingActivityCardRenderer.stopItemRow for the
 * held stopItem and onShowMoreClick. invoke forwards to renderStopItem, so an instance serves as a
 * (dd, Composer, Int) -> Unit lambda. The ComposerKt.X and W calls are both gated by
 * ComposerKt.M().
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.material.DividerKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import app.core.dd

internal class StopCardItemContent(
  private val stopItem: com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StopItem,
  private val onShowMoreClick: () -> Unit,
  private val dirty: Int,
) : Function3<dd, Composer, Int, kotlin.Unit> {
  override fun invoke(scope: dd, composer: Composer, flags: Int) {
    renderStopItem(scope, composer, flags)
  }

  fun renderStopItem(scope: dd, composer: Composer, flags: Int) {
    if (ComposerKt.M()) {
      ComposerKt.X(
        -896851636,
        flags,
        -1,
        "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.StopCardContent.<anonymous>.<anonymous> (UpcomingActivityCardRenderer.kt:605)",
      )
    }
    DividerKt.a(
      null,
      0L,
      0.0f,
      0.0f,
      composer,
      0,
      15,
    )
    // The flag is ((dirty shr 9) and 112) or 392, so dirty 8192 gives 16 or 392 = 408.
    com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.stopItemRow(
      stopItem,
      onShowMoreClick,
      composer,
      (dirty shr 9) and 112 or 392,
    )
    if (ComposerKt.M()) {
      ComposerKt.W()
    }
  }
}
