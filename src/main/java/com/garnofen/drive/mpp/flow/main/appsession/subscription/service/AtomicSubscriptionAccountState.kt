/*
 * Holds the latest subscription account state and broadcasts each replacement. updateSubscription
 * is the only writer: it stores the state, emits it on the subject behind subscriptionChanges and
 * records the product sku with the event tracker. Readers either poll currentState or observe the
 * stream.
 */
package com.garnofen.drive.mpp.flow.main.appsession.subscription.service

import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

import app.core.Cancellable
import app.core.EventTracker
import app.core.SubjectFactory
import app.core.SubscriptionAccount
import app.core.SubscriptionAccountState
import app.core.SubscriptionSource

class AtomicSubscriptionAccountState constructor(initialSubscription: SubscriptionAccountState) : SubscriptionSource, Cancellable {
  @Volatile
  private var subscription = initialSubscription
  private val stateSubject = SubjectFactory.create<SubscriptionAccountState>()

  override fun currentState(): SubscriptionAccountState {
    return subscription
  }

  override fun cancel() {
    stateSubject.onComplete()
  }

  /**
   * The providers read the state on every call, so holders of them see later updates, not the
   * value at construction.
   */
  val subscriptionAccountStateProvider: () -> SubscriptionAccountState = { currentState() }

  val productServiceLevelProvider: () -> ProductServiceLevel = { productInfo.subscriptionProduct.serviceLevel }

  val productInfo: SubscriptionAccount
    get() = currentState().account

  override fun subscriptionChanges(): CommonObservable<SubscriptionAccountState> = CommonObservable(stateSubject)

  fun updateSubscription(newState: SubscriptionAccountState) {
    // The field is written before emitting, so a subscriber that calls currentState from its
    // handler sees the new state.
    subscription = newState
    stateSubject.onNext(newState)

    EventTracker.INSTANCE.putState("subscriptionSku", newState.account.subscriptionProduct.sku)
  }
}
