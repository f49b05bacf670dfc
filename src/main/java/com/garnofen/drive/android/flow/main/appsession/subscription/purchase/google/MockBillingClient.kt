/*
 * Implements BillingClientWrapper without Google Play. Readiness flips to true only after a delay
 * of readyDelayMillis (400 ms), which is scheduled when a caller waits through withReadyClient;
 * until then every BillingResult carries code -1. Purchase queries return one generated purchase
 * only for "subs" and only once setStandardPurchaseEnabled(true) has been called; create() leaves
 * it off. Product details are built from fixed JSON through the private constructor of
 * ProductDetails. Launching the billing flow shows a toast, and 400 ms later it hands a generated
 * purchase to the registered listener.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.purchase.google

import android.app.Activity
import android.widget.Toast
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.google.gson.Gson
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.serialization.json.Json
import app.core.BillingClientWrapper
import app.core.BillingResults
import app.core.InstantFormatter
import app.core.ProductDetailsResult
import app.core.PurchaseJson
import app.core.PurchasesResult

/**
 * Provides a Google Billing Client wrapper that fakes the Billing flow instead of launching a real one.
 */
class MockBillingClient private constructor() : BillingClientWrapper {
    /**
     * Set only by cancel(); nothing in this class reads it.
     */
    private val closed = AtomicBoolean(false)
    /**
     * Goes from false to true once, on the computation scheduler, and is never reset.
     */
    private val ready = AtomicBoolean(false)
    /**
     * Read on every "subs" purchase query.
     */
    private var standardPurchaseEnabled: Boolean = false

    private var readyDelayMillis: Long = 400

    /**
     * Invoked on the io scheduler thread by deliverMockPurchase, so the listener runs off the main
     * thread.
     */
    private var purchaseListener: ((Purchase) -> Unit)? = null

    private val connectionState = BehaviorSubject(false)

    private val gson: Gson = Gson()

    fun isReady(): Boolean = ready.get()

    fun setStandardPurchaseEnabled(enabled: Boolean) {
        standardPurchaseEnabled = enabled
    }

    override fun setPurchaseListener(listener: ((Purchase) -> Unit)?) {
        purchaseListener = listener
    }

    fun awaitReady(afterReady: (() -> Unit)?) {
        runWhenReady(afterReady)
    }

    /**
     * Readiness still applies here. Before ready, even with standard purchase enabled, the result
     * has code -1 and an empty list.
     */
    override suspend fun queryPurchases(
        params: QueryPurchasesParams,
    ): PurchasesResult {
        return when {
            "subs" == params.zza() -> {
                if (standardPurchaseEnabled) {
                    createStandardAccountPurchaseResult()
                } else {
                    createDefaultPurchaseResult()
                }
            }
            else -> createDefaultPurchaseResult()
        }
    }

    override suspend fun queryProductDetails(
        params: QueryProductDetailsParams,
    ): ProductDetailsResult {
        // Each require throws IllegalArgumentException. Only a single product, with zzb() equal to
        // "subs" and zza() equal to the standard account code, gets through.
        require("subs" == params.zzb()) { "MockBillingClient only generates SkuDetails for subscription product codes" }
        require(params.zza().size == 1) { "MockBillingClient only generates ProductDetails for 1 skuCode. ${params.zza().size} provided." }
        require("com.garnofen.drive.driver.account.standard" == (params.zza().firstOrNull() as QueryProductDetailsParams.Product?)?.zza()) { "MockBillingClient only generates SkuDetails for STANDARD_DRIVER_ACCOUNT." }
        // The details are built whether or not the client is ready; only the result code reflects
        // readiness.
        val productDetails = createProductDetails()
        val result = buildBillingResult()
        return ProductDetailsResult(result, listOf(productDetails))
    }

    /**
     * Each call made before readiness schedules its own delayed task, so concurrent early calls
     * all run their function once the delay passes.
     */
    override fun withReadyClient(function: (BillingClientWrapper) -> Unit) {
        if (isReady()) {
            function(this)
        } else {
            awaitReady {
                function(this)
            }
        }
    }

