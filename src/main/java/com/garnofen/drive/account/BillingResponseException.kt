/*
 * Turns a BillingResult into a throwable; create copies its response code and debug message into a
 * fixed-format message that carries both.
 */
package com.garnofen.drive.account

import com.android.billingclient.api.BillingResult

class BillingResponseException(
    private val responseCode: Int,
    message: String?
) : Throwable() {
    override val message: String = "ERROR-BILLING_RESPONSE; code=$responseCode; msg=$message"

    companion object {
        fun create(result: BillingResult): BillingResponseException =
            BillingResponseException(result.responseCode, result.debugMessage)
    }
}
