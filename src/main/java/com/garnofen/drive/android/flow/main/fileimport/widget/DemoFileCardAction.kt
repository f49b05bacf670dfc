/*
 * Wraps the controller's optional demo-file callback as a plain no-argument function.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget

internal class DemoFileCardAction(
    private val controller: FileImportHelpPageController,
) : Function0<Unit> {
  override fun invoke() {
    controller.demoFileAction?.invoke()
  }
}
