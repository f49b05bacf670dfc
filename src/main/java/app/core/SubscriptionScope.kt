/*
 * Bundles one flow's disposables and its two interactors so that a single cancel() tears all of
 * them down.
 */
package app.core

import com.badoo.reaktive.disposable.CompositeDisposable
import com.garnofen.drive.mpp.flow.main.appsession.subscription.rib.SubscriptionManagementInteractor

/**
 * The subscription flow of a main session: its [root] of subscriptions, the [interactor] that
 * handles purchases and subscription changes, and the [overview] page's interactor. Cancelling it
 * ends all three.
 */
class SubscriptionScope(
    val root: CompositeDisposable,
    val interactor: SubscriptionManagementInteractor,
    val overview: OverviewInteractor,
) : Cancellable {
    override fun cancel() {
        // The root's own subscriptions are disposed first, before the two interactors are
        // cancelled.
        root.dispose()
        overview.cancel()
        interactor.cancel()
    }
}
