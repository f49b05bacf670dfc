/*
 * Holds ten prebuilt composable lambdas that supply fixed content for an edit-stop page:
 * string-resource labels (done, address, contact name, phone number, from time, until time, custom
 * notes, tracking number) and two identical icons. Each lambda is created once through
 * ComposableLambdas.create with its own numeric key and is kept in a @JvmField var, and a matching
 * getter returns whatever that field holds. All ten follow the same sequence. They test the
 * changed bits together with composer.t(), then either emit their content inside a
 * ComposerKt.M()-guarded X/W pair or call composer.B() instead. They capture no outside values, so
 * the single instance per field can be passed to any caller.
 */
package com.garnofen.drive.android.flow.main.manifest

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import app.core.Alignment
import app.core.ComposableLambdas
import app.core.Dp
import app.core.IconResolver
import app.core.IconTheme
import androidx.compose.foundation.layout.RowScope
import app.core.Sp
import app.core.StringResources
import com.garnofen.drive.R

// Composable lambdas of the edit stop page; each one skips its content when nothing changed and the composer may skip.
object `ComposableSingletons$BaseEditStopPageControllerKt` {
    /**
     * This is the only lambda here that receives a RowScope, and the scope is never read, so the
     * text comes out the same in any row. The key -730787529 given to create is repeated in the
     * ComposerKt.X call below, so change both together.
     */
    @JvmField
    var `lambda-1`: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.create(-730787529, false) { rowScope: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 0x10 || !composer.t()) {
            // Reached when changed and 0x51 is not 0x10, or when composer.t() is false. For
            // example, changed = 0x10 masks to 0x10 and the result depends on t(), while changed =
            // 0x11 masks to 0x11 and always gets here. The mask is 0x51 here, unlike the 0x0B used
            // by the other nine lambdas.
            if (ComposerKt.M()) {
                // The trace call runs only when ComposerKt.M() returns true; its label string
                // names this lambda and its enclosing source location.
                ComposerKt.X(-730787529, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-1.<anonymous> (BaseEditStopPageController.kt:123)"
                )
            }

            // Shows the done label with every styling slot left at null, 0, 0L or false, and with
            // the same trailing integers as the other plain labels.
            TextKt.b(
                StringResources.getString(R.string.done, composer, 0),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            // Closes the ComposerKt.X call above behind the same M() check, so the pair stays
            // balanced as long as M() answers the same both times.
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            // Taken only when changed and 0x51 equals 0x10 and composer.t() is true; no text is
            // produced on this path.
            composer.B()
        }
        Unit
    }

    /**
     * Address label, taking only a composer and a changed value, unlike lambda-1.
     */
    @JvmField
    var `lambda-2`: Function2<Composer, Int, Unit> = ComposableLambdas.create(2103855371, false) { composer: Composer, changed: Int ->
        if ((changed and 0x0B) != 0x02 || !composer.t()) {
            // Enters when changed and 0x0B is not 0x02, or when composer.t() is false. For
            // example, changed = 0x02 masks to 0x02 and defers to t(), while changed = 0x03 masks
            // to 0x03 and always enters.
            if (ComposerKt.M()) {
                // The trace key repeats the create key 2103855371, and the label names lambda-2.
                ComposerKt.X(2103855371, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-2.<anonymous> (BaseEditStopPageController.kt:167)"
                )
            }

            // The text is looked up from R.string.address_label through StringResources.getString
            // with the current composer.
            TextKt.b(
                StringResources.getString(R.string.address_label, composer, 0),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            // The else branch emits nothing and only calls composer.B().
            composer.B()
        }
        Unit
    }

    /**
     * Contact name label, the same shape as lambda-2 with only the key, trace label and string
     * resource changed.
     */
    @JvmField
    var `lambda-3`: Function2<Composer, Int, Unit> = ComposableLambdas.create(1477471716, false) { composer: Composer, changed: Int ->
        if ((changed and 0x0B) != 0x02 || !composer.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(1477471716, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-3.<anonymous> (BaseEditStopPageController.kt:206)"
                )
            }

            TextKt.b(
                StringResources.getString(R.string.contact_name_label, composer, 0),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            composer.B()
        }
        Unit
    }

    /**
     * Phone number label, again identical in shape to lambda-2 apart from key, trace label and
     * resource.
     */
    @JvmField
    var `lambda-4`: Function2<Composer, Int, Unit> = ComposableLambdas.create(-2036675216, false) { composer: Composer, changed: Int ->
        if ((changed and 0x0B) != 0x02 || !composer.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(-2036675216, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-4.<anonymous> (BaseEditStopPageController.kt:243)"
                )
            }

            TextKt.b(
                StringResources.getString(R.string.phone_number_label, composer, 0),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            composer.B()
        }
        Unit
    }

    /**
     * From-time title. Unlike the plain labels, it sets a colour from
     * Alignment.Companion.labelColor() and a 14 sp size. lambda-7 passes exactly the same styling
     * and trailing integers.
     */
    @JvmField
    var `lambda-5`: Function2<Composer, Int, Unit> = ComposableLambdas.create(-817184627, false) { composer: Composer, changed: Int ->
        if ((changed and 0x0B) != 0x02 || !composer.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(-817184627, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-5.<anonymous> (BaseEditStopPageController.kt:355)"
                )
            }

            // Colour and size are the only non-default styling arguments. This call's trailing
            // integers are 3456 and 131058, rather than the plain labels' 0 and 131070.
            TextKt.b(
                StringResources.getString(R.string.time_commit_title_from, composer, 0),
                null,
                Alignment.Companion.labelColor(),
                Sp.of(14),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3456,
                0,
                131058
            )
            // Ends the trace opened for this lambda; it is skipped along with X when M() is false.
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            composer.B()
        }
        Unit
    }

