/*
 * Declares the one callback through which an API provider is handed a main session route.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.root.MainSessionRoute

/**
 * An API provider that follows the main session's routes (AndroidMainSessionApiProvider hands each
 * one on to its active manifest API when that API is one).
 */
interface RouteHandler {
    fun handleRoute(route: MainSessionRoute)
}
