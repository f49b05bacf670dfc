/*
 * Holds fourteen prebuilt composable lambdas and the private drawing methods behind most of them.
 * Each field is filled once, when the object initialises, by ComposableLambdas.create with a fixed
 * integer and a body. The body is either a method of this object or the INSTANCE singleton of a
 * separate class. Each field is a public mutable @JvmField and has a getter of its own. The
 * methods draw a right-arrow icon, a spacer, a padded row holding the stops-to-fix section title
 * followed by a spacer, and the fixed English texts of a confirmation prompt and its two buttons.
 * Each method runs its body only when the changed-mask test passes or composer.t() is false, and
 * otherwise calls composer.B(); when ComposerKt.M() is true the body sits between ComposerKt.X and
 * ComposerKt.W.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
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
import androidx.compose.ui.unit.LayoutDirection

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import shared.Alignments
import shared.ButtonContentScope
import shared.ColorPalette
import app.core.ComposableLambdas
import shared.ComposeChecks
import shared.Dimens
import shared.DialogButtonScope
import shared.NodeApplier
import shared.NodeUpdater
import shared.PagePadding
import app.core.PainterResources
import shared.ScreenDensity
import shared.Spacers
import app.core.StringResources
import shared.ViewSettings

/**
 * The fields initialise in declaration order on first access to the object, and every getter
 * returns a field's current value, so a later reassignment of one of these vars is what every
 * caller sees.
 */
object `ComposableSingletons$GeocodingReviewOverviewPageControllerKt` {
   /**
    * lambda1 is backed by the INSTANCE singleton of the `$1` class rather than by a method here,
    * with 472289137 passed to ComposableLambdas.create unchanged.
    */
   @JvmField
   var lambda1: Function2<Composer, Int, Unit> = ComposableLambdas.create(
      472289137, false, `ComposableSingletons$GeocodingReviewOverviewPageControllerKt$1`.INSTANCE
   )
   /**
    * The integer 132143414 is the same one arrowRightIcon passes to ComposerKt.X; the method
    * reference fits Function2 because arrowRightIcon takes exactly (Composer, Int).
    */
   @JvmField
   var lambda_2: Function2<Composer, Int, Unit> = ComposableLambdas.create(
      132143414, false, this::arrowRightIcon
   )
   /**
    * The ButtonContentScope receiver type here and on lambda_4 means buttonSpacer and
    * stopsToFixHeader must keep that first parameter to stay assignable to this field type.
    */
   @JvmField
   var lambda_3: Function3<ButtonContentScope, Composer, Int, Unit> = ComposableLambdas.create(
      1599633093, false, this::buttonSpacer
   )
   @JvmField
   var lambda_4: Function3<ButtonContentScope, Composer, Int, Unit> = ComposableLambdas.create(
      -451403196, false, this::stopsToFixHeader
   )
   /**
    * lambda_5 to lambda_9 take an Any? first argument and are backed, in order, by the INSTANCE
    * singletons of the `$10` to `$14` classes.
    */
   @JvmField
   var lambda_5: Function3<Any?, Composer, Int, Unit> = ComposableLambdas.create(
      -1821386195, false, `ComposableSingletons$GeocodingReviewOverviewPageControllerKt$10`.INSTANCE
   )
   @JvmField
   var lambda_6: Function3<Any?, Composer, Int, Unit> = ComposableLambdas.create(
      1988635852, false, `ComposableSingletons$GeocodingReviewOverviewPageControllerKt$11`.INSTANCE
   )
   @JvmField
   var lambda_7: Function3<Any?, Composer, Int, Unit> = ComposableLambdas.create(
      -842439325, false, `ComposableSingletons$GeocodingReviewOverviewPageControllerKt$12`.INSTANCE
   )
   @JvmField
   var lambda_8: Function3<Any?, Composer, Int, Unit> = ComposableLambdas.create(
      -1973508596, false, `ComposableSingletons$GeocodingReviewOverviewPageControllerKt$13`.INSTANCE
   )
   @JvmField
   var lambda_9: Function3<Any?, Composer, Int, Unit> = ComposableLambdas.create(
      2000997992, false, `ComposableSingletons$GeocodingReviewOverviewPageControllerKt$14`.INSTANCE
   )
   /**
    * Typed like lambda_5 to lambda_9, but backed by the INSTANCE of the `$2` class.
    */
   @JvmField
   var lambda_10: Function3<Any?, Composer, Int, Unit> = ComposableLambdas.create(
      95763717, false, `ComposableSingletons$GeocodingReviewOverviewPageControllerKt$2`.INSTANCE
   )
   /**
    * lambda_11 and lambda_12 take a DialogButtonScope and supply the 'Discard and Continue' and
    * 'Cancel' labels; lambda_13 and lambda_14 supply the 'Please confirm' title and the message
    * about stops with no location.
    */
   @JvmField
   var lambda_11: Function3<DialogButtonScope, Composer, Int, Unit> = ComposableLambdas.create(
      318057659, false, this::discardAndContinueLabel
   )
   @JvmField
   var lambda_12: Function3<DialogButtonScope, Composer, Int, Unit> = ComposableLambdas.create(
      1420057205, false, this::cancelLabel
   )
   @JvmField
   var lambda_13: Function2<Composer, Int, Unit> = ComposableLambdas.create(
      -599083128, false, this::confirmTitle
   )
   @JvmField
   var lambda_14: Function2<Composer, Int, Unit> = ComposableLambdas.create(
      -1026352857, false, this::confirmMessage
   )

