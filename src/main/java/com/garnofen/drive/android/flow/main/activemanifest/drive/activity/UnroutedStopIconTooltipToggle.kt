/*
 * Flips the shared showTooltip state on every invocation, so two clicks in a row return the
 * tooltip flag to its starting value.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class UnroutedStopIconTooltipToggle(
    private val showTooltip: MutableState<Boolean>,
) : Lambda<Unit>(0), Function0<Unit> {
    private fun toggleTooltip() {
        showTooltip.value = !showTooltip.value
    }

    override fun invoke() {
        toggleTooltip()
    }
}
