/*
 * Declares the single backend call that posts a purchase order, wrapped in DataJson, and returns
 * an ApiCall of the account subscription response.
 */
package app.core

import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.AccountSubscriptionResponseJson
import com.garnofen.drive.mpp.api.model.body.PostSubscriptionPurchaseOrderRequestJson

/**
 * Sends a store purchase to the backend, which answers with the account's subscription.
 */
interface SubscriptionPurchaseApi {
    fun postPurchaseOrder(requestBody: DataJson<PostSubscriptionPurchaseOrderRequestJson>): ApiCall<AccountSubscriptionResponseJson>
}
