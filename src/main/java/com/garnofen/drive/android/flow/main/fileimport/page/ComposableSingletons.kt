/*
 * Holds pre-built composable lambdas for three file-import pages, with one object per page
 * controller, so each lambda is created once, when its object is first accessed, and then reused.
 * Each object's init block assigns every lateinit field by wrapping a block in
 * ComposableLambdas.composableLambdaInstance with a fixed integer key. Every block has the same
 * shape: test the change flags and the composer's skipping state, open a trace event if tracing is
 * on, emit content, close the trace event, and otherwise jump to the group end. In the in-progress
 * object, lambda-3 reads lambda-1 and lambda-2, so those fields are shared between lambdas.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.AppBarKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import app.core.ComposableLambdas
import app.core.ContentRowScope
import app.core.Dimens
import app.core.PainterResources
import app.core.StringResources
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

// Cached composable lambdas used by FileEditStopPageController.
internal object `ComposableSingletons$FileEditStopPageControllerKt` {
  /**
   * Assigned once in init and not reassigned anywhere in this file, so every caller gets the same
   * lambda instance; the JVM runs init on first access to the object, before any field can be
   * read.
   */
  public lateinit var `lambda-1`: Function2<Composer, Int, Unit>

  public lateinit var `lambda-2`: Function2<Composer, Int, Unit>

  init {
    // The key -485405004 is passed again to traceEventStart below, so the lambda and its trace
    // record carry the same number; changing one without the other splits them. Every lambda in
    // this file has a different key.
    `lambda-1` = ComposableLambdas.composableLambdaInstance(-485405004, false) {
      composer: Composer, `$changed`: Int ->
      // Runs the body unless the composer is allowed to skip this group.
      if ((`$changed` and 0xb) != 2 || !composer.skipping) {
        // Start and end each have their own isTraceInProgress guard, so with tracing off neither
        // call runs and the body only emits its content.
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(-485405004, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileEditStopPageControllerKt.lambda-1.<anonymous> (FileEditStopPageController.kt:55)")
        }
        // The title is a fixed literal here, while the other pages load theirs from resources
        // through StringResources.stringResource.
        TextKt.b("Edit Stop", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null,
            null, composer, 6, 0, 131070)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        // Skipping keeps what this group emitted last time instead of re-running the body.
        composer.skipToGroupEnd()
      }
    }
    // Same skip-and-trace pattern as lambda-1, but it emits the back-arrow icon instead of text.
    `lambda-2` = ComposableLambdas.composableLambdaInstance(-417582, false) { composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0xb) != 2 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(-417582, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileEditStopPageControllerKt.lambda-2.<anonymous> (FileEditStopPageController.kt:57)")
        }
        // The painter is resolved through the composer on every run that is not skipped, not
        // stored in the field.
        val painter = PainterResources.painterResource(R.drawable.ic_arrow_back, composer, 0)
        // The modifier chain starts from Modifier.Companion, so no caller modifier is included;
        // Dimens.dp(20) supplies the size value.
        val size = SizeKt.y(Modifier.Companion, Dimens.dp(20))
        IconKt.a(painter, null, size, 0, composer, 440, 8)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
  }
}

// Cached composable lambdas used by FileImportInProgressPageController.
internal object `ComposableSingletons$FileImportInProgressPageControllerKt` {
  /**
   * lambda-1 and lambda-2 contain only the skip test and tracing, so running them emits nothing;
   * lambda-3 passes both to AppBarKt.b.
   */
  public lateinit var `lambda-1`: Function2<Composer, Int, Unit>

  public lateinit var `lambda-2`: Function2<Composer, Int, Unit>

  public lateinit var `lambda-3`: Function2<Composer, Int, Unit>

  public lateinit var `lambda-4`: Function3<ContentRowScope, Composer, Int, Unit>

  init {
    // The key 380488100 appears twice, once here and once in traceEventStart, and the two must
    // stay equal.
    `lambda-1` = ComposableLambdas.composableLambdaInstance(380488100, false) { composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0xb) != 2 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(380488100, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileImportInProgressPageControllerKt.lambda-1.<anonymous> (FileImportInProgressPageController.kt:61)")
        }
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
    `lambda-2` = ComposableLambdas.composableLambdaInstance(1676943014, false) { composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0xb) != 2 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(1676943014, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileImportInProgressPageControllerKt.lambda-2.<anonymous> (FileImportInProgressPageController.kt:62)")
        }
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
    // lambda-1 and lambda-2 are read from this object's fields when lambda-3 runs, not when it is
    // created. By then init has assigned both, while reading either before assignment would throw
    // UninitializedPropertyAccessException.
    `lambda-3` = ComposableLambdas.composableLambdaInstance(-1975396384, false) { composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0xb) != 2 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(-1975396384, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileImportInProgressPageControllerKt.lambda-3.<anonymous> (FileImportInProgressPageController.kt:59)")
        }
        // Both theme colors are read from GarnoFenAppTheme on every run, so the bar follows
        // theme changes.
        AppBarKt.b(`ComposableSingletons$FileImportInProgressPageControllerKt`.`lambda-1`, null,
            `ComposableSingletons$FileImportInProgressPageControllerKt`.`lambda-2`, null,
            GarnoFenAppTheme.INSTANCE.getColors(composer, GarnoFenAppTheme.`$stable`).topBarBackground(),
            GarnoFenAppTheme.INSTANCE.getColors(composer, GarnoFenAppTheme.`$stable`).topBarContent(), Dimens.dp(0),
            composer, 1573254, 10)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
    // Takes a ContentRowScope first, which the body does not use. Its skip test uses mask 0x51 and
    // expected value 16 instead of the 0xb and 2 used by the two-argument lambdas.
    `lambda-4` = ComposableLambdas.composableLambdaInstance(1184363959, false) { it: ContentRowScope, composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0x51) != 16 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(1184363959, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileImportInProgressPageControllerKt.lambda-4.<anonymous> (FileImportInProgressPageController.kt:167)")
        }
        // The cancel label comes from R.string.cancel through the composer rather than from a
        // literal.
        TextKt.b(StringResources.stringResource(R.string.cancel, composer, 0), null, 0, 0, null, null, null, 0,
            null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
  }
}

// Cached composable lambdas used by FileParsingErrorPageController.
internal object `ComposableSingletons$FileParsingErrorPageControllerKt` {
  /**
   * Six lambdas: four two-argument ones for the title, back icon, empty-file message and
   * remaining-rows title, and two ContentRowScope ones for the continue and cancel labels.
   */
  public lateinit var `lambda-1`: Function2<Composer, Int, Unit>

