/*
 * Renders one manifest as a list item: an outer column holds a header row, an 18 dp spacer and an
 * action row. The header row contains a weighted details column, whose title row pairs the
 * manifest name with the controller's status pill, followed by the stop and finished counts. The
 * composer calls invoke with a Composer and change flags. The body reads name, status and counts
 * from the ManifestItem and hands the controller and manifest to both button actions. Each layout
 * node is opened and closed by matched replaceable-group and node calls, so their nesting order
 * must be kept exactly when editing.
 */
package com.garnofen.drive.lifecycle.scene.access

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.ButtonKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.LayoutDirection

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.ManifestStatus

import app.core.Alignment2
import app.core.Applier
import app.core.ButtonDefaults
import app.core.ComposeApplier
import app.core.ComposeError
import app.core.Density
import app.core.Dp
import core.ManifestItem
import app.core.RowScope
import app.core.Spacer
import app.core.ViewConfiguration

import kotlin.Unit
import kotlin.jvm.internal.Lambda

/**
 * The only state is the manifest and the controller. The whole body lives in invoke, and the
 * Lambda arity of 2 matches the Composer and change-flag parameters of Function2.
 */
@OptIn(InternalComposeApi::class)
internal class ManifestListItemContent(
    private val manifest: ManifestItem,
    private val controller: ManifestAccessPageController,
) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    /**
     * Produces nothing directly: all output is emitted through composer calls, and each start call
     * is matched by an end call before returning.
     */
    override operator fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The body runs unless the masked change bits equal 0b0010 while the composer is skipping.
        // For example, changed = 0b0110 masks to 0b0010, so with skipping true the group is
        // skipped, while changed = 0b0000 masks to 0 and always runs the body.
        if ((changed and 0b1011) != 0b0010 || !composer.skipping) {
            // Tracing starts only when a trace is in progress, and the traceEventEnd at the bottom
            // is guarded by the same check, so start and end stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    192138201,
                    changed,
                    -1,
                    "com.garnofen.drive.lifecycle.scene.access.ManifestAccessPageController.ManifestListItem.<anonymous> (ManifestAccessPageController.kt:267)",
                )
            }
            // This empty starting modifier is reused as the base for every child below. Each child
            // chains its own settings onto it, never onto columnModifier, so the outer column's
            // settings do not leak into children.
            val modifier = Modifier.Companion
            val columnModifier = SizeKt.n(PaddingKt.i(modifier, Dp.of(16f)), 0.0f, 1, null)

            // Outer column
            composer.startReplaceableGroup(-483455358)
            val arrangement = Arrangement
            val topArrangement = arrangement.h()
            val alignment = Alignment2.Companion
            // The column's measure policy is built after the outer group opens, so it is created
            // within that group.
            val columnPolicy = ColumnKt.a(topArrangement, alignment.start(), composer, 0)
            composer.startReplaceableGroup(-1323940314)
            // Reads the current Density, LayoutDirection and ViewConfiguration from composition
            // locals. Each cast throws ClassCastException if the local holds another type. Every
            // nested layout below repeats these three reads for its own node.
            val density = composer.consume(CompositionLocalsKt.e()) as Density
            val layoutDirection = composer.consume(CompositionLocalsKt.j()) as LayoutDirection
            val viewConfiguration = composer.consume(CompositionLocalsKt.n()) as ViewConfiguration
            val node = ComposeUiNode.Companion
            val factory = node.a()
            val materializer = LayoutKt.b(columnModifier)
            // Node creation needs a ComposeApplier; any other applier is reported through
            // ComposeError.invalidApplier before a node is created or reused.
            if (composer.applier !is ComposeApplier) {
                ComposeError.invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new node is built from the factory, and on later passes the
            // existing node at this position is reused. Both branches must stay so the node
            // sequence lines up with the groups on every pass.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The measure policy and the three local values go to the updater only while reusing
            // is disabled, and reusing is switched back on right after. The four updater calls
            // keep the same order in every layout in this file.
            composer.disableReusing()
            val updater = Updater.a(composer)
            Updater.c(updater, columnPolicy, node.d())
            Updater.c(updater, density, node.b())
            Updater.c(updater, layoutDirection, node.c())
            Updater.c(updater, viewConfiguration, node.f())
            composer.enableReusing()
            // The materializer built from this layout's modifier runs only after the node exists;
            // the composer is passed wrapped by Applier.create and then Applier.box.
            materializer.invoke(Applier.box(Applier.create(composer)), composer, 0)
            // Opens the children group of the outer column. It stays open through the header row,
            // the spacer and the action row, and is closed at the very end together with the outer
            // node.
            composer.startReplaceableGroup(2058660585)

            // Header row: details column with the status pill
            val headerModifier = SizeKt.n(modifier, 0.0f, 1, null)
            // Vertical centring here applies to the header row's children. The title row inside it
            // uses top alignment instead.
            val headerAlignment = alignment.centerVertically()
            composer.startReplaceableGroup(693286680)
            val headerPolicy = RowKt.a(arrangement.g(), headerAlignment, composer, 48)
            composer.startReplaceableGroup(-1323940314)
            val headerDensity = composer.consume(CompositionLocalsKt.e()) as Density
            val headerLayoutDirection = composer.consume(CompositionLocalsKt.j()) as LayoutDirection
            val headerViewConfiguration = composer.consume(CompositionLocalsKt.n()) as ViewConfiguration
            val headerFactory = node.a()
            val headerMaterializer = LayoutKt.b(headerModifier)
            if (composer.applier !is ComposeApplier) {
                ComposeError.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(headerFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val headerUpdater = Updater.a(composer)
            Updater.c(headerUpdater, headerPolicy, node.d())
            Updater.c(headerUpdater, headerDensity, node.b())
            Updater.c(headerUpdater, headerLayoutDirection, node.c())
            Updater.c(headerUpdater, headerViewConfiguration, node.f())
            composer.enableReusing()
            headerMaterializer.invoke(Applier.box(Applier.create(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)

            // Details column, filling the remaining width
            val detailsModifier = RowScope.weight(RowScopeInstance, modifier, 1.0f, false, 2, null)
            composer.startReplaceableGroup(-483455358)
            val detailsPolicy = ColumnKt.a(arrangement.h(), alignment.start(), composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val detailsDensity = composer.consume(CompositionLocalsKt.e()) as Density
            val detailsLayoutDirection = composer.consume(CompositionLocalsKt.j()) as LayoutDirection
            val detailsViewConfiguration = composer.consume(CompositionLocalsKt.n()) as ViewConfiguration
            val detailsFactory = node.a()
            val detailsMaterializer = LayoutKt.b(detailsModifier)
            if (composer.applier !is ComposeApplier) {
                ComposeError.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(detailsFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val detailsUpdater = Updater.a(composer)
            Updater.c(detailsUpdater, detailsPolicy, node.d())
            Updater.c(detailsUpdater, detailsDensity, node.b())
            Updater.c(detailsUpdater, detailsLayoutDirection, node.c())
            Updater.c(detailsUpdater, detailsViewConfiguration, node.f())
            composer.enableReusing()
            detailsMaterializer.invoke(Applier.box(Applier.create(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)

            // Title row: manifest name and status pill
            val titleModifier = SizeKt.n(modifier, 0.0f, 1, null)
            // The title row and the action row both take their arrangement from arrangement.e(),
            // while the header row uses arrangement.g().
            val titleArrangement = arrangement.e()
            composer.startReplaceableGroup(693286680)
            val titlePolicy = RowKt.a(titleArrangement, alignment.top(), composer, 6)
            composer.startReplaceableGroup(-1323940314)
            val titleDensity = composer.consume(CompositionLocalsKt.e()) as Density
            val titleLayoutDirection = composer.consume(CompositionLocalsKt.j()) as LayoutDirection
            val titleViewConfiguration = composer.consume(CompositionLocalsKt.n()) as ViewConfiguration
            val titleFactory = node.a()
            val titleMaterializer = LayoutKt.b(titleModifier)
            if (composer.applier !is ComposeApplier) {
                ComposeError.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(titleFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val titleUpdater = Updater.a(composer)
            Updater.c(titleUpdater, titlePolicy, node.d())
            Updater.c(titleUpdater, titleDensity, node.b())
            Updater.c(titleUpdater, titleLayoutDirection, node.c())
            Updater.c(titleUpdater, titleViewConfiguration, node.f())
            composer.enableReusing()
            titleMaterializer.invoke(Applier.box(Applier.create(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val theme = GarnoFenAppTheme
            val themeStable = GarnoFenAppTheme.stable
            // The manifest name uses the theme's headline title style, read with
            // GarnoFenAppTheme.stable like every other theme lookup in this method.
            TextKt.b(
                manifest.name(),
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
                theme.typography(composer, themeStable).headline().title(),
                composer,
                0,
                0,
                65534,
            )
            // Both pill flags come from one status. FINISHED gives (true, false), STARTED gives
            // (false, true), and any other status gives (false, false), so the pill never receives
            // both flags true.
            controller.ManifestStatusPill(
                manifest.status() == ManifestStatus.FINISHED,
                manifest.status() == ManifestStatus.STARTED,
                composer,
                512,
            )
            // These four calls close the title row in reverse order of opening: children group,
            // node, local-values group, row group. The count lines below therefore become children
            // of the details column, placed under the title row.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // One 8 dp value feeds the top offset of both count lines, so changing it moves both
            // equally.
            val detailPadding = 8f
            // Interpolates the raw count into fixed English text; for example, a stopCount() of 12
            // renders as "12 Stops".
            TextKt.b(
                "${manifest.stopCount()} Stops",
                PaddingKt.m(
                    modifier,
                    0.0f,
                    Dp.of(detailPadding),
                    0.0f,
                    0.0f,
                    13,
                    null,
                ),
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
                theme.typography(composer, themeStable).body().detail(),
                composer,
                48,
                0,
                65532,
            )
            // Same modifier and style as the stop line but reads finishedCount(); for example, 5
            // renders as "5 Finished". The two counts are read and shown independently.
            TextKt.b(
                "${manifest.finishedCount()} Finished",
                PaddingKt.m(
                    modifier,
                    0.0f,
                    Dp.of(detailPadding),
                    0.0f,
                    0.0f,
                    13,
                    null,
                ),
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
                theme.typography(composer, themeStable).body().detail(),
                composer,
                48,
                0,
                65532,
            )
            // The first four calls close the details column and the next four close the header
            // row. As a result, the spacer and the action row that follow are direct children of
            // the outer column.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // The spacer sits between the header row and the action row, and its only input is
            // Dp.of(18f) passed through PaddingKt.m.
            Spacer.place(
                PaddingKt.m(
                    modifier,
                    0.0f,
                    Dp.of(18f),
                    0.0f,
                    0.0f,
                    13,
                    null,
                ),
                composer,
                6,
            )

            // Action row with the two buttons
            val actionsModifier = SizeKt.n(modifier, 0.0f, 1, null)
            val actionsArrangement = arrangement.e()
            val actionsAlignment = alignment.centerVertically()
            composer.startReplaceableGroup(693286680)
            // Both the row's arrangement and its vertical centring apply to the two buttons only.
            val actionsPolicy = RowKt.a(actionsArrangement, actionsAlignment, composer, 54)
            composer.startReplaceableGroup(-1323940314)
            val actionsDensity = composer.consume(CompositionLocalsKt.e()) as Density
            val actionsLayoutDirection = composer.consume(CompositionLocalsKt.j()) as LayoutDirection
            val actionsViewConfiguration = composer.consume(CompositionLocalsKt.n()) as ViewConfiguration
            val actionsFactory = node.a()
            val actionsMaterializer = LayoutKt.b(actionsModifier)
            if (composer.applier !is ComposeApplier) {
                ComposeError.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(actionsFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val actionsUpdater = Updater.a(composer)
            Updater.c(actionsUpdater, actionsPolicy, node.d())
            Updater.c(actionsUpdater, actionsDensity, node.b())
            Updater.c(actionsUpdater, actionsLayoutDirection, node.c())
            Updater.c(actionsUpdater, actionsViewConfiguration, node.f())
            composer.enableReusing()
            actionsMaterializer.invoke(Applier.box(Applier.create(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // Button labels come from the ComposableSingletons holder rather than being built
            // here. Only the click actions capture this item's controller and manifest.
            val singletons = `ComposableSingletons$ManifestAccessPageControllerKt`
            // The select button gets a new ManifestSelectAction over the controller and this
            // manifest. Its colors are built from the theme's primary color, with the other color
            // slots passed as 0L.
            ButtonKt.a(
                ManifestSelectAction(controller, manifest),
                null,
                false,
                null,
                null,
                null,
                null,
                ButtonDefaults.buttonColors(
                    theme.colors(composer, themeStable).primary(),
                    0L,
                    0L,
                    0L,
                    composer,
                    ButtonDefaults.stable shl 12,
                    14,
                ),
                null,
                singletons.selectButtonContent(),
                composer,
                805306368,
                382,
            )
            // The open button differs from the select button only in its action,
            // ManifestOpenAction, and in passing null for colors instead of a themed value.
            ButtonKt.a(
                ManifestOpenAction(controller, manifest),
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                singletons.openButtonContent(),
                composer,
                805306368,
                510,
            )
            // The first four calls close the action row. The last four close the outer column's
            // children group, its node and both outer groups, balancing the calls opened at the
            // top of the body.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // When skipped, skipToGroupEnd moves past this item's group without running the body.
            composer.skipToGroupEnd()
        }
    }
}