   /**
    * Each getter returns the field as it is at call time, with no caching of its own.
    */
   fun `getLambda-1`(): Function2<Composer, Int, Unit> {
      return lambda1
   }

   fun `getLambda-2`(): Function2<Composer, Int, Unit> {
      return lambda_2
   }

   fun `getLambda-3`(): Function3<ButtonContentScope, Composer, Int, Unit> {
      return lambda_3
   }

   fun `getLambda-4`(): Function3<ButtonContentScope, Composer, Int, Unit> {
      return lambda_4
   }

   fun `getLambda-5`(): Function3<Any?, Composer, Int, Unit> {
      return lambda_5
   }

   fun `getLambda-6`(): Function3<Any?, Composer, Int, Unit> {
      return lambda_6
   }

   fun `getLambda-7`(): Function3<Any?, Composer, Int, Unit> {
      return lambda_7
   }

   fun `getLambda-8`(): Function3<Any?, Composer, Int, Unit> {
      return lambda_8
   }

   fun `getLambda-9`(): Function3<Any?, Composer, Int, Unit> {
      return lambda_9
   }

   fun `getLambda-10`(): Function3<Any?, Composer, Int, Unit> {
      return lambda_10
   }

   fun `getLambda-11`(): Function3<DialogButtonScope, Composer, Int, Unit> {
      return lambda_11
   }

   fun `getLambda-12`(): Function3<DialogButtonScope, Composer, Int, Unit> {
      return lambda_12
   }

   fun `getLambda-13`(): Function2<Composer, Int, Unit> {
      return lambda_13
   }

   fun `getLambda-14`(): Function2<Composer, Int, Unit> {
      return lambda_14
   }

   /**
    * Draws ic_arrow_right through IconKt.a with a Dimens.dp(20) size modifier and the
    * ColorPalette.Companion.iconTint() colour, passing null as the second argument.
    */
   private fun arrowRightIcon(composer: Composer, changed: Int) {
      // With changed = 0 or 3 the mask gives 0 or 3, so the body runs without consulting
      // composer.t(). With changed = 2 or 6 (6 and 11 = 2) the body runs only if composer.t() is
      // false, and otherwise composer.B() is called.
      if ((changed and 11) != 2 || !composer.t()) {
         if (ComposerKt.M()) {
            ComposerKt.X(
               132143414,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-2.<anonymous> (GeocodingReviewOverviewPageController.kt:122)"
            )
         }

         IconKt.a(
            PainterResources.painter(R.drawable.ic_arrow_right, composer, 0),
            null,
            SizeKt.y(Modifier, Dimens.dp(20)),
            ColorPalette.Companion.iconTint(),
            composer,
            3512,
            0
         )
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      } else {
         composer.B()
      }
   }

   private fun buttonSpacer(buttonScope: ButtonContentScope, composer: Composer, changed: Int) {
      // Three-argument lambdas test against 81 and 16. For example, changed = 17 gives 17, so the
      // body runs. Changed = 16 or 20 (20 and 81 = 16) leaves the decision to composer.t().
      if ((changed and 81) != 16 || !composer.t()) {
         if (ComposerKt.M()) {
            ComposerKt.X(
               1599633093,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-3.<anonymous> (GeocodingReviewOverviewPageController.kt:227)"
            )
         }

         Spacers.spacer(SizeKt.o(Modifier, Dimens.dp(64)), composer, 6)
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      } else {
         composer.B()
      }
   }

