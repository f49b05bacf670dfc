/*
 * Routes the session from purchase results and subscription-state changes. At construction it
 * subscribes to the purchase handler's results and the account state's change stream, then runs
 * the routing check once with the current state. A successful purchase writes the new subscription
 * and app config into the shared atomic holders, and the subscription write comes back through the
 * change stream to drive the onboarding or first-session screens.
 */
package com.garnofen.drive.mpp.flow.main.appsession.subscription.rib

import com.garnofen.drive.mpp.entity.profile.session.AtomicAppConfig
import com.garnofen.drive.mpp.flow.main.appsession.subscription.purchase.google.GooglePurchaseHandler
import com.garnofen.drive.mpp.flow.main.appsession.subscription.purchase.google.PurchaseResult
import com.garnofen.drive.mpp.flow.main.appsession.subscription.service.AtomicSubscriptionAccountState

import app.core.AppConfigData
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.EventTracker
import app.core.Predicates
import app.core.RouterEvent
import app.core.SessionFlow
import app.core.StateStore
import app.core.StopRepository
import app.core.SubscriptionAccountState
import core.ScreenState
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class SubscriptionManagementInteractor constructor(
    private val stateStore: StateStore,
    val purchaseHandler: GooglePurchaseHandler,
    private val router: StopRepository,
    private val sessionFlow: SessionFlow,
    private val accountState: AtomicSubscriptionAccountState,
    private val appConfig: AtomicAppConfig,
    private val sessionProvider: () -> CrashSession?
) : Cancellable {
  private val disposables = CompositeDisposable()

  init {
    disposables.add(purchaseHandler.getResults()
        .subscribeIgnoringErrors("SuMaIn-supuev", onNext = this::onPurchaseEvent))
    disposables.add(accountState.subscriptionChanges()
        .subscribeIgnoringErrors("SuMaIn-suUp", onNext = this::onSubscriptionUpdate))

    // Sync initial router state
    onSubscriptionUpdate(accountState.currentState())
  }

  /**
   * Disposes the stream subscriptions first, so no handler runs against the store or purchase
   * handler after they are cancelled.
   */
  override fun cancel() {
    disposables.dispose()
    stateStore.cancel()
    purchaseHandler.cancel()
  }

  private fun onPurchaseEvent(action: PurchaseResult) {
    when (action) {
      is PurchaseResult.Pending -> Predicates.alwaysTrue(this)
      is PurchaseResult.Success -> {
        // The success payload pairs the subscription state with the app config, and both are cast,
        // so a payload of another type throws ClassCastException here.
        val (subscription, appConfigData) = action.pair
        // This makes the account state emit on its change stream, which this interactor observes,
        // so onSubscriptionUpdate runs again for the new state.
        setSubscription(subscription as SubscriptionAccountState)
        setAppConfigData(appConfigData as AppConfigData)
        Predicates.alwaysTrue(this)
      }
      is PurchaseResult.Failure -> {
        Predicates.alwaysTrue(this)
      }
    }
  }

  /**
   * Onboarding is checked first and each branch returns, so an update dispatches at most one
   * screen: if onboarding is still due in a first session, only the overview is shown. Any other
   * state dispatches nothing.
   */
  private fun onSubscriptionUpdate(subscriptionState: SubscriptionAccountState) {
    if (sessionFlow.shouldShowOnboarding()) {
        RouterEvent.Onboarding().screen()?.let(router::dispatch)
      sessionFlow.markOnboardingShown()
      return
    }

    // The first session is logged and marked started even when screen() yields no screen because
    // the active plan is not a free trial.
    if (sessionFlow.isFirstSession()) {
      EventTracker.INSTANCE.logUser("newUser_firstSession_start", null)
        RouterEvent.FirstSession(subscriptionState).screen()?.let(router::dispatch)
      sessionFlow.markFirstSessionStarted()
      return
    }
  }

  private fun setSubscription(subscriptionState: SubscriptionAccountState) {
    accountState.updateSubscription(subscriptionState)
  }

  private fun setAppConfigData(appConfigData: AppConfigData) {
    appConfig.setConfig(appConfigData)
  }
}

/**
 * The main screen that shows each of the subscription flow's router events: the onboarding is the
 * subscription overview, a new driver's first session on a free trial the started trial.
 */
private fun RouterEvent.screen(): ScreenState? = when (this) {
    is RouterEvent.Onboarding -> ScreenState.SubscriptionOverview()
    // The free-trial screen only while the active plan is a trial; another plan's first session shows none.
    is RouterEvent.FirstSession -> ScreenState.FreeTrialStarted().takeIf {
        (if (subscriptionState.isActiveSubscriptionAccountMain) subscriptionState.mainSubscriptionAccount
        else subscriptionState.fallbackSubscriptionAccount)?.subscriptionProduct?.isFreeTrial == true
    }
}