    /**
     * Neither readiness nor params is checked. The toast goes to the main scheduler because a
     * Toast needs a Looper thread. The purchase is delivered 400 ms later on the io scheduler.
     */
    override fun launchBillingFlow(
        activity: Activity,
        params: BillingFlowParams,
    ) {
        SchedulerProvider
            .mainScheduler
            .scheduleDirect { showMockFlowToast(activity) }
        SchedulerProvider
            .ioScheduler
            .scheduleDirect(
                /* runnable = */ {
                    // then deliver the mock purchase
                    deliverMockPurchase(this)
                },
                /* delayMillis = */ 400,
                /* unit = */ TimeUnit.MILLISECONDS,
            )
    }

    override fun getPurchaseListener(): ((Purchase) -> Unit)? = purchaseListener

    /**
     * The completed subject stops emitting, and ready is left as it was.
     */
    override fun cancel() {
        closed.set(true)
        connectionState.onComplete()
    }

    /**
     * ready is set before the callback runs, so queries made inside the callback already get code
     * 0.
     */
    private fun runWhenReady(whenReady: (() -> Unit)? = null) {
        if (!isReady()) {
            // become ready after the delay
            SchedulerProvider
                .computationScheduler
                .scheduleDirect(
                    /* runnable = */ {
                        ready.set(true)
                        whenReady?.invoke()
                    },
                    /* delayMillis = */ readyDelayMillis,
                    /* unit = */ TimeUnit.MILLISECONDS,
                )
        } else {
            whenReady?.invoke()
        }
    }

    // ProductDetails only has a private constructor taking its JSON form
    private fun createProductDetails(): ProductDetails {
        val json = createProductDetailsJson()
        val productDetailsJson = Json.encodeToString(PlayBillingProductDetailsJson.serializer(), json)

        val declaredConstructor = ProductDetails::class.java
            .getDeclaredConstructor(String::class.java)
        declaredConstructor.isAccessible = true

        return declaredConstructor.newInstance(productDetailsJson)
    }

    /**
     * The token lambda is only evaluated when the result is OK; otherwise the list is empty. The
     * Purchase(String, String) constructor of Play Billing takes the purchase JSON and a
     * signature, and the signature here is a fixed literal.
     */
    private fun createPurchaseResult(
        upstreamToken: () -> String,
    ): PurchasesResult {
        val result = buildBillingResult()
        val purchaseList = if (BillingResults.isOk(result)) {
            listOf(
                Purchase(
                    upstreamToken(),
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArEaiCq7os9cmF+i564+pIOiSOVZa/LRzu0K79Dg6wKWjnJ1PkHAa4ZOJ81KrxyFk3q3UiJ3lNsTCdW216+KKdKp+YCOFLssN+4FKjFBqY9lJbm6uuxZ9cPugMOTVFrVlmreYyhIY4jysfo4+LeyEmB7D20X7M+7diCRBEIsOY9lA2neOtD6j0BR4rhLGR3xjN0LGrhCCdbw42+eIkc/awbY7FypLMJjbAmEnNBe1tlOxxX6ZgspwAlY8XjnX832lxxHdnuJKSPGtYCQLSt/LYc/go90/kc/U+oPtQy/KgCiQEcKeIL1a6AB294JDogkHuqRIeXIu1n4sAfzGcshrJQIDAQAB",
                ),
            )
        } else {
            emptyList()
        }
        return PurchasesResult(
            billingResult = result,
            purchasesList = purchaseList,
        )
    }

    /**
     * The purchase list is always empty, and the response code still depends on readiness.
     */
    private fun createDefaultPurchaseResult(): PurchasesResult {
        val result = buildBillingResult()
        return PurchasesResult(
            billingResult = result,
            purchasesList = emptyList(),
        )
    }

    private fun createStandardAccountPurchaseResult(): PurchasesResult =
        createPurchaseResult { getPurchaseToken() }

