package core

/** The review page's sheet state, as its route info panel reads it. */
typealias BottomSheetViewState = common.ManifestReviewBottomSheetViewState

/** The driven route's figures on the review page. */
typealias RouteInfo = app.core.ManifestReviewRouteInfo
