/*
 * Splits a client result into success or failure and ends each case with exactly one callback
 * call.
 */
package app.core

import com.garnofen.drive.lifecycle.login.LoginApiClient
import com.garnofen.drive.mpp.api.model.LoginResponseJson

/**
 * Turns one login or sign-up response for [username] into a LoginApiResult for [callback]: a
 * session is first stored in [authStore]; a failure is first told to [errorReporter].
 */
class LoginResponseProcessor(
    private val authStore: AuthStore,
    private val username: String,
    private val callback: (LoginApiResult) -> Unit,
    private val errorReporter: LoginErrorReporter,
) {
    fun handleApiResponse(result: LoginApiClient.LoginResult) {
        val data = result.data
        // Success needs both the success flag and non-null data; a success without data takes the
        // failure path.
        if (result.success && data != null) {
            handleLoginResponse(data)
        } else {
            // This path expects errorType to be set, and a null one throws NullPointerException
            // before anything is reported.
            val failure = LoginApiResult.fromError(
                username,
                result.errorType!!,
                result.error?.errorFlag,
                result.httpCode,
                result.errorBody,
            )
            errorReporter.reportLoginError(failure)
            callback(failure)
        }
    }

    fun handleLoginResponse(loginResponse: LoginResponseJson) {
        // The login is stored before the callback, so a callback that reads the store finds the
        // new session.
        authStore.storeLogin(loginResponse)
        callback(LoginApiResult.success(username))
    }
}
