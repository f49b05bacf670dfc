/*
 * Composable body for one stop row inside a ConstraintLayout. It places the stop number at the top
 * reference, the address at the bottom reference, and a row at the end reference that can hold a
 * selection dot, an insert-below button and a drag handle. Which of these three appear depends on
 * two sources: the selectedStopIds and selectedStops state of the shared
 * ManualReorderingPageComposer, and the isSelectedForMove flag passed in. After composing the
 * content, it compares scope.b() with the value read at the start and calls onHelpersChanged if
 * the value differs.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.ButtonKt
import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.garnofen.drive.androidcore.ui.domain.manifest.stop.StopItemComposer
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import app.core.ApplierChecks
import app.core.CornerShapes
import app.core.Dimension
import app.core.DrawableResources
import app.core.LayoutAlignment
import app.core.NodeApplier
import app.core.NodeUpdater
import app.core.ReorderState
import app.core.Spacers
import app.core.StopColorScheme
import app.core.StopItemViewState
import app.core.TextOverflowMode
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.burnoutcrew.reorderable.DetectReorderKt

class StopItemConstraintLayoutLambda(
  private val scope: ConstraintLayoutScope,
  private val changed: Int,
  private val `onHelpersChanged`: Function0<Unit>,
  private val stop: StopItemViewState,
  private val stopColorScheme: StopColorScheme,
  private val reorderState: ReorderState,
  private val composer: ManualReorderingPageComposer,
  private val isSelectedForMove: Boolean
): Lambda<Unit>(2), Function2<Composer, Int, Unit> {
  override fun invoke(currentComposer: Composer, flags: Int) = composeStopItem(currentComposer, flags)
  fun composeStopItem(currentComposer: Composer, flags: Int) {
    // Skip when nothing changed and the composer allows skipping
    if (flags and 0b1011 xor 0b0010 != 0 || !currentComposer.t()) {
      // Read before any constraint is built, so the check at the end can compare against it.
      val helpers = scope.b()
      scope.c()
      val container = scope.f()
      val top = container.a()
      val bottom = container.b()
      val end = container.c()
      // The number is always drawn with MaStatusCode.PENDING rather than a status taken from stop,
      // and is anchored to top through ApplyStopLayout.
      StopItemComposer.StopNumber(stop.stopNumber, MaStatusCode.PENDING, scope.d(Modifier.Companion, top, ApplyStopLayout), currentComposer, StopItemComposer.stability shl 9 or 0x30, 0)
      currentComposer.e(511388516)
      val invalid = currentComposer.P(top) or currentComposer.P(end)
      var value: Any? = currentComposer.f()
      // A new ApplyRowLayout(top, end) is built and stored only when P flags top or end, or the
      // cached value equals Composer.Companion.a(); otherwise the stored instance is reused for
      // the address constraint.
      if (invalid || value == Composer.Companion.a()) {
        value = ApplyRowLayout(top, end)
        currentComposer.I(value)
      }
      currentComposer.M()
      @Suppress("UNCHECKED_CAST")
      val ref = scope.d(Modifier.Companion, bottom, value as Function1<Any?, Unit>)
      val address: ShortDisplayAddress = stop.address
      val overflow = TextOverflowMode.Companion.defaultMode()
      // The address uses the row's color scheme and the default overflow mode boxed through
      // TextOverflowMode.box.
      StopItemComposer.StopAddress(address, stopColorScheme, ref, TextOverflowMode.box(overflow), currentComposer, (StopColorScheme.stability shl 3) or 8 or (StopItemComposer.stability shl 12), 0)
      // The end row's modifier goes through DetectReorderKt.a with reorderState, the same call the
      // handle icon uses below, before the ApplyEndLayout constraint.
      val ref2 = scope.d(DetectReorderKt.a(Modifier.Companion, reorderState), end, ApplyEndLayout)
      val alignments = LayoutAlignment.Companion
      val center = alignments.rowAlignment()
      val arrangement = Arrangement.c()
      currentComposer.e(693286680)
      val row = RowKt.a(arrangement, center, currentComposer, 54)
      currentComposer.e(-1323940314)
      val density = currentComposer.F(CompositionLocalsKt.e())
      val layoutDirection = currentComposer.F(CompositionLocalsKt.j())
      val viewConfiguration = currentComposer.F(CompositionLocalsKt.n())
      val constructor = ComposeUiNode.Companion.a()
      val materializedModifier = LayoutKt.b(ref2)
      // When the composer's applier is not a NodeApplier, ApplierChecks.invalidApplier() runs
      // before any node work.
      if (currentComposer.v() !is NodeApplier<*>) ApplierChecks.invalidApplier()
      currentComposer.s()
      if (currentComposer.m()) {
        currentComposer.y(constructor)
      } else {
        currentComposer.G()
      }
      currentComposer.u()
      val skippableUpdater = Updater.a(currentComposer)
      // The row's measure result and the density, layout direction and view configuration read
      // above are each written to the node through Updater.c with a matching
      // ComposeUiNode.Companion member.
      Updater.c(skippableUpdater, row, ComposeUiNode.Companion.d())
      Updater.c(skippableUpdater, density, ComposeUiNode.Companion.b())
      Updater.c(skippableUpdater, layoutDirection, ComposeUiNode.Companion.c())
      Updater.c(skippableUpdater, viewConfiguration, ComposeUiNode.Companion.f())
      currentComposer.h()
      materializedModifier.invoke(NodeUpdater.box(NodeUpdater.wrap(currentComposer)), currentComposer, 0)
      currentComposer.e(2058660585)
      val rowScope = RowScopeInstance
      // This is read from the composer's selectedStopIds on every pass, unlike isSelectedForMove,
      // which is fixed when the lambda is constructed.
      val isInMoveSelection = composer.selectedStopIds.value.contains(stop.activityId)
      currentComposer.e(1500441388)
      // Dot marking a stop that is selected for moving
      if (isInMoveSelection) {
        // The dot is a 16-unit round area filled with the theme's selectionColor inside a Box
        // using boxAlignment, followed by a 12-unit spacer.
        val ref3 = BackgroundKt.c(SizeKt.y(Modifier.Companion, Dimension.of(16)), GarnoFenAppTheme.colors(currentComposer, GarnoFenAppTheme.stability).selectionColor, CornerShapes.roundShape())
        currentComposer.e(733328855)
        val maybeCachedBoxMeasurePolicy = BoxKt.h(alignments.boxAlignment(), false, currentComposer, 0)
        currentComposer.e(-1323940314)
        val density2 = currentComposer.F(CompositionLocalsKt.e())
        val layoutDirection2 = currentComposer.F(CompositionLocalsKt.j())
        val viewConfiguration2 = currentComposer.F(CompositionLocalsKt.n())
        val constructor2 = ComposeUiNode.Companion.a()
        val materializedModifier2 = LayoutKt.b(ref3)
        if (currentComposer.v() !is NodeApplier<*>) ApplierChecks.invalidApplier()
        currentComposer.s()
        if (currentComposer.m()) {
          currentComposer.y(constructor2)
        } else {
          currentComposer.G()
        }
        currentComposer.u()
        val skippableUpdater2 = Updater.a(currentComposer)
        Updater.c(skippableUpdater2, maybeCachedBoxMeasurePolicy, ComposeUiNode.Companion.d())
        Updater.c(skippableUpdater2, density2, ComposeUiNode.Companion.b())
        Updater.c(skippableUpdater2, layoutDirection2, ComposeUiNode.Companion.c())
        Updater.c(skippableUpdater2, viewConfiguration2, ComposeUiNode.Companion.f())
        currentComposer.h()
        materializedModifier2.invoke(NodeUpdater.box(NodeUpdater.wrap(currentComposer)), currentComposer, 0)
        currentComposer.e(2058660585)
        val boxScope = BoxScopeInstance
        currentComposer.M()
        currentComposer.N()
        currentComposer.M()
        currentComposer.M()
        Spacers.space(SizeKt.C(Modifier.Companion, Dimension.of(12)), currentComposer, 0b110)
      }
      currentComposer.M()
      currentComposer.e(1500441935)
      // For example, with two other stops selected and this one not, the insert-below button
      // appears; for a selected stop, or when nothing is selected, it is left out.
      if (!isSelectedForMove && !composer.selectedStops.isEmpty()) {
        val ref4 = SizeKt.C(SizeKt.o(Modifier.Companion, Dimension.of(24)), Dimension.of(30))
        // Clicks go to StopActionClick with this composer and stop; the button is sized with 24
        // and 30 units, has 4 units of padding and shows insertBelowIconLambda.
        ButtonKt.a(StopActionClick(composer, stop), ref4, false, null, null, CornerShapes.roundShape(), null, null, PaddingKt.a(Dimension.of(4)), `ComposableSingletons$ManualReorderingPageComposerKt`.insertBelowIconLambda, currentComposer, 905969712, 220)
      }
      currentComposer.M()
      // The drag handle appears only while selectedStops is empty, so during a selection the row
      // offers the insert button instead.
      if (composer.selectedStops.isEmpty()) {
        IconKt.a(DrawableResources.painter(com.garnofen.drive.R.drawable.ic_reorder, currentComposer, 0b0), "Move", DetectReorderKt.a(SizeKt.y(Modifier.Companion, Dimension.of(18)), reorderState), 0L, currentComposer, 0b111000, 0b1000)
      }
      currentComposer.M()
      currentComposer.N()
      currentComposer.M()
      currentComposer.M()
      // Any change in scope.b() while composing the content triggers onHelpersChanged once.
      if (scope.b() != helpers) {
        onHelpersChanged.invoke()
      }
    } else {
      // Taken when the skip test holds: only B() runs and no child is composed.
      currentComposer.B()
    }
  }
}
