package app.core

import com.garnofen.drive.mpp.flow.main.root.MainSessionRouter

/**
 * The session's app state, as the main activity's component hands it out: the main session's
 * router, which holds what the session has open (the active manifest, the review, the address
 * finder) and reports each change of it as a scene event.
 */
typealias AppStateComponent = MainSessionRouter

/** AndroidMainActivityComponent's name for the router as the scope that holds the session's state. */
fun MainSessionRouter.appStateScope(): MainSessionRouter = this

/** The router itself, under the name the main activity's component reads the app state by. */
fun MainSessionRouter.appStateComponent(): AppStateComponent = this
