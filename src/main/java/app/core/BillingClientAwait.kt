package app.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Queries the product details and suspends until the billing service answers.
 */
suspend fun BillingClient.awaitProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    suspendCancellableCoroutine { continuation ->
        queryProductDetailsAsync(params) { result, list ->
            if (continuation.isActive) continuation.resume(ProductDetailsResult(result, list))
        }
    }

/**
 * Queries the purchases and suspends until the billing service answers.
 */
suspend fun BillingClient.awaitPurchases(params: QueryPurchasesParams): PurchasesResult =
    suspendCancellableCoroutine { continuation ->
        queryPurchasesAsync(params) { result, list ->
            if (continuation.isActive) continuation.resume(PurchasesResult(result, list))
        }
    }
