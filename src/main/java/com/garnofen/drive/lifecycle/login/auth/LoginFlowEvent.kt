/*
 * Defines the events the login flow hands its listener; failures form an open family, so each
 * specific failure extends Failure.
 */
package com.garnofen.drive.lifecycle.login.auth

/**
 * What the login flow reports to the screen; a Google sign-in the backend refused is a failure.
 */
sealed class LoginFlowEvent {
    open class Failure : LoginFlowEvent()

    class GoogleAuthError : Failure()
}

/**
 * Receives the login flow's events (AndroidLoginFlowEventListener shows failures).
 */
interface LoginFlowEventListener {
    fun onEvent(event: LoginFlowEvent)
}