    /**
     * Unlike createPurchaseResult, this does not check readiness, so a purchase is produced even
     * before the client is ready.
     */
    private fun createMockPurchase(): Purchase =
        Purchase(
            getPurchaseToken(),
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArEaiCq7os9cmF+i564+pIOiSOVZa/LRzu0K79Dg6wKWjnJ1PkHAa4ZOJ81KrxyFk3q3UiJ3lNsTCdW216+KKdKp+YCOFLssN+4FKjFBqY9lJbm6uuxZ9cPugMOTVFrVlmreYyhIY4jysfo4+LeyEmB7D20X7M+7diCRBEIsOY9lA2neOtD6j0BR4rhLGR3xjN0LGrhCCdbw42+eIkc/awbY7FypLMJjbAmEnNBe1tlOxxX6ZgspwAlY8XjnX832lxxHdnuJKSPGtYCQLSt/LYc/go90/kc/U+oPtQy/KgCiQEcKeIL1a6AB294JDogkHuqRIeXIu1n4sAfzGcshrJQIDAQAB",
        )

    /**
     * There is one offer with one recurrence-mode-1 phase, so the service parses it into a
     * standard price only, with no trial. priceAmountMicros 10_990_000 is 10.99 × 1,000,000.
     * basePlanId and offerIdToken are fresh UUIDs on every call.
     */
    private fun createProductDetailsJson(): PlayBillingProductDetailsJson {
        val pricingPhaseList =
            listOf(
                PricingPhaseJson(
                    billingPeriod = "P1M",
                    priceCurrencyCode = "EUR",
                    formattedPrice = "€10.99",
                    priceAmountMicros = 10_990_000L,
                    billingCycleCount = 1,
                    recurrenceMode = 1,
                ),
            )
        val offerDetailsResult =
            SubscriptionOfferDetailsJson(
                basePlanId = UUID.randomUUID().toString(),
                offerId = null,
                offerIdToken = UUID.randomUUID().toString(),
                pricingPhases = pricingPhaseList,
            )
        val productDetailsJson =
            PlayBillingProductDetailsJson(
                "com.garnofen.drive.driver.account.standard",
                "subs",
                "Tallyvan Pro",
                "Standard Monthly Subscription",
                "Monthly subscription for the Tallyvan driver app. 200 Stops per month",
                "Tallyvan",
                null,
                null,
                null,
                listOf(
                    offerDetailsResult,
                ),
            )
        return productDetailsJson
    }

    /**
     * In Play Billing, 0 is BillingResponseCode.OK and -1 is SERVICE_DISCONNECTED.
     */
    private fun buildBillingResult(): BillingResult =
        if (isReady()) {
            BillingResult
                .newBuilder()
                .setResponseCode(0)
                .build()
        } else {
            BillingResult
                .newBuilder()
                .setResponseCode(-1)
                .setDebugMessage("MockBillingClient is not ready")
                .build()
        }

    /**
     * orderId and purchaseToken are fresh UUIDs on each call. purchaseTime is set 6000 ms after
     * the current instant.
     */
    private fun buildPurchaseRecord(): PurchaseJson =
        PurchaseJson(
            orderId = UUID.randomUUID().toString(),
            packageName = "com.garnofen.drive",
            productId = "com.garnofen.drive.driver.account.standard",
            purchaseTime = InstantFormatter.currentInstant().plusMillis(6000L).toEpochMilli(),
            purchaseToken = UUID.randomUUID().toString(),
            developerPayload = "com.garnofen.drive.PAYLOAD",
            isAutoRenewing = false,
            isAcknowledged = true,
        )

    /**
     * The Gson JSON of the record becomes the purchase JSON passed as the first Purchase
     * constructor argument.
     */
    private fun getPurchaseToken(): String {
        val record = buildPurchaseRecord()
        return gson.toJson(record)
    }

    companion object {
        /**
         * Standard purchase starts disabled, so purchase queries return no purchases until
         * setStandardPurchaseEnabled(true) is called.
         */
        fun create(): MockBillingClient =
            MockBillingClient().apply {
                setStandardPurchaseEnabled(false)
            }

        private fun showMockFlowToast(activity: Activity) {
            Toast
                .makeText(
                    /* context = */ activity,
                    /* text = */ "Pretend the Mock Billing Flow was launched",
                    /* duration = */ Toast.LENGTH_SHORT,
                ).show()
        }

        /**
         * If no listener is set, the generated purchase is dropped.
         */
        private fun deliverMockPurchase(client: MockBillingClient) {
            client.getPurchaseListener()?.invoke(client.createMockPurchase())
        }
    }
}
