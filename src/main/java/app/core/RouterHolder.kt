/*
 * Holds the session router so that code built earlier can read it once setRouter has run.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.root.MainSessionRouter

/**
 * The main session's router for what is built before it (MainSessionRibBuilder hands the holder
 * to the sub-RIB factory, then sets the router once it is built).
 */
class RouterHolder {
    @Volatile
    private var router: MainSessionRouter? = null

    fun setRouter(router: MainSessionRouter) {
        this.router = router
    }

    /**
     * Throws IllegalStateException when called before setRouter. The volatile field makes a router
     * set on one thread visible to reads on others.
     */
    fun router(): MainSessionRouter = checkNotNull(router) { "the main session router is not built yet" }
}
