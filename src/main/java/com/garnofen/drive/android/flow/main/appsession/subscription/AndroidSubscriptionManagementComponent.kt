/*
 * Builds the subscription management flow and wires Android billing into it.
 * SubscriptionManagementBuilder creates the interactor from the injected repositories, store,
 * account state, config and finish callback. It then creates an overview interactor that shares
 * the same account state, and bundles both with a root into a SubscriptionScope. An
 * AndroidSubscriptionPurchaseService is then attached, taking the interactor's purchase handler
 * and the overview's presenter. Kotlin runs property initializers in declaration order, so the
 * scope must exist before the service reads it.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription

import com.garnofen.drive.android.flow.main.appsession.subscription.purchase.AndroidSubscriptionPurchaseService
import com.garnofen.drive.mpp.entity.profile.session.AtomicAppConfig
import com.garnofen.drive.mpp.flow.main.appsession.subscription.rib.SubscriptionManagementInteractor
import com.garnofen.drive.mpp.flow.main.appsession.subscription.service.AtomicSubscriptionAccountState
import kotlinx.coroutines.CoroutineScope
import app.core.ActivityContextProvider
import app.core.ApiClient
import app.core.KeyValueStorage as BillingRouter
import core.ScreenState as OverviewEvent
import app.core.OverviewInteractor
import app.core.SchedulerProvider
import app.core.StopRepository
import app.core.SubscriptionManagementBuilder
import app.core.SubscriptionPurchaseApi as SubscriptionRepository
import app.core.SubscriptionScope

class AndroidSubscriptionManagementComponent(
    private val contextProvider: ActivityContextProvider,
    private val schedulers: SchedulerProvider,
    private val billingEnvironment: CoroutineScope,
    private val subscriptionRepository: SubscriptionRepository,
    private val overviewRouter: ApiClient,
    private val billingRouter: BillingRouter,
    private val store: StopRepository,
    private val accountState: AtomicSubscriptionAccountState,
    private val appConfig: AtomicAppConfig,
    private val onFlowFinished: () -> Unit,
) {
    /**
     * Built once when the component is constructed. The same builder instance creates the
     * interactor, the overview interactor and the root, and the interactor is handed in as the
     * lambda parameter so the scope can bundle all three.
     */
    private val subscriptionScope: SubscriptionScope =
        SubscriptionManagementBuilder().let { builder ->
            builder.buildInteractor(
                subscriptionRepository,
                overviewRouter,
                billingRouter,
                store,
                accountState,
                appConfig,
                onFlowFinished,
            ).let { interactor: SubscriptionManagementInteractor ->
                val overviewInteractor: OverviewInteractor =
                    builder.createOverviewInteractor(accountState) {
                        // Closing the overview is turned into a store event rather than
                        // handled here.
                        store.dispatch(OverviewEvent.SubscriptionOverviewClosed())
                    }
                SubscriptionScope(
                    builder.createRoot(),
                    interactor,
                    overviewInteractor,
                )
            }
        }

    /**
     * Must stay below subscriptionScope. Moved above it, this initializer would read the scope
     * before it is assigned and fail at construction.
     */
    private val purchaseService =
        AndroidSubscriptionPurchaseService(
            contextProvider = contextProvider,
            schedulers = schedulers,
            billingEnvironment = billingEnvironment,
            purchaseHandler = subscriptionScope.interactor.purchaseHandler,
            overviewPresenter = subscriptionScope.overview.presenter,
        )

    /**
     * Returns the single scope built at construction, so every caller shares the same interactor
     * and overview.
     */
    fun getSubscriptionScope(): SubscriptionScope = subscriptionScope
}
