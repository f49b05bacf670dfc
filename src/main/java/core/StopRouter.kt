package core

/**
 * What runs the active manifest page's actions on the UI thread: the fragment hands its UI thread
 * action runner, and the page passes it on to its map controller.
 */
typealias StopRouter = app.core.OverlayConfig
