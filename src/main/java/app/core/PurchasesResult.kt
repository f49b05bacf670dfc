package app.core

import com.android.billingclient.api.c

/**
 * Pairs the billing response with its purchases. The list elements are untyped.
 */
data class PurchasesResult(
    val billingResult: c,
    val purchasesList: List<Any?>
)
