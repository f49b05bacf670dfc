/*
 * Pairs a billing client BillingResult with the purchases that come back alongside it.
 */
package app.core

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class PurchasesResult(
    val billingResult: BillingResult,
    val purchasesList: List<Purchase>
)
