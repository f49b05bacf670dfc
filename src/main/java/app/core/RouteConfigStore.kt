package app.core

/** The route panel's config page edits the active manifest through the main scene's edits. */
typealias RouteConfigStore = ManifestEditActions
