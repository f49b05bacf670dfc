package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import app.core.ImportStopViewItem

internal class StopSelectionToggle(
	private val controller: ImportManifestSelectStopsPageController,
	private val stop: ImportStopViewItem
) : ((Boolean) -> Unit) {
	override fun invoke(isChecked: Boolean) {
		// Selection is stored by stop id in the presenter; the checkbox shows it only through
		// stop.isTickedForImport on the next composition.
		controller.presenter.setStopSelected(stop.stopId, isChecked)
	}
}
