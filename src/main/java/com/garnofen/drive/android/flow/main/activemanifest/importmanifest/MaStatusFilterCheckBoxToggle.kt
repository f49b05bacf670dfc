/*
 * Checkbox change handler that stores the new checked value in shared Compose state, then runs the
 * onChange callback.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.runtime.MutableState

internal class MaStatusFilterCheckBoxToggle(
	private val isCheckedState: MutableState<Boolean>,
	private val onChange: () -> Unit
) : ((Boolean) -> Unit) {
	override fun invoke(isChecked: Boolean) {
		isCheckedState.value = isChecked
		onChange()
	}
}
