/*
 * Holds two shared composable lambdas for a status dialog, each made by ComposableLambdas.create
 * under the same key its body passes to ComposerKt.X. lambda1 takes a ColumnScope and shows
 * SrForm.pageTitle with the maStatusCreator_title string. lambda2 takes an AnimatedVisibilityScope
 * and a string resource id, and it shows SrForm.textLink with the string that id resolves to.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.action

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import app.core.ComposableLambdas
import app.core.StringResources

object `ComposableSingletons$MaStatusActionEventDialogKt` {
    val lambda1: Function3<*, *, *, *> = ComposableLambdas.create(-231054539, false, Lambda1)
    val lambda2: Function4<*, *, *, *, *> = ComposableLambdas.create(-499537190, false, Lambda2)

    internal object Lambda1 : (ColumnScope, Composer, Int) -> Unit {

        override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
            // When changed and 81 equals 16 and composer.t() returns true, only composer.B() runs
            // and no title is shown.
            if ((changed and 81) == 16 && composer.t()) {
                composer.B()
            } else {
                if (ComposerKt.M()) {
                    ComposerKt.X(-231054539, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.action.ComposableSingletons\$MaStatusActionEventDialogKt.lambda-1.<anonymous> (MaStatusActionEventDialog.kt:169)")
                }
                // The title text is looked up through StringResources.get on each pass through
                // this branch, and SrForm.zero shifted left by 3 is passed as the flag argument.
                SrForm.pageTitle(StringResources.get(com.garnofen.drive.R.string.maStatusCreator_title, composer, 0), composer, SrForm.zero shl 3)
                if (ComposerKt.M()) {
                    ComposerKt.W()
                }
            }
        }
    }

    internal object Lambda2 : (AnimatedVisibilityScope, Int, Composer, Int) -> Unit {

        /**
         * Unlike Lambda1, no test on changed comes before the body, so every call reaches
         * StringResources.get and SrForm.textLink.
         */
        override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, textRes: Int, composer: Composer, changed: Int) {
            if (ComposerKt.M()) {
                ComposerKt.X(-499537190, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.action.ComposableSingletons\$MaStatusActionEventDialogKt.lambda-2.<anonymous> (MaStatusActionEventDialog.kt:296)")
            }
            // The flag for the string lookup is changed shr 3 and 14; for example, changed = 16
            // gives 2 and 14 = 2.
            SrForm.textLink(StringResources.get(textRes, composer, changed shr 3 and 14), null, null, 0L, composer, SrForm.zero shl 12, 14)
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        }
    }
}
