/*
 * Content for an AnimatedVisibilityScope. It emits a layout node whose measure policy comes from
 * ColumnKt.a, and fills it with the referenceLocation_explanation text followed by a Spacer sized
 * by controller.dividerSize. The text's modifier starts from a fullWidth base and wraps it in a
 * theme background. It then adds a click callback that sets isExplanationExpanded to false, and
 * finally padding of SrPageStyle.topBarHeight. Because the toggle callback flips the same state
 * object, a click on the text undoes an earlier toggle to true.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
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
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.AnimatedVisibilityScope
import app.core.Alignment2
import androidx.compose.runtime.MutableState
import app.core.Applier
import app.core.ComposeApplier
import app.core.ComposeError
import androidx.compose.ui.unit.Density
import app.core.Spacer
import app.core.StringResources
import app.core.ViewConfiguration

internal class SavedAddressPageControllerReferenceLocationFormElement1_1_3(
  private val isExplanationExpanded: MutableState<Boolean>,
  private val controller: SavedAddressPageController,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
  override fun invoke(
    visibilityScope: AnimatedVisibilityScope,
    composer: Composer,
    changed: Int,
  ) {
    if (ComposerKt.M()) {
      ComposerKt.X(
        -1831361281,
        changed,
        -1,
        "com.garnofen.drive.android.flow.main.inventory.addressbook.SavedAddressPageController.ReferenceLocationFormElement.<anonymous>.<anonymous>.<anonymous> (SavedAddressPageController.kt:630)",
      )
    }
    composer.e(-483455358)
    // Modifier.Companion is the empty starting point for the column node, the text's modifier
    // chain and the spacer, so each starts with no earlier modifiers.
    val modifier = Modifier.Companion
    val measurePolicy = ColumnKt.a(Arrangement.h(), Alignment2.Companion.k(), composer, 0)
    composer.e(-1323940314)
    // These three values are read before the node is set up and are written into it later through
    // Updater.c. Because the casts are nullable, a null value is passed on as null.
    val density = composer.F(CompositionLocalsKt.e()) as Density?
    val layoutDirection = composer.F(CompositionLocalsKt.j()) as LayoutDirection?
    val viewConfiguration = composer.F(CompositionLocalsKt.n()) as ViewConfiguration?
    val uiNodeCompanion = ComposeUiNode.Companion
    val constructor = uiNodeCompanion.a()
    val skippableContent = LayoutKt.b(modifier)
    // Reports an unexpected applier before the column node is emitted
    if (composer.v() !is ComposeApplier) {
      ComposeError.c()
    }
    composer.s()
    // composer.m() chooses between passing the node constructor to composer.y and calling
    // composer.G(). The Updater.c writes that follow run in both cases.
    if (composer.m()) {
      composer.y(constructor)
    } else {
      composer.G()
    }
    composer.u()
    val updater = Updater.a(composer)
    Updater.c(updater, measurePolicy, uiNodeCompanion.d())
    Updater.c(updater, density, uiNodeCompanion.b())
    Updater.c(updater, layoutDirection, uiNodeCompanion.c())
    Updater.c(updater, viewConfiguration, uiNodeCompanion.f())
    // composer.h() comes after the node's values are written and before skippableContent is
    // invoked, and these steps must stay in this order.
    composer.h()
    skippableContent.invoke(Applier.a(Applier.b(composer)), composer, 0)
    composer.e(2058660585)
    val columnScope = ColumnScopeInstance
    // The text's modifier is built as a chain in which each step takes the previous result:
    // fullWidth, then background, then clickable, then padded. Reordering these calls changes the
    // modifier the text receives.
    val fullWidth = SizeKt.n(modifier, 0.0F, 1, null)
    val theme = GarnoFenAppTheme
    // The same themeStability is passed to every theme lookup here, for colors, shapes and
    // typography.
    val themeStability = GarnoFenAppTheme.stability
    val backgroundColor = theme.getColors(composer, themeStability).r()
    val backgroundShape = theme.getShapes(composer, themeStability).b()
    val background = BackgroundKt.c(fullWidth, backgroundColor, backgroundShape)
    // Remembers the collapse callback for as long as the state object is unchanged
    composer.e(1157296644)
    val stateChanged = composer.P(isExplanationExpanded)
    var cachedOnClick = composer.f()
    // A new callback bound to isExplanationExpanded is created and stored with composer.I only
    // when composer.P returns true or composer.f() returns Composer.Companion.a(). Otherwise the
    // stored instance is reused.
    if (stateChanged || cachedOnClick == Composer.Companion.a()) {
      cachedOnClick = SavedAddressPageControllerReferenceLocationFormElement1_1_3_1_1_1(isExplanationExpanded)
      composer.I(cachedOnClick)
    }
    composer.M()
    // The cast to () -> Unit holds for the callback class created above, since that class
    // implements Function0<Unit>.
    val clickable = ClickableKt.e(
      background,
      false,
      null,
      null,
      cachedOnClick as () -> Unit,
      7,
      null,
    )
    val pageStyle = SrPageStyle
    // The padding amount is SrPageStyle.topBarHeight, and it is applied after the clickable step
    // in the chain.
    val padding = pageStyle.topBarHeight
    val padded = PaddingKt.i(clickable, padding)
    // The explanation string from StringResources.b goes to TextKt.b with the padded modifier, a
    // color from the theme's colors and a style from the theme's typography.
    TextKt.b(
      StringResources.b(R.string.referenceLocation_explanation, composer, 0),
      padded,
      theme.getColors(composer, themeStability).F(),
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
      theme.getTypography(composer, themeStability).c().a(),
      composer,
      0x00000000,
      0x00000000,
      0x0000fff8,
    )
    // The spacer's size comes from controller.dividerSize, so changing that value on the
    // controller changes this spacer.
    Spacer.a(
      SizeKt.o(
        modifier,
        controller.dividerSize,
      ),
      composer,
      0x00000000,
    )
    // Together with the composer.M call at the callback step, this method calls composer.e four
    // times and composer.M four times, so an added or removed call to one needs a matching change
    // to the other.
    composer.M()
    composer.N()
    composer.M()
    composer.M()
    // The ComposerKt.X call at the start and the ComposerKt.W call here are each guarded by
    // ComposerKt.M().
    if (ComposerKt.M()) {
      ComposerKt.W()
    }
  }
}
