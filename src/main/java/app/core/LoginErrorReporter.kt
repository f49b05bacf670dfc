/*
 * Receives the failed LoginApiResult before the login callback sees it.
 */
package app.core

/**
 * Told of every login or sign-up attempt that the backend refused or that failed on the way.
 */
interface LoginErrorReporter {
    fun reportLoginError(result: LoginApiResult)
}
