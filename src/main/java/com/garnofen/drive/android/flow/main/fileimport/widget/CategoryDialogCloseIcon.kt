/*
 * Draws the close button of a help category dialog as a composable lambda; clicking it calls
 * closeCategoryDialog on the captured controller.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget

import androidx.compose.material.IconButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

internal class CategoryDialogCloseIcon(
    private val controller: FileImportHelpPageController,
    private val dirty: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(p1: Composer, p2: Int) {
    // Skips when the composer allows it and the flags masked with 0b1011 equal 0b0010; 2 or 6
    // skip, 3 does not.
    if ((p2 and 0b1011) == 0b0010 && p1.skipping) {
      p1.skipToGroupEnd()
    } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(
            -1964636952,
            p2,
            -1,
            "com.garnofen.drive.android.flow.main.fileimport.widget.FileImportHelpPageController.CategoryDialog.<anonymous>.<anonymous> (FileImportHelpPageController.kt:297)",
        )
      }

      val controller = controller
      p1.startReplaceableGroup(1157296644)
      val changed = p1.changed(controller)
      var onClick = p1.rememberedValue()
      // The click handler is remembered and only recreated when the controller changes
      if (changed || onClick === Composer.Empty) {
        onClick = { controller.closeCategoryDialog() }
        p1.updateRememberedValue(onClick)
      }
      p1.endReplaceableGroup()
      // The remembered value is stored untyped, so it is cast back to a no-argument function
      // before becoming the button's click action.
      IconButtonKt.a(
          onClick as Function0<Unit>, null, false, null,
          ComposableSingletons.closeIconContent, p1, 24576, 14
      )

      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
      }
    }
  }
}
