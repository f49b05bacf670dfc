package app.core

/** A stop as the import-from-manifest page lists it (core.ImportViewState's stops). */
typealias ManifestStop = ImportStopViewItem