    /**
     * First of two icon lambdas. lambda-8 repeats it exactly apart from key and trace label, so
     * both show the same icon.
     */
    @JvmField
    var `lambda-6`: Function2<Composer, Int, Unit> = ComposableLambdas.create(-1221094329, false) { composer: Composer, changed: Int ->
        if ((changed and 0x0B) != 0x02 || !composer.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(-1221094329, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-6.<anonymous> (BaseEditStopPageController.kt:366)"
                )
            }

            // The icon image comes from IconResolver.resolve on IconTheme.Default.INSTANCE; the
            // next three arguments stay null, null and 0L.
            IconKt.b(
                IconResolver.resolve(IconTheme.Default.INSTANCE),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            composer.B()
        }
        Unit
    }

    /**
     * Until-time title, styled exactly like lambda-5's from-time title but reading
     * R.string.time_commit_title_until.
     */
    @JvmField
    var `lambda-7`: Function2<Composer, Int, Unit> = ComposableLambdas.create(-1216860554, false) { composer: Composer, changed: Int ->
        if ((changed and 0x0B) != 0x02 || !composer.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(-1216860554, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-7.<anonymous> (BaseEditStopPageController.kt:384)"
                )
            }

            TextKt.b(
                StringResources.getString(R.string.time_commit_title_until, composer, 0),
                null,
                Alignment.Companion.labelColor(),
                Sp.of(14),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3456,
                0,
                131058
            )
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            composer.B()
        }
        Unit
    }

    /**
     * Second icon lambda, a copy of lambda-6 under a different key.
     */
    @JvmField
    var `lambda-8`: Function2<Composer, Int, Unit> = ComposableLambdas.create(1467939760, false) { composer: Composer, changed: Int ->
        if ((changed and 0x0B) != 0x02 || !composer.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(1467939760, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-8.<anonymous> (BaseEditStopPageController.kt:395)"
                )
            }

            IconKt.b(
                IconResolver.resolve(IconTheme.Default.INSTANCE),
                null,
                null,
                0L,
                composer,
                48,
                12
            )
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            composer.B()
        }
        Unit
    }

    /**
     * Custom notes label. It is the only lambda that passes a modifier, built by PaddingKt.m from
     * Modifier.c_3 with Dp.of(4) as its fourth value and zeros before it.
     */
    @JvmField
    var `lambda-9`: Function2<Composer, Int, Unit> = ComposableLambdas.create(-2006027430, false) { composer: Composer, changed: Int ->
        if ((changed and 0x0B) != 0x02 || !composer.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(-2006027430, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-9.<anonymous> (BaseEditStopPageController.kt:601)"
                )
            }

            // Unlike the plain labels, this call's trailing integers are 48 and 131068 rather than
            // 0 and 131070.
            TextKt.b(
                StringResources.getString(R.string.custom_notes_label, composer, 0),
                PaddingKt.m(Modifier.c_3, 0.0f, 0.0f, 0.0f, Dp.of(4), 7, null),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                48,
                0,
                131068
            )
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            composer.B()
        }
        Unit
    }

    /**
     * Tracking number label, in the same plain form as lambda-2.
     */
    @JvmField
    var `lambda-10`: Function2<Composer, Int, Unit> = ComposableLambdas.create(1794353429, false) { composer: Composer, changed: Int ->
        if ((changed and 0x0B) != 0x02 || !composer.t()) {
            if (ComposerKt.M()) {
                ComposerKt.X(1794353429, changed, -1,
                    "com.garnofen.drive.android.flow.main.manifest.ComposableSingletons\$BaseEditStopPageControllerKt.lambda-10.<anonymous> (BaseEditStopPageController.kt:637)"
                )
            }

            TextKt.b(
                StringResources.getString(R.string.tracking_number_label, composer, 0),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131070
            )
            if (ComposerKt.M()) {
                ComposerKt.W()
            }
        } else {
            composer.B()
        }
        Unit
    }

    fun `getLambda-1`(): Function3<RowScope, Composer, Int, Unit> = `lambda-1`

    fun `getLambda-2`(): Function2<Composer, Int, Unit> = `lambda-2`

    fun `getLambda-3`(): Function2<Composer, Int, Unit> = `lambda-3`

    fun `getLambda-4`(): Function2<Composer, Int, Unit> = `lambda-4`

    fun `getLambda-5`(): Function2<Composer, Int, Unit> = `lambda-5`

    fun `getLambda-6`(): Function2<Composer, Int, Unit> = `lambda-6`

    fun `getLambda-7`(): Function2<Composer, Int, Unit> = `lambda-7`

    fun `getLambda-8`(): Function2<Composer, Int, Unit> = `lambda-8`

    fun `getLambda-9`(): Function2<Composer, Int, Unit> = `lambda-9`

    fun `getLambda-10`(): Function2<Composer, Int, Unit> = `lambda-10`
}
