/*
 * Wraps the billing client for its callers. It offers one optional purchase listener, launching
 * the purchase screen, work deferred until the connection is ready, and the two queries as
 * suspending calls. cancel, from Cancellable, releases it.
 */
package app.core

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

interface BillingClientWrapper : Cancellable {
    /**
     * Null when no listener is set.
     */
    fun getPurchaseListener(): ((Purchase) -> Unit)?

    fun setPurchaseListener(listener: ((Purchase) -> Unit)?)

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams)

    /**
     * Runs [function] once the client is ready to take requests.
     */
    fun withReadyClient(function: (BillingClientWrapper) -> Unit)

    /**
     * Both queries suspend until the billing service answers.
     */
    suspend fun queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult

    suspend fun queryPurchases(params: QueryPurchasesParams): PurchasesResult
}
