package com.garnofen.drive.mpp.flow.main.appsession.subscription.purchase.google

import app.core.ApiClient
import app.core.ApiError
import app.core.ContactMapper
import app.core.OptionalValue
import app.core.PurchaseApiService
import app.core.SingleEmitter
import com.badoo.reaktive.single.Single
import app.core.SubscriptionAccountMapper
import app.core.single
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

    fun postPurchaseOrder(order: PlayStorePurchaseOrderJson): Single<OptionalValue<*>> {
        // The request runs per subscription of the returned single, so subscribing twice posts the
        // order twice.
        return single<OptionalValue<*>> { emitter ->
            val handler: ApiCallResultHandler = DataApiCallResultHandler(
                tag = "SubPuApi-pPuOr",
                callHandlerFactory = this.callHandlerFactory,
                onError = { error -> emitError(emitter, error) },
                onOK = { response -> emitResponse(emitter, response) }
            )
            val requestJson = PostSubscriptionPurchaseOrderRequestJson(order)
            handler.execute(this.service.postPurchaseOrder(DataJson.wrap(requestJson)))
        }
    }

    /**
     * API errors are not propagated: the single always succeeds, with an empty result standing for
     * failure, so callers that ignore errors still see an outcome.
     */
    private fun emitError(emitter: SingleEmitter<OptionalValue<*>>, error: ApiError) {
        emitter.onSuccess(OptionalValue.empty())
    }

    private fun emitResponse(
        emitter: SingleEmitter<OptionalValue<*>>,
        ok: AccountSubscriptionResponseJson
    ) {
        // A response received but marked unsuccessful is treated the same as a transport error.
        if (ok.isSuccessful) {
            emitter.onSuccess(
                OptionalValue.of(
                    Pair(
                        this.subscriptionMapper.toAccountState(ok.subscription),
                        this.errorMapper.toContactInfo(ok.contact)
                    )
                )
            )
        } else {
            emitter.onSuccess(OptionalValue.empty())
        }
    }
}
