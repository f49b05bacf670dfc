/*
 * Mock SubscriptionPurchaseApi that answers purchase orders with the current mock account state
 * and app config. Both come from mockers exposed by fleetcoreMocker. The request data is recorded
 * before the call resolves, so it is logged even when the base class substitutes an error. Only
 * requests are recorded here. The response goes through executeDataCall, so it is wrapped as data
 * and can be delayed or replaced by an error.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.AccountSubscriptionResponseJson
import com.garnofen.drive.mpp.api.model.body.PostSubscriptionPurchaseOrderRequestJson
import com.garnofen.drive.mpp.mocking.api.generator.AppConfigJsonMocker
import com.garnofen.drive.mpp.mocking.api.generator.MockSubscriptionAccountState
import com.garnofen.drive.mpp.mocking.api.generator.SubscriptionAccountJsonMocker
import com.garnofen.drive.mpp.mocking.api.service.FleetcoreMocker
import app.core.ApiCall
import app.core.EventStore
import app.core.SubscriptionPurchaseApi

/**
 * Create a Mocked [SubscriptionPurchaseApi]
 */
class SubscriptionPurchaseApiMocker(
    private val fleetcoreMocker: FleetcoreMocker,
) : GarnoFenApiServiceMocker() {
    val callRecorder = EventStore<PostSubscriptionPurchaseOrderRequestJson, AccountSubscriptionResponseJson>()
    /**
     * Captured once at construction from fleetcoreMocker.
     */
    private val accountStateStore: SubscriptionAccountJsonMocker = fleetcoreMocker.subscriptionAccountJsonMocker
    private val appConfigProvider: AppConfigJsonMocker = fleetcoreMocker.appConfigJsonMocker
    /**
     * Starts as a fresh state from the store; assigning a new state changes what later responses
     * return.
     */
    var accountState: MockSubscriptionAccountState = accountStateStore.newAccountState()

    fun createMockApi(): SubscriptionPurchaseApi = object : SubscriptionPurchaseApi {
        override fun postPurchaseOrder(requestBody: DataJson<PostSubscriptionPurchaseOrderRequestJson>): ApiCall<AccountSubscriptionResponseJson> {
            callRecorder.recordRequest(requestBody.requireData)
            return executeDataCall {
                resolvePurchase(requestBody.requireData)
            }
        }
    }

    /**
     * Sets only the created flag; account and config are returned whether or not the purchase is
     * accepted.
     */
    var purchaseAccepted = true

    /**
     * Built at call time, so changes to accountState, purchaseAccepted or the current app config
     * between calls show up in the next response.
     */
    private fun resolvePurchase(request: PostSubscriptionPurchaseOrderRequestJson): AccountSubscriptionResponseJson {
        return AccountSubscriptionResponseJson(
            created = purchaseAccepted,
            account = accountStateStore.toJson(accountState),
            appConfig = appConfigProvider.current(),
        )
    }
}
