/*
 * Receives the result of each forgot-password step: success of a step, an incorrect code, a
 * connection failure, or an error with its code.
 */
package app.core

/**
 * Outcomes of the steps of a forgot-password session.
 */
interface ForgotPasswordListener {
    fun onInitSuccess()

    fun onTokenVerified()

    fun onPasswordUpdated()

    fun onIncorrectCode()

    fun onConnectionError()

    fun onError(code: String)
}
