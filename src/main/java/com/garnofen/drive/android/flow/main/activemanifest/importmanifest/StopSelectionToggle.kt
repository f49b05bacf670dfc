package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import app.core.ManifestStop

internal class StopSelectionToggle(
	private val controller: ImportManifestSelectStopsPageController,
	private val stop: ManifestStop
) : ((Boolean) -> Unit) {
	override fun invoke(isChecked: Boolean) {
		// Selection is stored by stop id in the presenter; the checkbox shows it only through
		// stop.isSelected on the next composition.
		controller.presenter.setStopSelected(stop.id, isChecked)
	}
}
