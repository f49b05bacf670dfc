/*
 * Holds a signed-in session's router and interactor, and ends both through terminate.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.root.MainSessionInteractor
import com.garnofen.drive.mpp.flow.main.root.MainSessionRouter

/**
 * The signed-in session's component, as MainSessionRibBuilder builds it: the router, which holds
 * the session's sub-RIBs (its scope: the open active manifest, the review, the profile), and the
 * interactor, which owns the session's subscriptions.
 */
class MainSessionComponent(
    private val router: MainSessionRouter,
    private val interactor: MainSessionInteractor,
) {
    /**
     * router() and scope() return the same router instance.
     */
    fun router(): MainSessionRouter = router

    fun interactor(): MainSessionInteractor = interactor

    /** What the session holds open: the router's sub-RIBs. */
    fun scope(): MainSessionRouter = router

    /** Ends the session: the open active manifest first, then the interactor's subscriptions and bus. */
    fun terminate() {
        // The router is cancelled while the interactor has not yet been cancelled.
        router.cancel()
        interactor.cancel()
    }
}

/** AndroidMainActivityComponent's name for the same component. */
typealias MainSessionRibComponent = MainSessionComponent
