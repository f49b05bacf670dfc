/*
 * Selector that maps an import stop view item to its stopId, typed as Any?.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import app.core.ImportStopViewItem

internal object StopIdSelector : ((ImportStopViewItem) -> Any?) {
	override fun invoke(stop: ImportStopViewItem): Any? {
		return stop.stopId
	}
}
