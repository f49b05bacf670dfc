/*
 * Holds six prebuilt composable lambdas for the upcoming activity card. They cover a plain "End
 * Activity Card" text, a 20dp chevron-up icon, a "show full stop details" link row, two button
 * content lambdas, and an animated row holding the navigate label. As vals of an object they are
 * created once on first access and reused by every caller. Five of them check the composer for
 * skipping before drawing. The AnimatedVisibility lambda has no skip check and always builds its
 * row node by hand, opening groups and a node and then closing them in reverse order.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import app.core.Alignment2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Applier
import app.core.ComposableLambdas
import app.core.ComposeApplier
import app.core.ComposeError
import app.core.Dp
import app.core.PainterResources
import androidx.compose.foundation.layout.RowScope
import app.core.Spacer
import app.core.Sp
import app.core.StringResources
import androidx.compose.ui.text.TextStyle

object ComposableSingletonsUpcomingActivityCardRendererKt {
    /**
     * Shows a fixed literal string instead of a string resource and passes null for the style, so
     * no theme typography or color is applied here.
     */
    val lambda1: Function2<Composer, Int, Unit> = ComposableLambdas.create(-1226946321, false) { `$composer`: Composer, `$changed`: Int ->
        if ((`$changed` and 11) == 2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1226946321, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$UpcomingActivityCardRendererKt.lambda-1.<anonymous> (UpcomingActivityCardRenderer.kt:136)")
            }

            Text("End Activity Card", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, `$composer`, 6, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Draws a 20dp chevron-up icon tinted with the theme's accent color, with no content
     * description.
     */
    val lambda2: Function2<Composer, Int, Unit> = ComposableLambdas.create(-1419119103, false) { `$composer`: Composer, `$changed`: Int ->
        if ((`$changed` and 11) == 2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1419119103, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$UpcomingActivityCardRendererKt.lambda-2.<anonymous> (UpcomingActivityCardRenderer.kt:703)")
            }

            val iconModifier = Modifier.size(Dp.of(20f))
            Icon(PainterResources.load(R.drawable.ic_chevron_up, `$composer`, 0), null, iconModifier,
                GarnoFenAppTheme.getColors(`$composer`, GarnoFenAppTheme.`$stable`).accent, `$composer`, 440, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Row content: the show_full_stop_details label, then a 4dp gap, then a 14dp expand-link icon.
     * Label and icon share the accent color.
     */
    val lambda3: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.create(-966202568, false) { `$this$Row`: RowScope, `$composer`: Composer, `$changed`: Int ->
        if ((`$changed` and 81) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-966202568, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$UpcomingActivityCardRendererKt.lambda-3.<anonymous> (UpcomingActivityCardRenderer.kt:810)")
            }

            val text = StringResources.load(R.string.show_full_stop_details, `$composer`, 0)
            val theme = GarnoFenAppTheme
            val stable = GarnoFenAppTheme.`$stable`
            // Color and size are overridden on a copy of body bold, giving the accent color at
            // 13sp. The remaining style fields stay null or zero, and Text's own parameters are
            // left unset.
            Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyle.copyWithDefaults(theme.getTypography(`$composer`, stable).body.bold, theme.getColors(`$composer`, stable).accent, Sp.of(13), null, null, null, null, null, 0L, null,
                    null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194300, null), `$composer`, 0, 0,
                65534)
            val companion = Modifier
            Spacer.render(companion.width(Dp.of(4f)), `$composer`, 6)
            val iconModifier = companion.size(Dp.of(14f))
            // The icon takes its accent tint from a separate theme read, matching the label above.
            Icon(PainterResources.load(R.drawable.ic_expand_link, `$composer`, 0), null, iconModifier, theme.getColors(`$composer`, stable).accent, `$composer`,
                440, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    val lambda4: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.create(68014823, false) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
        if ((`$changed` and 81) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(68014823, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$UpcomingActivityCardRendererKt.lambda-4.<anonymous> (UpcomingActivityCardRenderer.kt:866)")
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    val lambda5: Function3<RowScope, Composer, Int, Unit> = ComposableLambdas.create(1086448693, false) { `$this$OutlinedButton`: RowScope, `$composer`: Composer, `$changed`: Int ->
        if ((`$changed` and 81) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1086448693, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$UpcomingActivityCardRendererKt.lambda-5.<anonymous> (UpcomingActivityCardRenderer.kt:879)")
            }

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Runs its body on every call with no skip check, so the row below is emitted again whenever
     * this AnimatedVisibility content recomposes. The scope receiver is not used.
     */
    val lambda6: Function3<AnimatedVisibilityScope, Composer, Int, Unit> = ComposableLambdas.create(-26758734, false) { `$this$AnimatedVisibility`: AnimatedVisibilityScope, `$composer`: Composer, `$changed`: Int ->
        if (isTraceInProgress()) {
            traceEventStart(-26758734, `$changed`, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ComposableSingletons\$UpcomingActivityCardRendererKt.lambda-6.<anonymous> (UpcomingActivityCardRenderer.kt:936)")
        }

        // Groups and the node open in this order and close at the end in reverse: outer group,
        // inner group, node, content group.
        `$composer`.startReplaceableGroup(693286680)
        val companion = Modifier
        // Children are packed from the start edge with Arrangement.Start and aligned to the top of
        // the row. The 0 passed as flags differs from the 54 used for the warning row's policy.
        val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment2.Companion.top(), `$composer`, 0)
        `$composer`.startReplaceableGroup(-1323940314)
        // The three composition locals are read before the node is started, then written onto it
        // through the updater.
        val density = `$composer`.consume(LocalDensity)
        val layoutDirection = `$composer`.consume(LocalLayoutDirection)
        val viewConfiguration = `$composer`.consume(LocalViewConfiguration)
        val nodeCompanion = ComposeUiNode.Companion
        val factory = nodeCompanion.Constructor
        // The row's modifier is the bare Modifier, so the materializer adds no size, padding or
        // other behaviour to the node.
        val materializer = materializerOf(companion)
        // A ComposeUiNode is attached through a ComposeApplier, and any other applier is reported
        // through ComposeError before the node starts.
        if (`$composer`.applier !is ComposeApplier<*>) {
            ComposeError.reportInvalidApplier()
        }
        `$composer`.startReusableNode()
        // A new node is created from the constructor only while inserting. During recomposition
        // the node already in this slot is used.
        if (`$composer`.inserting) {
            `$composer`.createNode(factory)
        } else {
            `$composer`.useNode()
        }

        // The measure policy and locals are written between disableReusing and enableReusing, and
        // the materializer runs only after enableReusing.
        `$composer`.disableReusing()
        val updater = Updater<ComposeUiNode>(`$composer`)
        updater.set(measurePolicy, nodeCompanion.SetMeasurePolicy)
        updater.set(density, nodeCompanion.SetDensity)
        updater.set(layoutDirection, nodeCompanion.SetLayoutDirection)
        updater.set(viewConfiguration, nodeCompanion.SetViewConfiguration)
        `$composer`.enableReusing()
        // The modifier is materialized onto the node only after the node exists and its properties
        // are set, and before the children are emitted.
        materializer.invoke(Applier.box(Applier.of(`$composer`)), `$composer`, 0)
        `$composer`.startReplaceableGroup(2058660585)
        val rowScope = RowScopeInstance
        // A 4dp leading gap comes first, so with Arrangement.Start the navigate label starts 4dp
        // in from the row's start edge.
        Spacer.render(companion.width(Dp.of(4f)), `$composer`, 6)
        // The label uses title bold copied with an 18sp size. Unlike the other labels here, no
        // theme color is read for this text.
        Text(StringResources.load(R.string.navigate, `$composer`, 0), null, 0L, 0L, null, null, null, 0L, null, null,
            0L, 0, false, 0, 0, null,
            TextStyle.copyWithDefaults(GarnoFenAppTheme.getTypography(`$composer`, GarnoFenAppTheme.`$stable`).title.bold, 0L, Sp.of(18), null, null, null,
                null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, null, null, null, null, 4194301,
                null), `$composer`, 0, 0, 65534)
        // Closes the content group, the node and the two outer groups, the reverse of how they
        // were opened above. Every start must have its matching end.
        `$composer`.endReplaceableGroup()
        `$composer`.endNode()
        `$composer`.endReplaceableGroup()
        `$composer`.endReplaceableGroup()
        // The trace end is guarded separately, so it is skipped when no trace is recording, just
        // as the start was.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
