/*
 * Wraps an API outcome as either a success body or an ApiError, built through the companion
 * factories. ofSuccess fills only the success side, while ofApiError, ofRawError, ofError and
 * ofThrowable all go through ofFailure with a null success. Equality and hashing compare both
 * sides, and code reads whichever side is present.
 */
package app.core

import com.garnofen.drive.mpp.api.model.error.ApiErrorJson

class ApiResult<out T>(val success: SuccessBody<T>?, val failure: ApiError?) {
    val isSuccess = success != null
    val isFailure = !isSuccess
    /**
     * When success is null, failure must be non-null, or the !! throws during construction.
     */
    val code = success?.code ?: failure!!.responseCode

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ApiResult<*>) {
            return false
        }
        if (success != other.success) {
            return false
        }
        if (failure != other.failure) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = success?.hashCode() ?: 0
        result = 31 * result + (failure?.hashCode() ?: 0)
        return result
    }

    override fun toString() = if (isSuccess) {
        "ApiResult<$success>"
    } else {
        "ApiResult<$failure>"
    }

    companion object {
        fun <T> ofSuccess(code: Int, body: T) = ApiResult(SuccessBody(code, body), null)

        fun ofThrowable(throwable: Throwable) = ofError(ThrowableError(throwable))

        /**
         * A null failureMessage becomes an empty message, while a missing error is parsed by
         * ErrorMapper from the raw, possibly null, message.
         */
        fun ofApiError(code: Int, failureMessage: String?, error: ApiErrorJson? = null) =
            ofFailure(ApiError.badResponseCode(code, failureMessage ?: "", error ?: ErrorMapper.parse(failureMessage)))

        fun ofRawError(raw: ErrorSource) = ofFailure(ApiError.networkError(raw))

        fun ofError(error: ErrorSource) = ofFailure(ApiError.serializationError(error))

        private fun ofFailure(failure: ApiError) = ApiResult<Nothing>(null, failure)
    }
}
