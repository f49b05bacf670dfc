package core

/**
 * The settings store the active manifest map keeps its settings in: the fragment hands the app's
 * key-value storage, and the page passes it on to its map controller.
 */
typealias MapContainerProvider = app.core.KeyValueStorage
