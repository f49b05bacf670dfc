/*
 * Click action that asks the controller's presenter to edit the stop it was built with, identified
 * by stopId.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import app.core.ImportStopViewItem

internal class StopEditAction(
	private val controller: ImportManifestSelectStopsPageController,
	private val stop: ImportStopViewItem
) : (() -> Unit) {
	override fun invoke() {
		controller.presenter.editStop(stop.stopId)
	}
}
