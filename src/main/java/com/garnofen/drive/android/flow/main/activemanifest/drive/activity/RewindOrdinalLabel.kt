/*
 * Lays out a horizontal row holding an 8dp spacer followed by the ordinal as 20sp text in the
 * theme's label style, formatted through TimeFormatter. RewindToSelectedActivityButtonContent
 * hands it to an animated visibility under key 1741989463, the same key reported here. It has no
 * bypass check, so every invocation composes the whole row. The row is built inline: a measure
 * policy, a layout node set up with density, layout direction and view configuration, then the
 * children.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.LayoutDirection
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import androidx.compose.animation.AnimatedVisibilityScope
import app.core.Alignment2
import androidx.compose.runtime.Applier
import app.core.ComposeApplier
import app.core.ComposeError
import androidx.compose.ui.unit.Density
import app.core.Dp
import androidx.compose.ui.layout.MeasurePolicy
import app.core.Spacer
import app.core.Sp
import androidx.compose.ui.text.TextStyle
import app.core.TimeFormatter
import androidx.compose.ui.platform.ViewConfiguration
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Row showing the in-progress stop ordinal label after a leading 8dp wide spacer.
 */
internal class RewindOrdinalLabel(
    private val ordinal: Int,
) : Lambda<Unit>(3), Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    override fun invoke(p1: AnimatedVisibilityScope, p2: Composer, p3: Int) {
        val content = p2
        val currentCompositeKeyHash = p3
        // START OF COMPOSABLE BODY
        if (ComposerKt.M()) {
            ComposerKt.X(1741989463, currentCompositeKeyHash, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.RewindToSelectedActivityButton.<anonymous>.<anonymous>.<anonymous> (UpcomingActivityCardRenderer.kt:990)")
        }
        val ordinal = ordinal
        val f = Arrangement.a.g()
        val i = Alignment2.instance.rowVerticalAlignment()
        content.e(693286680)
        val modifier = Modifier
        // The measure policy is built from the arrangement f and vertical alignment i read just
        // above and is written into the node below, so changing f or i changes how the spacer and
        // text are placed.
        val measurePolicy: MeasurePolicy = RowKt.a(
            f,
            i,
            content,
            0
        )
        content.e(-1323940314)
        val density = content.F(CompositionLocalsKt.e()) as Density
        val layoutDirection = content.F(CompositionLocalsKt.j()) as LayoutDirection
        // Each composition local is cast to the type the node setters below take; a value of
        // another type fails the cast with ClassCastException.
        val viewConfiguration = content.F(CompositionLocalsKt.n()) as ViewConfiguration
        val nodeCompanion = ComposeUiNode.d
        val function = nodeCompanion.a()
        val function1 = LayoutKt.b(modifier)
        // The applier is checked before any node work starts; ComposeError.invalidApplier() is
        // called when it is not a ComposeApplier.
        if (content.v() !is ComposeApplier) {
            ComposeError.invalidApplier()
        }
        content.s()
        // Whether y receives function from nodeCompanion.a() or G() is called depends on
        // content.m(); the node setters below run in both cases.
        if (content.m()) {
            content.y(function)
        } else {
            content.G()
        }
        content.u()
        val updater = Updater.a(content)
        // The four values are written in this order, each with its own nodeCompanion setter,
        // between content.u() and content.h().
        Updater.c(updater, measurePolicy, nodeCompanion.d())
        Updater.c(updater, density, nodeCompanion.b())
        Updater.c(updater, layoutDirection, nodeCompanion.c())
        Updater.c(updater, viewConfiguration, nodeCompanion.f())
        content.h()
        function1.invoke(Applier.box(Applier.of(content)), content, 0)
        content.e(2058660585)
        val rowScope = RowScopeInstance.a
        // The spacer is emitted first, so the gap sits between the row's start and the ordinal
        // text.
        Spacer.render(SizeKt.C(Modifier, Dp.of(8)), content, 6)
        TextKt.b(
            TimeFormatter.instance.format(ordinal, content, TimeFormatter.stableBits shl 3),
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
            TextStyle.copy(
                GarnoFenAppTheme.getTypography(
                    content,
                    GarnoFenAppTheme.stableBits
                ).labelText().textStyle(),
                0L,
                Sp.of(20),
                null,
                null,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                null,
                null,
                4194301,
                null
            ),
            content,
            0,
            0,
            65534
        )
        // These closing calls come after all children so the spacer and text stay inside the row
        // opened above; their order M, N, M, M must be kept.
        content.M()
        content.N()
        content.M()
        content.M()
        if (ComposerKt.M()) {
            ComposerKt.W()
        }
        // END OF COMPOSABLE BODY
    }
}
