/*
 * Adapts Play's BillingClient to BillingClientWrapper. The client is built with pending purchases
 * enabled and with this object as its update listener. Connection starts lazily when
 * withReadyClient or ensureConnected is called. Purchase updates are forwarded one by one to the
 * registered listener. Product and purchase queries go to the awaitProductDetails and
 * awaitPurchases extensions, and connectionState records each connect and disconnect.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.purchase.google

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.BillingClientWrapper
import app.core.BillingResults
import app.core.ProductDetailsResult
import app.core.PurchasesResult
import app.core.awaitProductDetails
import app.core.awaitPurchases

/**
 * Makes sure the Google Billing Client is connected before trying to do anything else.
 *
 * Handles default purchases triggered by the Billing Flow.
 */
class PlayBillingClient(
    context: Context,
) : BillingClientWrapper,
    PurchasesUpdatedListener {
    /**
     * setListener(this) routes the client's purchase updates into onPurchasesUpdated.
     */
    private val billingClient: BillingClient =
        BillingClient
            .newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

    private val connectionState = BehaviorSubject(false)

    private var purchaseListener: ((Purchase) -> Unit)? = null

    /**
     * onSuccess runs only after a setup that BillingResults.isOk accepts. On a failed setup or a
     * disconnect it is dropped, not retried. Each call made while not ready starts a new
     * connection attempt.
     */
    fun ensureConnected(onSuccess: (() -> Unit)?) {
        if (!isConnected()) {
            billingClient.startConnection(
                object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {
                        notifyDisconnected()
                    }

                    override fun onBillingSetupFinished(result: BillingResult) {
                        if (BillingResults.isOk(result)) {
                            notifyConnected()
                            onSuccess?.invoke()
                        } else {
                            notifyDisconnected()
                        }
                    }
                },
            )
        } else {
            onSuccess?.invoke()
        }
    }

    fun runWhenConnected(afterConnected: () -> Unit) {
        ensureConnected(afterConnected)
    }

    override fun setPurchaseListener(listener: ((Purchase) -> Unit)?) {
        purchaseListener = listener
    }

    override fun withReadyClient(function: (BillingClientWrapper) -> Unit) {
        runWhenConnected {
            function(this)
        }
    }

    /**
     * This does not wait for a connection; only withReadyClient does.
     */
    override fun launchBillingFlow(
        activity: Activity,
        params: BillingFlowParams,
    ) {
        billingClient.launchBillingFlow(
            activity,
            params,
        )
    }

    /**
     * Clearing the listener first drops any purchase updates that arrive after cancel. The
     * underlying connection is not ended here.
     */
    override fun cancel() {
        setPurchaseListener(null)
        connectionState.onComplete()
    }

    /**
     * Neither query connects first.
     */
    override suspend fun queryPurchases(
        params: QueryPurchasesParams,
    ): PurchasesResult = billingClient.awaitPurchases(params)

    override suspend fun queryProductDetails(
        params: QueryProductDetailsParams,
    ): ProductDetailsResult = billingClient.awaitProductDetails(params)

    override fun getPurchaseListener(): ((Purchase) -> Unit)? = purchaseListener

    /**
     * The result code is not checked. Each purchase in a non-null list goes to the current
     * listener, and a null list does nothing.
     */
    override fun onPurchasesUpdated(
        result: BillingResult,
        purchases: List<Purchase>?,
    ) {
        purchases?.forEach {
            getPurchaseListener()?.invoke(it)
        }
    }

    /**
     * Uses BillingClient.isReady, so connectionState plays no part in this check.
     */
    private fun isConnected(): Boolean = billingClient.isReady()

    private fun notifyConnected() {
        connectionState.onNext(true)
    }

    private fun notifyDisconnected() {
        connectionState.onNext(false)
    }
}
