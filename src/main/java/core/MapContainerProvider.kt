package core

/**
 * Provides the active manifest map's container settings; the page hands it to its map controller,
 * which holds it.
 */
interface MapContainerProvider
