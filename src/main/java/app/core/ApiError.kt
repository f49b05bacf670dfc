/*
 * Describes a failed API call as either an HTTP error response carrying its status code and body,
 * or a network or serialization failure carrying a source. The companion factories build each
 * kind, and the init block rejects any mix of fields with an IllegalStateException. Callers turn
 * an instance into an exception through toException, or ask shouldRetry whether to repeat the
 * request.
 */
package app.core

import com.garnofen.drive.mpp.api.call.ApiErrorType
import com.garnofen.drive.mpp.api.model.error.ApiErrorJson
import com.garnofen.drive.mpp.api.model.error.ErrorResponseJson
import com.garnofen.drive.mpp.api.service.ApiErrorResponseException
import com.garnofen.drive.mpp.api.service.NetworkStatusException
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException

class ApiError internal constructor(
    val errorType: ApiErrorType,
    val rawErrorBody: String?,
    val errorModel: ApiErrorJson?,
    val responseCode: Int?,
    val exception: ErrorSource?
) {

    // An error is either a bad HTTP response (code + body) or an underlying exception, never both.
    init {
        if (responseCode != null) {
            check(responseCode in 400..599) { "ApiError_responseCode_invalid" }
            checkNotNull(rawErrorBody) { "ApiError_errorBody_required" }
            check(errorType == ApiErrorType.BAD_RESPONSE_CODE) { "ApiError_errorType_invalid" }
        } else {
            checkNotNull(exception) { "ApiError_exception_required" }
            check(errorType != ApiErrorType.BAD_RESPONSE_CODE) { "ApiError_errorType_invalid" }
        }
    }

    /**
     * Maps each error type to an exception: a bad response wraps the body built by
     * toErrorResponse, a network error passes on the status of its source, and a serialization
     * error becomes a fixed known condition.
     */
    fun toException(): Exception {
        val appError = when (errorType) {
            ApiErrorType.BAD_RESPONSE_CODE -> ApiErrorResponseException(toErrorResponse())
            ApiErrorType.NETWORK -> NetworkStatusException((exception as NetworkState.Failure).status)
            ApiErrorType.SERIALIZATION -> KnownConditionException("SerializationError")
        }
        return appError
    }

    /**
     * When no parsed error model exists, a generic message with null flag and code is wrapped
     * instead, so the result is never null.
     */
    fun toErrorResponse(): ErrorResponseJson {
        val error = errorModel ?: ApiErrorJson(
            message = "Unknown error",
            errorFlag = null,
            internalCode = null
        )
        return ErrorResponseJson(error)
    }

    /**
     * Compares all five fields, matching hashCode, so equal errors behave as one in sets and map
     * keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiError) return false

        if (errorType != other.errorType) return false
        if (rawErrorBody != other.rawErrorBody) return false
        if (errorModel != other.errorModel) return false
        if (responseCode != other.responseCode) return false
        if (exception != other.exception) return false

        return true
    }

    /**
     * Folds each field in with the usual 31 multiplier; null fields add 0.
     */
    override fun hashCode(): Int {
        var result = errorType.hashCode()
        result = 31 * result + (rawErrorBody?.hashCode() ?: 0)
        result = 31 * result + (errorModel?.hashCode() ?: 0)
        result = 31 * result + (responseCode?.hashCode() ?: 0)
        result = 31 * result + (exception?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApiError(errorType=$errorType, rawErrorBody=$rawErrorBody, errorModel=$errorModel, responseCode=$responseCode, exception=$exception)"
    }

    companion object {
        /**
         * The source must be non-null, since init requires an exception when no response code is
         * set; passing null throws IllegalStateException, and the same holds for
         * serializationError.
         */
        fun networkError(e: ErrorSource?): ApiError {
            return ApiError(
                errorType = ApiErrorType.NETWORK,
                rawErrorBody = null,
                errorModel = null,
                responseCode = null,
                exception = e
            )
        }

        fun serializationError(e: ErrorSource?): ApiError {
            return ApiError(
                errorType = ApiErrorType.SERIALIZATION,
                rawErrorBody = null,
                errorModel = null,
                responseCode = null,
                exception = e
            )
        }

        /**
         * The code must be in 400..599 and errorBody non-null, or init throws; errorModel may be
         * null, and toErrorResponse then supplies a generic message.
         */
        fun badResponseCode(code: Int, errorBody: String?, errorModel: ApiErrorJson?): ApiError {
            return ApiError(
                errorType = ApiErrorType.BAD_RESPONSE_CODE,
                rawErrorBody = errorBody,
                errorModel = errorModel,
                responseCode = code,
                exception = null
            )
        }

        /** The name the upload queues give [shouldRetry]. */
        fun isRetryable(apiError: ApiError): Boolean = shouldRetry(apiError)

        /**
         * Network failures always retry and serialization failures never do; for bad responses
         * only 401, 403, 502, 503 and 504 retry, so 500 or 404 returns false.
         */
        fun shouldRetry(apiError: ApiError): Boolean {
            return when (apiError.errorType) {
                ApiErrorType.NETWORK -> true
                ApiErrorType.SERIALIZATION -> false
                ApiErrorType.BAD_RESPONSE_CODE -> when (apiError.responseCode) {
                    504, 401, 502, 503, 403 -> true
                    else -> false
                }
            }
        }
    }

}
