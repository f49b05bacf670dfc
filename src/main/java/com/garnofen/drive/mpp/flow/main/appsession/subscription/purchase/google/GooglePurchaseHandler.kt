/*
 * Submits each Play Store purchase to the backend once and reports its progress on a results
 * stream. handlePurchase skips records already seen, emits Pending, marks the record, then posts
 * the order. It emits Success with the returned pair or Failure with the original record. cancel
 * completes the stream.
 */
package com.garnofen.drive.mpp.flow.main.appsession.subscription.purchase.google

import app.core.Cancellable
import app.core.OptionalValue
import app.core.PurchaseRecord
import app.core.SubjectFactory
import com.garnofen.drive.mpp.api.model.PlayStorePurchaseOrderJson
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class GooglePurchaseHandler(
    private val apiHandler: PlayStorePurchaseApiHandler
) : Cancellable {
    private val resultSubject = SubjectFactory.create<PurchaseResult>()
    /**
     * Records stay in the set even after a failure, so a failed purchase is not posted again by
     * this instance; matching uses PurchaseRecord equality.
     */
    private val handledPurchases = mutableSetOf<PurchaseRecord>()

    fun getResults(): CommonObservable<PurchaseResult> =
        CommonObservable(this.resultSubject)

    fun handlePurchase(purchase: PurchaseRecord) {
        if (handledPurchases.contains(purchase)) {
            return
        }

        emit(PurchaseResult.Pending(purchase))
        handledPurchases.add(purchase)

        val orderJson = toOrderJson(purchase)
        // API errors arrive from the handler as an empty value, so they end in Failure rather than
        // as an error here.
        apiHandler.postPurchaseOrder(orderJson).subscribeIgnoringErrors(
            "GoPuHa-haP"
        ) { result ->
            handleResult(purchase, result)
        }
    }

    private fun handleResult(purchase: PurchaseRecord, result: OptionalValue<Pair<*, *>>) {
        val success = result.value
        if (success != null) {
            emit(PurchaseResult.Success(success))
        } else {
            emit(PurchaseResult.Failure(purchase))
        }
    }

    private fun toOrderJson(purchase: PurchaseRecord): PlayStorePurchaseOrderJson {
        return PlayStorePurchaseOrderJson(
            purchase.productId,
            purchase.packageName,
            purchase.orderId.orEmpty(),
            purchase.purchaseToken
        )
    }

    private fun emit(result: PurchaseResult) {
        this.resultSubject.onNext(result)
    }

    override fun cancel() {
        this.resultSubject.onComplete()
    }
}
