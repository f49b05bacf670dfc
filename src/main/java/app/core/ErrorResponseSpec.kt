package app.core

/**
 * An error answer for a mocked endpoint: HTTP status, headers and raw body.
 */
data class ErrorResponseSpec(
    val code: Int,
    val headers: Map<String, String>?,
    val body: String,
)
