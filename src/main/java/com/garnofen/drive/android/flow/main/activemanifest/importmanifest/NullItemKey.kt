/*
 * Key function that ignores its item and always returns null.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

object NullItemKey : ((Any?) -> Nothing?) {
	override fun invoke(item: Any?): Nothing? {
		return null
	}
}
