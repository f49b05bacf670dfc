package app.core

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * The subscription overview's states, the latest first (SubscriptionOverviewPresenter.viewStateStream).
 */
typealias StateStream = CommonObservable<SubscriptionOverviewState>
