/*
 * Holds the outcome of an email lookup; isSuccess depends only on whether error is set.
 */
package app.core

import com.garnofen.drive.mpp.api.call.ApiErrorType
import com.garnofen.drive.mpp.flow.login.api.AuthType

/**
 * The answer to "is this email registered, and how does it sign in"; error is set when the check
 * itself failed.
 */
data class EmailStatusResult(
    val email: String,
    val isRegistered: Boolean,
    val hasPassword: Boolean?,
    @get:JvmName("authTypeValue") val authType: AuthType?,
    val error: ApiErrorType?,
) {
    // A new address's status is registered too, without a password (ExistingAccountLoginExecutor.deliverNoPassword).
    val isExistingAccount: Boolean get() = isRegistered && hasPassword == true

    fun isSuccess(): Boolean = error == null

    /**
     * Java callers use this getter, because the property's own getter is renamed to authTypeValue
     * so the two don't clash.
     */
    fun getAuthType(): AuthType? = authType

    fun getErrorType(): ApiErrorType? = error
}
