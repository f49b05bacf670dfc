package core

/**
 * What runs the active manifest page's stop actions on the screen; the page hands it to its map
 * controller, which holds it.
 */
interface StopRouter
