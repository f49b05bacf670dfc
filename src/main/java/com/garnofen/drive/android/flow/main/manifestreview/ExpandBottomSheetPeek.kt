/*
 * Toggles the sheet controller first, then suspends on a call to the sheet state.
 */
package com.garnofen.drive.android.flow.main.manifestreview

internal suspend fun expandBottomSheetPeek(composer: ManifestOverviewPageComposer) {
    with(composer) {
        bottomSheetController.toggle()
        bottomSheetStateOf.bottomSheetState.d()
    }
}
