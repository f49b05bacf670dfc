/*
 * Sells and manages one subscription product through Play Billing: it caches that product's
 * details, starts the purchase flow, lists unacknowledged subscription purchases and opens a
 * cancellation page with layered fallbacks. Product details are queried once after construction
 * and kept in an atomic reference; later lookups reuse that value or query again. Purchases
 * reported to the billing client's listener are converted to PurchaseRecord and published on
 * purchaseObservable. The listener is installed when the purchase flow starts, and cancel removes
 * it only while it is still this instance's listener.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.purchase.google

import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.R
import com.garnofen.drive.GarnoFenApplication
import com.garnofen.drive.account.BillingResponseException
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle
import com.garnofen.drive.mpp.scaffold.rx.commonSingle
import com.garnofen.drive.mpp.scaffold.rx.scheduleDelayed
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.mpp.util.log.Axe
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.core.ActivityContextProvider
import app.core.BillingClientWrapper
import app.core.BillingResults
import app.core.Cancellable
import app.core.DialogFactory
import app.core.PurchaseRecord
import app.core.SchedulerProvider
import app.core.SubjectFactory

class PlayBillingPurchaseManager(
    private val contextProvider: ActivityContextProvider,
    private val schedulerProvider: SchedulerProvider,
    private val scopeProvider: CoroutineScope,
    private val billingClient: BillingClientWrapper,
) : Cancellable {
    /**
     * Used both to build the details query and to pick the matching product out of the query
     * result.
     */
    private val standardAccountProductId: String = "com.garnofen.drive.driver.account.standard"
    /**
     * Stays null until a query succeeds and returns the matching product. It is written from
     * coroutines in scopeProvider and read from io scheduler tasks, hence the atomic reference.
     */
    private val cachedProductDetails: AtomicReference<ProductDetails?> = AtomicReference(null)
    /**
     * Holds one callback at most; each call to setUpdateCallback replaces the previous one.
     */
    private var pendingCallback: ((ProductDetails) -> Unit)? = null

    private val purchaseSubject: PublishSubject<PurchaseRecord> = SubjectFactory.create()
    val purchaseObservable: CommonObservable<PurchaseRecord>
        get() = CommonObservable(purchaseSubject)

    /**
     * Kept in a field so cancel can compare it with the client's current listener; a new lambda at
     * each use would never compare equal.
     */
    private val purchaseUpdateReceiver = { purchase: Purchase -> purchaseSubject.onNext(purchase.toPurchaseModel()) }

    init {
        // Warms the cache 1200 after construction. The empty callback ignores the result, but
        // setProductDetails still passes it to any pendingCallback.
        schedulerProvider.io().scheduleDelayed(1200) {
            findStandardAccountProductDetails { /* do nothing */ }
        }
    }

    /**
     * Can throw through extractSku, so one purchase with a bad product list stops mapping of the
     * whole list in mapPurchases.
     */
    private fun Purchase.toPurchaseModel(): PurchaseRecord {
        return PurchaseRecord(extractSku(), packageName, orderId, purchaseToken, purchaseTime)
    }

    /**
     * Expects exactly one product per purchase.
     * Any other product count is logged and raises a known condition exception.
     */
    private fun Purchase.extractSku(): String = if (products.size == 1) {
        products[0]
    } else {
        // For example, products a and b are logged as "a, b", and an empty list is logged as
        // "NONE".
        val skuInfo: String =
            if (products.size > 1) products.joinToString(", ") else "NONE"
        Axe.log(
            tag = "PBPM-Purchase-INALID_SKUS",
            message = "token=${purchaseToken}; orderId=${orderId}; skuCount=${products.size}; skus=$skuInfo;"
        )
        throw KnownConditionException("PBPM-Purchase-INALID_SKUS")
    }

    /**
     * The callback runs only when details are cached or a query succeeds and returns the matching
     * product. When a query fails or finds no match, it is never called. Each call without a
     * cached value starts a new query.
     */
    private fun findStandardAccountProductDetails(onReadyCallback: ((ProductDetails) -> Unit)?) {
        val details: ProductDetails? = cachedProductDetails.get()
        if (details != null) {
            onReadyCallback?.invoke(details)
            return
        }
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(standardAccountProductId)
                .setProductType("subs")
                .build()
        )
        val productDetailsQuery = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        scopeProvider.launch {
            val result = billingClient.queryProductDetails(productDetailsQuery)
            // A null product list leads to no match below, so nothing is cached and no callback
            // runs.
            if (BillingResults.isOk(result.billingResult)) {
                val product = result.productDetailsList?.firstOrNull { standardAccountProductId == it.productId }
                if (product != null) {
                    // The value is cached and pendingCallback is notified before the caller's
                    // callback runs.
                    setProductDetails(product)
                    onReadyCallback?.invoke(product)
                }
            } else {
                // The failure is only described here; nothing is logged.
                BillingResults.describe(result.billingResult)
            }
        }
    }

    private fun mapPurchases(purchases: List<Purchase>): List<PurchaseRecord> =
        purchases.map { it.toPurchaseModel() }

    /**
     * Emits only subscription purchases that are not yet acknowledged, or an empty list when none
     * are pending. A query failure is logged and emitted as BillingResponseException.
     */
    fun findUnhandledExistingPurchases(): CommonSingle<List<PurchaseRecord>> {
        return commonSingle<List<PurchaseRecord>> { emitter ->
            billingClient.withReadyClient {
                scopeProvider.launch {
                    val queryPurchaseResult = billingClient.queryPurchases(
                        QueryPurchasesParams.newBuilder()
                            .setProductType("subs")
                            .build()
                    )
                    val queryBillingResult = queryPurchaseResult.billingResult
                    if (BillingResults.isOk(queryBillingResult)) {
                        // Acknowledged purchases are filtered out before mapping, so they are
                        // never converted.
                        val unacknowledged = mapPurchases(queryPurchaseResult.purchasesList.filterNot { it.isAcknowledged })
                        emitter.onSuccess(unacknowledged)
                    } else {
                        Axe.logMessage(
                            "PurchaseResult-BillingResult-ErrorCode",
                            "code=${queryBillingResult.responseCode}; "
                        )
                        emitter.onError(BillingResponseException.create(queryBillingResult))
                    }
                }
            }
        }
            .subscribeOn(schedulerProvider.io())
            .asCommonSingle()
    }

    /**
     * The listener is set before the flow starts so that the flow's purchase updates reach
     * purchaseSubject.
     */
    fun launchPurchaseFlowForProSubscription() {
        billingClient.setPurchaseListener(purchaseUpdateReceiver)
        schedulerProvider.io().scheduleImmediately {
            // If product details never load, the flow is simply not launched and no error is
            // reported. The token of the first subscription offer is always used.
            withStandardAccountProductDetails { productDetails ->
                val productParam = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(
                        productDetails
                            .subscriptionOfferDetails!!
                            .first()
                            .offerToken
                    )
                    .build()
                val params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productParam))
                    .setIsOfferPersonalized(false)
                    .build()
                billingClient.launchBillingFlow(
                    activity = contextProvider.activity,
                    params = params,
                )
            }
        }
    }

    /**
     * Opens the Play Store subscription screen, falling back to the browser
     * and finally to a dialog that explains the manual cancellation.
     */
    fun launchSubscriptionCancelFlow() {
        // The package restricts the first attempt to the Play Store app.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://play.google.com/store/account/subscriptions")
            setPackage("com.android.vending")
        }
        // The outer catch handles a failure of contextProvider.context() and of the last fallback,
        // which has no catch of its own.
        try {
            contextProvider.context().let { context ->
                try {
                    context.startActivity(intent)
                } catch (ex: Exception) {
                    // Fall back to default browser
                    intent.setPackage(null)
                    try {
                        // The package was cleared, so any app that handles the subscriptions URL,
                        // such as a browser, may open it.
                        context.startActivity(intent)
                    } catch (ex: Exception) {
                        // Fall back to the app's store page
                        try {
                            // The package is still cleared, so this store-page URL may also open
                            // in any handler.
                            intent.data = Uri.parse(
                                "https://play.google.com/store/apps/details?id=${GarnoFenApplication.appPackageName()}"
                            )
                            context.startActivity(intent)
                        } catch (ex: Exception) {
                            // Fall back to the store's main page
                            intent.data = Uri.parse(
                                "https://play.google.com/store/"
                            )
                            // If this last attempt throws, the outer catch logs the error and
                            // shows the manual-cancellation dialog.
                            context.startActivity(intent)
                        }
                    }
                }
            }
        } catch (ex: Throwable) {
            // Log an exception and guide the user to do it manually
            Axe.logException("PlBiPuMa-showCancelDialog-Failed", ex)
            contextProvider.activity.let { activity ->
                DialogFactory.create(
                    messageResId = R.string.cancelSubscription_manualDialog_message,
                    titleResId = R.string.cancelSubscription_manualDialog_title,
                    okStringResId = R.string.ok,
                    okCallback = { }
                ).show(activity.supportFragmentManager, "CancelSubscriptionManual")
            }
        }
    }

    /**
     * Caching comes first, so a pendingCallback that reads the cache already sees the new value.
     */
    private fun setProductDetails(productDetails: ProductDetails) {
        cachedProductDetails.set(productDetails)
        pendingCallback?.invoke(productDetails)
    }

    /**
     * Runs the callback at once if details are cached and registers it for every later successful
     * load, so it can be called twice for the same details.
     */
    fun setUpdateCallback(onReadyCallback: (ProductDetails) -> Unit) {
        cachedProductDetails.get()?.let { productDetails ->
            onReadyCallback.invoke(productDetails)
        }
        pendingCallback = onReadyCallback
    }

    /**
     * With cached details, the receiver runs synchronously on the caller's thread. Otherwise it
     * runs later inside the query coroutine, and only if that query finds the product.
     */
    private fun withStandardAccountProductDetails(receiver: (ProductDetails) -> Unit) {
        cachedProductDetails.get()?.let { productDetails ->
            receiver.invoke(productDetails)
            return
        }
        schedulerProvider.io().scheduleImmediately {
            findStandardAccountProductDetails(receiver)
        }
    }

    /**
     * A listener set by anyone else is left in place; only this instance's receiver is cleared.
     */
    override fun cancel() {
        if (billingClient.getPurchaseListener() == purchaseUpdateReceiver) {
            billingClient.setPurchaseListener(null)
        }
    }
}
