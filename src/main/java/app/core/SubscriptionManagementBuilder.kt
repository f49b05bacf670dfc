package app.core

import com.badoo.reaktive.disposable.CompositeDisposable
import com.garnofen.drive.mpp.entity.profile.session.AtomicAppConfig
import com.garnofen.drive.mpp.flow.main.appsession.subscription.overview.SubscriptionOverviewPresenter
import com.garnofen.drive.mpp.flow.main.appsession.subscription.purchase.google.GooglePurchaseHandler
import com.garnofen.drive.mpp.flow.main.appsession.subscription.purchase.google.PlayStorePurchaseApiHandler
import com.garnofen.drive.mpp.flow.main.appsession.subscription.rib.SubscriptionManagementInteractor
import com.garnofen.drive.mpp.flow.main.appsession.subscription.service.AtomicSubscriptionAccountState

/**
 * Builds the subscription flow's parts (AndroidSubscriptionManagementComponent puts them in a
 * [SubscriptionScope]).
 */
class SubscriptionManagementBuilder {
    /**
     * The flow's interactor: purchases are posted through [purchaseApi] with [apiClient], the
     * onboarding flags live in [storage], and cancelling it reports the flow finished.
     */
    fun buildInteractor(
        purchaseApi: SubscriptionPurchaseApi,
        apiClient: ApiClient,
        storage: KeyValueStorage,
        store: StopRepository,
        accountState: AtomicSubscriptionAccountState,
        appConfig: AtomicAppConfig,
        onFlowFinished: () -> Unit,
    ): SubscriptionManagementInteractor =
        SubscriptionManagementInteractor(
            StateStore(onFlowFinished),
            GooglePurchaseHandler(
                PlayStorePurchaseApiHandler(purchaseApi, apiClient, SubscriptionAccountMapper(), ContactMapper()),
            ),
            store,
            SessionFlow(storage),
            accountState,
            appConfig,
            // No crash report session is kept for the subscription flow.
            { null },
        )

    /** The overview page's interactor over the account state; [onDismiss] runs when it is closed. */
    fun createOverviewInteractor(accountState: AtomicSubscriptionAccountState, onDismiss: () -> Unit): OverviewInteractor =
        OverviewInteractor(SubscriptionOverviewPresenter(accountState, onDismiss))

    /** The scope's own subscriptions, disposed with it. */
    fun createRoot(): CompositeDisposable = CompositeDisposable()
}
