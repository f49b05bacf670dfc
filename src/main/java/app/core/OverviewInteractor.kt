/*
 * Cancelling only forwards to the presenter's cancel; the interactor keeps no state of its own,
 * and its presenter is public.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.appsession.subscription.overview.SubscriptionOverviewPresenter

/** The subscription overview page's side of the subscription flow: its presenter. */
class OverviewInteractor(val presenter: SubscriptionOverviewPresenter) : Cancellable {
    override fun cancel() {
        presenter.cancel()
    }
}
