/*
 * Carries the username with optional error details. Only the companion factories build it, and
 * success means that both the error type and the error flag are absent.
 */
package app.core

import com.garnofen.drive.mpp.api.call.ApiErrorType

/**
 * The outcome of a login or sign-up call: success, or the error type with the server's error flag,
 * HTTP status and body when there were any.
 */
class LoginApiResult private constructor(
    val username: String,
    private val errorType: ApiErrorType?,
    private val errorFlag: String?,
    private val httpStatusCode: Int?,
    private val responseBody: String?,
) {
    /**
     * A result from fromError always has an error type, so it is never a success, even when its
     * flag is null.
     */
    fun isSuccess(): Boolean = errorType == null && errorFlag == null

    fun getErrorType(): ApiErrorType? = errorType

    fun getErrorFlag(): String? = errorFlag

    fun getHttpStatusCode(): Int? = httpStatusCode

    fun getResponseBody(): String? = responseBody

    /**
     * fromHttpError fills the same fields with BAD_RESPONSE_CODE: reason becomes the error flag
     * and message the response body, so a 401 with message m reads back as status 401 and body m.
     */
    companion object {
        fun success(username: String): LoginApiResult = LoginApiResult(username, null, null, null, null)

        fun fromError(
            username: String,
            errorType: ApiErrorType,
            errorFlag: String?,
            httpStatusCode: Int?,
            responseBody: String?,
        ): LoginApiResult = LoginApiResult(username, errorType, errorFlag, httpStatusCode, responseBody)

        /**
         * A response with an error status: reason is the server's error flag.
         */
        fun fromHttpError(username: String, reason: String, responseCode: Int, message: String): LoginApiResult =
            LoginApiResult(username, ApiErrorType.BAD_RESPONSE_CODE, reason, responseCode, message)
    }
}
