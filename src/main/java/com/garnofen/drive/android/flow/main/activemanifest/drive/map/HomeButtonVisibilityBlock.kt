/*
 * Emits the home button by calling the controller's showHomeButton with a plain Modifier; the
 * visibility scope argument is never read. MapOverlayLayerContent wraps it with
 * ComposableLambdas.composableLambda under key 1707684172, the same number passed to ComposerKt.X
 * here. It then hands the wrapped block to AnimatedVisibilityKt.e together with the negation of
 * isFollowingDriver.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier

import app.core.VisibilityScope

/**
 * VisibilityScope.() -> Unit in MapOverlayLayer — shows the home button.
 */
internal class HomeButtonVisibilityBlock(
    private val controller: ActiveManifestMapController
) : Function3<VisibilityScope, Composer, Int, Unit> {

    override fun invoke(animatedVisibilityScope: VisibilityScope, composer: Composer, changed: Int) {
        if (ComposerKt.M()) {
            ComposerKt.X(1707684172, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.map.ActiveManifestMapController.MapOverlayLayer.<anonymous>.<anonymous>.<anonymous> (ActiveManifestMapController.kt:476)")
        }
        this.controller.showHomeButton(Modifier, composer, 70)
        if (ComposerKt.M()) {
            ComposerKt.W()
        }
    }
}
