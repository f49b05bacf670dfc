/*
 * Immutable value holding an active flag plus map and bottom-sheet states.
 */
package app.core

import common.ManifestOverviewMapState as MapState
import common.ManifestReviewBottomSheetViewState

data class ManifestReviewOverviewViewState(
    val isActiveManifest: Boolean,
    val mapState: MapState,
    val bottomSheetState: ManifestReviewBottomSheetViewState,
)
