/*
 * Only response code OK counts as success; describe puts the code and debug message into one line.
 */
package app.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/**
 * Reads the outcome of a billing call.
 */
object BillingResults {
    fun isOk(result: BillingResult): Boolean = result.responseCode == BillingClient.BillingResponseCode.OK

    fun describe(result: BillingResult): String = "code=${result.responseCode}; message=${result.debugMessage};"
}
