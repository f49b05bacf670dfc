package app.core

import com.garnofen.drive.mpp.flow.main.root.MainSessionRouter

/**
 * The session's app state when no route is open: the main session router's home RIB, which the
 * main activity's component hands out as its app state component.
 */
typealias AppStateComponent = HomeRib

/** AndroidMainActivityComponent's name for the router as the scope that holds the home RIB. */
fun MainSessionRouter.appStateScope(): MainSessionRouter = this

/** The router's home RIB, under the name the main activity's component reads it by. */
fun MainSessionRouter.appStateComponent(): AppStateComponent = homeRib()
