package com.garnofen.drive.android.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import app.core.Alignments
import app.core.ColorPalette
import app.core.ComposableLambdas
import app.core.ComposeApplier
import app.core.ComposeError
import app.core.ContentRowScope
import app.core.DpUnits
import app.core.PainterResources
import app.core.SkippableUpdates
import app.core.Spacers
import app.core.StringResources
import app.core.ThemeValues
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors

internal object ComposableSingletons {
    object ErrorComponentsKt {
        /**
         * The key passed to lambdaInstance must stay unique and stable, and the same number is
         * used for the trace event below.
         */
        val retryButtonContent: Function3<ContentRowScope, Composer, Int, Unit> =
            ComposableLambdas.lambdaInstance(
                1992508485,
                false
            ) { rowScope: ContentRowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 0x10 && composer.t())
                    // Taken only when changed has bit 0x10 set and bits 0x01 and 0x40 clear, and
                    // composer.t() is true. For example, 0x10 takes this branch, but 0x11 or 0x50
                    // fall through to the body.
                    composer.B()
                else {
                    // Trace start and end sit behind the same check, so they stay paired whenever
                    // tracing is enabled.
                    if (ComposerKt.M()) {
                        ComposerKt.traceEventStart(
                            1992508485,
                            changed,
                            -1,
                            "com.garnofen.drive.android.ui.compose.ComposableSingletons\$ErrorComponentsKt.lambda-1.<anonymous> (ErrorComponents.kt:72)"
                        )
                    }
                    StringResources.stringResource(R.string.retry, composer, 0)
                        .let {
                            // The final mask 0x1FFFE marks every argument after the text as
                            // defaulted.
                            TextKt.b(
                                it,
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
                                0x1FFFE
                            )
                        }
                    // Closes the trace event opened above, under the same condition.
                    if (ComposerKt.M()) {
                        ComposerKt.W()
                    }
                }
            }
        val dismissButtonContent: Function3<ContentRowScope, Composer, Int, Unit> =
            ComposableLambdas.lambdaInstance(
                -970027240,
                false
            ) { rowScope: ContentRowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 0x10 && composer.t())
                    // Uses the same 0x51/0x10 bit test as the retry content.
                    composer.B()
                else {
                    if (ComposerKt.M()) {
                        ComposerKt.traceEventStart(
                            -970027240,
                            changed,
                            -1,
                            "com.garnofen.drive.android.ui.compose.ComposableSingletons\$ErrorComponentsKt.lambda-2.<anonymous> (ErrorComponents.kt:80)"
                        )
                    }
                    StringResources.stringResource(R.string.dismiss, composer, 0)
                        .let {
                            // Differs from the retry content only in the explicit color. The flag
                            // 0x180 and the mask 0x1FFFA, which leaves bit 0x4 clear, account for
                            // that third argument.
                            TextKt.b(
                                it,
                                null,
                                ColorPalette.textColor(),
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
                                0x180,
                                0,
                                0x1FFFA
                            )
                        }
                    if (ComposerKt.M()) {
                        ComposerKt.W()
                    }
                }
            }
        /**
         * This lambda takes no scope argument, so the skip test uses mask 0xB with expected value
         * 0x2 instead of 0x51 with 0x10.
         */
        val errorBannerContent: Function2<Composer, Int, Unit> =
            ComposableLambdas.lambdaInstance(
                854360745,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xB) == 0x2 && composer.t())
                    composer.B()
                else {
                    if (ComposerKt.M()) {
                        ComposerKt.traceEventStart(
                            854360745,
                            changed,
                            -1,
                            "com.garnofen.drive.android.ui.compose.ComposableSingletons\$ErrorComponentsKt.lambda-3.<anonymous> (ErrorComponents.kt:24)"
                        )
                    }
                    val spacer = Modifier.Companion
                    // Passes 0.0F with mask 1, so the first optional size argument is treated as
                    // defaulted.
                    val rowModifier = SizeKt.n(
                        spacer,
                        0.0F,
                        1,
                        null
                    )
                    val verticalAlignment = Alignments.rowVerticalAlignment()
                    // Row layout: measure policy, node creation, then the row content
                    composer.e(693286680)
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.INSTANCE.g(),
                        verticalAlignment,
                        composer,
                        48
                    )
                    composer.e(-1323940314)
                    // Density, layout direction and view settings are read before the node is
                    // created so the updater can store them on it.
                    val density = composer.consume(CompositionLocalsKt.e())
                    val layoutDirection = composer.consume(CompositionLocalsKt.j())
                    val viewSettings = composer.consume(CompositionLocalsKt.n())
                    val uiNode = ComposeUiNode.Companion
                    val factory = uiNode.a()
                    val materializer = LayoutKt.b(rowModifier)
                    // Fails if the composer's applier is not a ComposeApplier, before any node is
                    // emitted.
                    if (composer.v() !is ComposeApplier) {
                        ComposeError.invalidApplier()
                    }
                    composer.s()
                    // The node is created only on the first composition; later passes reuse the
                    // existing one.
                    if (composer.m()) {
                        composer.createNode(factory)
                    } else {
                        composer.G()
                    }
                    composer.u()
                    val updater = Updater.a(composer)
                    // Measure policy and locals are set on the node before the modifier
                    // materializer and the row content run.
                    Updater.c(updater, measurePolicy, uiNode.d())
                    Updater.c(updater, density, uiNode.b())
                    Updater.c(updater, layoutDirection, uiNode.c())
                    Updater.c(updater, viewSettings, uiNode.f())
                    composer.h()
                    materializer.invoke(
                        SkippableUpdates.box(SkippableUpdates.create(composer)),
                        composer,
                        0
                    )
                    composer.e(2058660585)
                    val rowScope = RowScopeInstance.INSTANCE
                    // The icon is 32 dp, and a 16 dp spacer separates it from the title text.
                    IconKt.a(
                        PainterResources.painterResource(R.drawable.ic_exclamation_triangle, composer, 0),
                        null,
                        SizeKt.y(spacer, DpUnits.of(32f)),
                        SrThemeColors.srOnPrimary,
                        composer,
                        440,
                        0
                    )
                    Spacers.spacer(
                        SizeKt.C(spacer, DpUnits.of(16f)),
                        composer,
                        6
                    )
                    StringResources.stringResource(R.string.oops, composer, 0)
                        .let {
                            // Mask 0xFFFA leaves the color and style arguments as given and
                            // defaults the rest.
                            TextKt.b(
                                it,
                                null,
                                SrThemeColors.srOnPrimary,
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
                                ThemeValues.typography(composer, ThemeValues.STABLE_FLAGS)
                                    .titleStyle(),
                                composer,
                                0,
                                0,
                                0xFFFA
                            )
                        }
                    // These closing calls undo the nested openings above in reverse order, so
                    // removing or reordering one unbalances the composition.
                    composer.M()
                    composer.N()
                    composer.M()
                    composer.M()
                    // Closes the trace event opened at the top, under the same check.
                    if (ComposerKt.M()) {
                        ComposerKt.W()
                    }
                }
            }
    }

    object SpinnerKt {
        val spinnerContent: Function2<Composer, Int, Unit> =
            ComposableLambdas.lambdaInstance(
                -1273684717,
                false
            ) { composer: Composer, changed: Int ->
                if ((changed and 0xB) != 0x2 || !composer.t()) {
                    if (ComposerKt.M()) {
                        ComposerKt.traceEventStart(
                            -1273684717,
                            changed,
                            -1,
                            "com.garnofen.drive.android.ui.compose.ComposableSingletons\$SpinnerKt.lambda-1.<anonymous> (Spinner.kt:28)"
                        )
                    }
                    LoaderSpinner(composer, 0)
                    if (ComposerKt.M()) {
                        ComposerKt.W()
                    }
                } else
                    composer.B()
            }
    }
}
