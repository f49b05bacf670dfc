package app.core

/**
 * The HTTP code and decoded body of a successful API response.
 */
data class SuccessBody<out T>(val code: Int, val value: T)
