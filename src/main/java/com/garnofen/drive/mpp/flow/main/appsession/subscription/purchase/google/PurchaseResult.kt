/*
 * Outcomes of one purchase: Pending before posting, then Success with the result pair or Failure
 * with the original record.
 */
package com.garnofen.drive.mpp.flow.main.appsession.subscription.purchase.google

import app.core.PurchaseRecord

sealed class PurchaseResult {

    class Success(val pair: Pair<*, *>) : PurchaseResult()

    class Pending(val purchase: PurchaseRecord) : PurchaseResult()

    class Failure(val purchase: PurchaseRecord) : PurchaseResult()

}
