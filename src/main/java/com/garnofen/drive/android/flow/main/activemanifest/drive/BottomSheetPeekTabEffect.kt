/*
 * Coroutine effect that expands the composer's bottom sheet, suspending until the Material expand
 * call returns.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.material.ExperimentalMaterialApi
import kotlinx.coroutines.CoroutineScope

internal class BottomSheetPeekTabEffect(
    private val composer: ActiveManifestPageComposer,
) {

    @OptIn(ExperimentalMaterialApi::class)
    suspend operator fun CoroutineScope.invoke() {
        composer.sheetState.bottomSheetState.expand()
    }
}
