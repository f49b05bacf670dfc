package app.core

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

/**
 * Pairs the billing response with the product details it returned (null when the query failed).
 */
data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>?
)