   /**
    * Builds a row inline, padded horizontally by PagePadding.horizontal(), that holds the
    * fileImport_review_stopsToFix title. After the row closes, a Dimens.dp(22) spacer is added.
    */
   private fun stopsToFixHeader(buttonScope: ButtonContentScope, composer: Composer, changed: Int) {
      if ((changed and 81) != 16 || !composer.t()) {
         if (ComposerKt.M()) {
            ComposerKt.X(
               -451403196,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-4.<anonymous> (GeocodingReviewOverviewPageController.kt:237)"
            )
         }

         val modifier: Modifier = Modifier
         // Only the row receives the page padding; the spacer at the end is built from the plain
         // modifier, not from paddedModifier.
         val paddedModifier = PaddingKt.k(modifier, PagePadding.horizontal(), 0.0f, 2, null)
         // Row layout emitted inline: measure policy, layout node creation, then the row content
         composer.e(693286680)
         val rowMeasurePolicy = RowKt.a(Arrangement.g(), Alignments.Companion.top(), composer, 0)
         composer.e(-1323940314)
         // These are non-null `as` casts, so a local value of another type, or null, throws
         // ClassCastException here before any node work starts.
         val density = composer.F(CompositionLocalsKt.e()) as ScreenDensity
         val layoutDirection = composer.F(CompositionLocalsKt.j()) as LayoutDirection
         val viewConfiguration = composer.F(CompositionLocalsKt.n()) as ViewSettings
         val factory = ComposeUiNode.Companion.a()
         val materialized = LayoutKt.b(paddedModifier)
         // The applier type is checked before the node factory is passed to the composer or any
         // node property is written.
         if (composer.v() !is NodeApplier<*>) {
            ComposeChecks.reportInvalidApplier()
         }

         composer.s()
         // The factory from ComposeUiNode.Companion.a() is handed over only on the composer.m()
         // branch; the other branch calls composer.G() and does not use the factory.
         if (composer.m()) {
            composer.y(factory)
         } else {
            composer.G()
         }

         composer.u()
         val updater = Updater.a(composer)
         // The measure policy and the three values read above go into the node through the same
         // updater, each paired with its own ComposeUiNode.Companion entry.
         Updater.c(updater, rowMeasurePolicy, ComposeUiNode.Companion.d())
         Updater.c(updater, density, ComposeUiNode.Companion.b())
         Updater.c(updater, layoutDirection, ComposeUiNode.Companion.c())
         Updater.c(updater, viewConfiguration, ComposeUiNode.Companion.f())
         composer.h()
         // The padded modifier reaches the row only through this call, because materialized is
         // derived from paddedModifier.
         materialized.invoke(NodeUpdater.wrap(NodeUpdater.of(composer)), composer, 0)
         composer.e(2058660585)
         val title = StringResources.string(R.string.fileImport_review_stopsToFix, composer, 0)
         // Both the style and the colour are read from GarnoFenAppTheme with stableFlags, so the
         // title follows the app theme, while the dialog texts below pass no style or colour.
         val textStyle = GarnoFenAppTheme.typography(composer, GarnoFenAppTheme.stableFlags).text().sectionTitle()
         TextKt.b(
            title,
            null,
            GarnoFenAppTheme.colors(composer, GarnoFenAppTheme.stableFlags).textColor(),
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
            textStyle,
            composer,
            0,
            0,
            65530
         )
         composer.M()
         composer.N()
         composer.M()
         composer.M()
         Spacers.spacer(SizeKt.o(modifier, Dimens.dp(22)), composer, 6)
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      } else {
         composer.B()
      }
   }

   /**
    * Shows the literal 'Discard and Continue' as the button's text, with no other styling
    * arguments set.
    */
   private fun discardAndContinueLabel(dialogScope: DialogButtonScope, composer: Composer, changed: Int) {
      if ((changed and 81) != 16 || !composer.t()) {
         if (ComposerKt.M()) {
            ComposerKt.X(
               318057659,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-11.<anonymous> (GeocodingReviewOverviewPageController.kt:699)"
            )
         }

         // These dialog strings are literal English, not StringResources lookups as in the section
         // title, so changing their wording or language means editing the literals in this object.
         TextKt.b(
            "Discard and Continue",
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
            6,
            0,
            131070
         )
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      } else {
         composer.B()
      }
   }

   private fun cancelLabel(dialogScope: DialogButtonScope, composer: Composer, changed: Int) {
      if ((changed and 81) != 16 || !composer.t()) {
         if (ComposerKt.M()) {
            ComposerKt.X(
               1420057205,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-12.<anonymous> (GeocodingReviewOverviewPageController.kt:708)"
            )
         }

         TextKt.b(
            "Cancel",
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
            6,
            0,
            131070
         )
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      } else {
         composer.B()
      }
   }

   /**
    * Shows the literal 'Please confirm' heading; its integer, -599083128, matches the one in
    * lambda_13's create call.
    */
   private fun confirmTitle(composer: Composer, changed: Int) {
      if ((changed and 11) != 2 || !composer.t()) {
         if (ComposerKt.M()) {
            ComposerKt.X(
               -599083128,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-13.<anonymous> (GeocodingReviewOverviewPageController.kt:687)"
            )
         }

         TextKt.b(
            "Please confirm",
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
            6,
            0,
            131070
         )
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      } else {
         composer.B()
      }
   }

   /**
    * Shows the fixed prompt asking whether to remove stops that have no location and continue to
    * the route; its integer matches lambda_14's.
    */
   private fun confirmMessage(composer: Composer, changed: Int) {
      if ((changed and 11) != 2 || !composer.t()) {
         if (ComposerKt.M()) {
            ComposerKt.X(
               -1026352857,
               changed,
               -1,
               "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$GeocodingReviewOverviewPageControllerKt.lambda-14.<anonymous> (GeocodingReviewOverviewPageController.kt:690)"
            )
         }

         TextKt.b(
            "There are remaining stops that have no location, would you like to remove them and continue to your route?",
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
            6,
            0,
            131070
         )
         if (ComposerKt.M()) {
            ComposerKt.W()
         }
      } else {
         composer.B()
      }
   }
}
