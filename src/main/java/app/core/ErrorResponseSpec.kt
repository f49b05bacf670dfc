package app.core

import com.garnofen.drive.mpp.api.model.error.ApiErrorJson

/**
 * An error answer for a mocked endpoint: HTTP status, headers and raw body.
 */
data class ErrorResponseSpec(
    val code: Int,
    val headers: Map<String, String>?,
    val body: String,
) {
    /**
     * The body read as the backend's error; a body that is no error response becomes an error
     * whose message is the body itself.
     */
    val apiError: ApiErrorJson
        get() = ErrorMapper.parse(body) ?: ApiErrorJson(message = body, errorFlag = null)
}
