package app.core

/** The name AddressFinderSceneFragment gives the place cards' [DistanceFormatOptions]. */
typealias CardConfig = DistanceFormatOptions