  public lateinit var `lambda-2`: Function2<Composer, Int, Unit>

  public lateinit var `lambda-8`: Function2<Composer, Int, Unit>

  public lateinit var `lambda-9`: Function3<ContentRowScope, Composer, Int, Unit>

  public lateinit var `lambda-10`: Function3<ContentRowScope, Composer, Int, Unit>

  public lateinit var `lambda-11`: Function2<Composer, Int, Unit>

  init {
    // Same pattern as the other titles, keyed 1770228835 both here and in its trace event.
    `lambda-1` = ComposableLambdas.composableLambdaInstance(1770228835, false) { composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0xb) != 2 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(1770228835, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileParsingErrorPageControllerKt.lambda-1.<anonymous> (FileParsingErrorPageController.kt:80)")
        }
        // The page title is loaded from R.string.fileImport_parsingErrors_title on each run that
        // is not skipped.
        TextKt.b(StringResources.stringResource(R.string.fileImport_parsingErrors_title, composer, 0), null, 0,
            0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0,
            131070)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
    // Builds the same back-arrow icon as the edit-stop page's lambda-2, but as a separate instance
    // with its own key, so the two are not shared.
    `lambda-2` = ComposableLambdas.composableLambdaInstance(711020545, false) { composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0xb) != 2 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(711020545, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileParsingErrorPageControllerKt.lambda-2.<anonymous> (FileParsingErrorPageController.kt:82)")
        }
        val painter = PainterResources.painterResource(R.drawable.ic_arrow_back, composer, 0)
        val size = SizeKt.y(Modifier.Companion, Dimens.dp(20))
        IconKt.a(painter, null, size, 0, composer, 440, 8)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
    // Shown as text telling the user that no rows of the file can still be processed.
    `lambda-8` = ComposableLambdas.composableLambdaInstance(-1245916145, false) { composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0xb) != 2 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(-1245916145, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileParsingErrorPageControllerKt.lambda-8.<anonymous> (FileParsingErrorPageController.kt:288)")
        }
        // Unlike the other strings on this page, this message is a literal, passed with the same
        // flag value 6 as the Edit Stop literal, while resource strings pass 0.
        TextKt.b("There are no remaining rows in the file that can be processed. Please import your file again",
            null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer,
            6, 0, 131070)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
    // Scope-taking lambda like the cancel label, with the same 0x51 and 16 skip test, here
    // emitting the continue label.
    `lambda-9` = ComposableLambdas.composableLambdaInstance(462937956, false) { it: ContentRowScope, composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0x51) != 16 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(462937956, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileParsingErrorPageControllerKt.lambda-9.<anonymous> (FileParsingErrorPageController.kt:334)")
        }
        // The resource is R.string._continue, and the body ignores the scope argument.
        TextKt.b(StringResources.stringResource(R.string._continue, composer, 0), null, 0, 0, null, null, null,
            0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
    // Emits the same cancel label as the in-progress page's lambda-4, but with key 486357146 and
    // its own instance.
    `lambda-10` = ComposableLambdas.composableLambdaInstance(486357146, false) { it: ContentRowScope, composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0x51) != 16 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(486357146, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileParsingErrorPageControllerKt.lambda-10.<anonymous> (FileParsingErrorPageController.kt:343)")
        }
        TextKt.b(StringResources.stringResource(R.string.cancel, composer, 0), null, 0, 0, null, null, null, 0,
            null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
    // Emits the remaining-rows title text; its trace label points to a spot in the controller
    // before the continue and cancel labels.
    `lambda-11` = ComposableLambdas.composableLambdaInstance(810591473, false) { composer: Composer, `$changed`: Int ->
      if ((`$changed` and 0xb) != 2 || !composer.skipping) {
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventStart(810591473, `$changed`, -1,
              "com.garnofen.drive.android.flow.main.fileimport.page.ComposableSingletons\$FileParsingErrorPageControllerKt.lambda-11.<anonymous> (FileParsingErrorPageController.kt:322)")
        }
        // The title is read from R.string.fileImport_parsingErrors_ignoreRemaining_title through
        // the composer, just like the page title in lambda-1.
        TextKt.b(StringResources.stringResource(R.string.fileImport_parsingErrors_ignoreRemaining_title,
            composer, 0), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null,
            null, composer, 0, 0, 131070)
        if (ComposerKt.isTraceInProgress()) {
          ComposerKt.traceEventEnd()
        }
      } else {
        composer.skipToGroupEnd()
      }
    }
  }
}
