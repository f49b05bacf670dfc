/*
 * Models a session download's outcome as Success or Error. Error keeps the exception, message,
 * parsed error body and optional HTTP code. toApiResult lets the download feed callers that read
 * ApiResult. A success is always reported with code 200, whatever status the server actually sent.
 */
package app.core

import com.garnofen.drive.mpp.api.model.error.ApiErrorJson

/**
 * The outcome of one app session download: the session, or why it could not be had. A failed
 * download is a value, not an error of the stream that carries it.
 */
sealed class AppSessionResult {

    data class Success(val session: AppSession) : AppSessionResult()

    data class Error(
        val exception: Throwable,
        val message: String,
        val errorModel: ApiErrorJson?,
        val responseCode: Int?,
    ) : AppSessionResult()

    fun isSuccess(): Boolean = this is Success

    /**
     * The same outcome in the API result form that session caches read: an HTTP failure keeps its
     * code, any other failure its exception.
     */
    fun toApiResult(): ApiResult<AppSession> = when (this) {
        is Success -> ApiResult.ofSuccess(200, session)
        is Error -> if (responseCode != null && responseCode in 400..599) {
            // Only codes 400 to 599 count as API errors. For example, 404 becomes ofApiError(404,
            // message, errorModel).
            ApiResult.ofApiError(responseCode, message, errorModel)
        } else {
            // A null code or one outside 400 to 599, such as 302, falls back to the stored
            // exception.
            ApiResult.ofThrowable(exception)
        }
    }

    companion object {
        fun success(session: AppSession): AppSessionResult = Success(session)

        fun error(exception: Throwable, message: String, errorModel: ApiErrorJson?, responseCode: Int?): AppSessionResult =
            Error(exception, message, errorModel, responseCode)
    }
}
