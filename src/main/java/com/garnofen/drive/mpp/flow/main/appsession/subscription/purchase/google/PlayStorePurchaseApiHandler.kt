/*
 * Wraps the purchase-order API call in a Single that succeeds with an optional pair. The request
 * goes through a DataApiCallResultHandler, whose error and data callbacks both resolve the
 * emitter. An API error, or a response not marked created, gives an empty value. A created
 * response gives the mapped account state paired with contact info mapped from the app config.
 */
package com.garnofen.drive.mpp.flow.main.appsession.subscription.purchase.google

import app.core.ApiClient
import app.core.ApiError
import app.core.ContactMapper
import app.core.OptionalValue
import app.core.SubscriptionPurchaseApi as PurchaseApiService
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.Single
import app.core.SubscriptionAccountMapper
import com.badoo.reaktive.single.single
import com.garnofen.drive.mpp.api.call.ApiCallResultHandler
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.PlayStorePurchaseOrderJson
import com.garnofen.drive.mpp.api.model.body.AccountSubscriptionResponseJson
import com.garnofen.drive.mpp.api.model.body.PostSubscriptionPurchaseOrderRequestJson

class PlayStorePurchaseApiHandler(
    private val service: PurchaseApiService,
    private val callHandlerFactory: ApiClient,
    private val subscriptionMapper: SubscriptionAccountMapper,
    private val errorMapper: ContactMapper
) {

    fun postPurchaseOrder(order: PlayStorePurchaseOrderJson): Single<OptionalValue<Pair<*, *>>> {
        // The call starts only when the Single is subscribed, and runs again for each subscriber.
        return single<OptionalValue<Pair<*, *>>> { emitter ->
            val handler: ApiCallResultHandler = DataApiCallResultHandler<AccountSubscriptionResponseJson>(
                requestTag = "SubPuApi-pPuOr",
                dispatcher = this.callHandlerFactory,
                onError = { error -> emitError(emitter, error) },
                successfulDataResponseHandler = { response -> emitResponse(emitter, response) }
            )
            val requestJson = PostSubscriptionPurchaseOrderRequestJson(order)
            handler.subscribe(this.service.postPurchaseOrder(DataJson(requestJson)))
        }
    }

    /**
     * The error details are dropped; callers only see that no pair was produced.
     */
    private fun emitError(emitter: SingleEmitter<OptionalValue<Pair<*, *>>>, error: ApiError) {
        emitter.onSuccess(OptionalValue.empty())
    }

    private fun emitResponse(
        emitter: SingleEmitter<OptionalValue<Pair<*, *>>>,
        ok: AccountSubscriptionResponseJson
    ) {
        // Example: created=false yields the same empty value as an API error, so callers cannot
        // tell the two apart.
        if (ok.created) {
            emitter.onSuccess(
                OptionalValue.of(
                    Pair(
                        this.subscriptionMapper.toAccountState(ok.account),
                        this.errorMapper.toContactInfo(ok.appConfig)
                    )
                )
            )
        } else {
            emitter.onSuccess(OptionalValue.empty())
        }
    }
}
