/*
 * Holds three icon-drawing composable lambdas as shared fields, each built once through
 * ComposableLambdas.composableLambdaInstance with its own integer key. lambda1 and lambda3 are
 * row-scoped contents that always draw one fixed icon, home or settings cog, at 20 dp with the
 * theme's icon tint. lambda2 runs in an animated-visibility scope and picks its icon from a
 * Boolean MutableState on every run. Each body wraps its drawing in a trace start and end pair
 * that runs only while ComposerKt reports a trace in progress.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.animation.AnimatedVisibilityScope
import app.core.ComposableLambdas
import app.core.Dp
import androidx.compose.runtime.MutableState
import app.core.PainterResources
import androidx.compose.foundation.layout.RowScope
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

internal object ComposableSingletonsActiveManifestMapControllerKt {
    @JvmField
    val lambda1: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.composableLambdaInstance(
        -1815880547,
        false
    ) { it: RowScope, composer: Composer, i: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((i and 81) != 16 || !composer.t()) {
            // traceEventStart is only called while a trace is running, and it reuses the same key
            // that was passed to composableLambdaInstance so the event can be matched to this
            // lambda.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1815880547,
                    i,
                    -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.map.ComposableSingletons\$ActiveManifestMapControllerKt.lambda-1.<anonymous> (ActiveManifestMapController.kt:564)"
                )
            }
            // The content description is null, so the icon gives no accessibility label of its
            // own.
            IconKt.Icon(
                PainterResources.painterResource(R.drawable.ic_home, composer, 0),
                null,
                SizeKt.y(Modifier, Dp.p(20)),
                GarnoFenAppTheme.INSTANCE.getColors(composer, GarnoFenAppTheme.stability).getIconTint(),
                composer,
                440,
                0
            )
            // This end call is guarded by the same check as the start, so a trace event is only
            // closed when one was opened.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.B()
        }
    }

    /**
     * Unlike lambda1 and lambda3, this body has no skip check, so the icon is worked out again
     * each time the lambda is invoked.
     */
    @JvmField
    val lambda2: Function4<AnimatedVisibilityScope, MutableState<Boolean>, Composer, Int, Unit> = ComposableLambdas.composableLambdaInstance(
        -971400906,
        false
    ) { it: AnimatedVisibilityScope, state: MutableState<Boolean>, composer: Composer, i: Int ->
        var painterResource: Painter?
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -971400906,
                i,
                -1,
                "com.garnofen.drive.android.flow.main.activemanifest.drive.map.ComposableSingletons\$ActiveManifestMapControllerKt.lambda-2.<anonymous> (ActiveManifestMapController.kt:658)"
            )
        }
        // Reading the state's value during composition means a change to it causes this lambda to
        // run again. For example, setting the state to true makes the next run load
        // ic_zoom_all_map.
        val value = state.getValue()
        // The state picks between the zoom-all and the my-location icon
        if (value) {
            composer.e(1265162383)
            val zoomAllIcon = R.drawable.ic_zoom_all_map
            val zoomAllChanged = 0
            painterResource = PainterResources.painterResource(zoomAllIcon, composer, zoomAllChanged)
            composer.M()
        } else {
            composer.e(1265162481)
            val myLocationIcon = R.drawable.ic_my_location
            val myLocationChanged = 0
            painterResource = PainterResources.painterResource(myLocationIcon, composer, myLocationChanged)
            composer.M()
        }
        // Both branches assign painterResource, so painter always holds a loaded painter at this
        // point.
        val painter = painterResource
        val defaults = 0
        val contentDescription = null
        // The size, tint and trailing arguments match the other two icons, so only the painter
        // changes with the state.
        IconKt.Icon(
            painter,
            contentDescription,
            SizeKt.y(Modifier, Dp.p(20)),
            GarnoFenAppTheme.INSTANCE.getColors(composer, GarnoFenAppTheme.stability).getIconTint(),
            composer,
            440,
            defaults
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }

    /**
     * This has the same shape and skip logic as lambda1 but draws the settings cog, and its key
     * differs from the keys of both other lambdas.
     */
    @JvmField
    val lambda3: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.composableLambdaInstance(
        1570649945,
        false
    ) { it: RowScope, composer: Composer, i: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((i and 81) != 16 || !composer.t()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    1570649945,
                    i,
                    -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.map.ComposableSingletons\$ActiveManifestMapControllerKt.lambda-3.<anonymous> (ActiveManifestMapController.kt:746)"
                )
            }
            // The theme instance is read once here and used only to look up the icon tint colour.
            val theme = GarnoFenAppTheme.INSTANCE
            IconKt.Icon(
                PainterResources.painterResource(R.drawable.ic_settings_cog, composer, 0),
                null,
                SizeKt.y(Modifier, Dp.p(20)),
                theme.getColors(composer, GarnoFenAppTheme.stability).getIconTint(),
                composer,
                440,
                0
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.B()
        }
    }
}
