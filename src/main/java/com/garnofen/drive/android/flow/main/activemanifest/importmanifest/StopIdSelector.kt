package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import app.core.ManifestStop

internal object StopIdSelector : ((ManifestStop) -> Any?) {
	/**
	 * Stop ids serve as list item keys, so they should be unique within one list.
	 */
	override fun invoke(stop: ManifestStop): Any? {
		return stop.id
	}
}
