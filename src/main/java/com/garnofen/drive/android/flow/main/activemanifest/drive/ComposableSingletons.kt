/*
 * Holds one shared composable lambda, lambda1, made by ComposableLambdas.create under the key
 * 855679999, which is the same key Lambda1 passes to ComposerKt.X. Lambda1 emits no content; its
 * body consists only of composer and ComposerKt calls.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import app.core.ComposableLambdas

object `ComposableSingletons$ActiveManifestPageComposerKt` {
    val lambda1: Function2<*, *, *> = ComposableLambdas.create(855679999, false, Lambda1)

    internal object Lambda1 : (Composer, Int) -> Unit {

        override fun invoke(composer: Composer, changed: Int) {
            if ((changed and 11) == 2 && composer.t()) {
                composer.B()
            } else {
                // Both branches draw nothing; this branch only brackets with X and W when
                // ComposerKt.M() returns true.
                if (ComposerKt.M()) {
                    ComposerKt.X(855679999, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.ComposableSingletons\$ActiveManifestPageComposerKt.lambda-1.<anonymous> (ActiveManifestPageComposer.kt:282)")
                }
                if (ComposerKt.M()) {
                    ComposerKt.W()
                }
            }
        }
    }
}
