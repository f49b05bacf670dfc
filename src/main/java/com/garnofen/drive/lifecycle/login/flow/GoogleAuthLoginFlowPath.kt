/*
 * Submits a Google account for authentication and routes the outcome. A granted result stores the
 * account, may raise a stored country-selection flag and hands the account to the navigator. Any
 * other result asks the login scene for username and password entry. The result comes from the
 * executor's Reaktive single, subscribed on the main scheduler.
 */
package com.garnofen.drive.lifecycle.login.flow

import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.lifecycle.login.LoginSceneRequest
import com.garnofen.drive.lifecycle.login.auth.GoogleAuthApiExecutor
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReference as atomicReference
import app.core.GoogleAccount
import core.AuthResult as GoogleAuthResult
import app.core.KeyValueStorage as KeyValueStore
import app.core.LoginNavigator
import app.core.SchedulerProvider

class GoogleAuthLoginFlowPath(
    private val schedulers: SchedulerProvider,
    private val apiExecutor: GoogleAuthApiExecutor,
    private val preferences: KeyValueStore,
    private val navigator: LoginNavigator,
    private val requestHandler: (LoginSceneRequest) -> Unit
) {

    private val account: AtomicReference<Any?> = atomicReference(null)

    fun submitGoogleAccount(account: GoogleAccount) {
        apiExecutor.submitGoogleAuthToken(account)
            .subscribeOn(schedulers.main())
            .subscribeIgnoringErrors("GALFP-sgat") {
                handleAuthResult(it)
            }
    }

    private fun handleAuthResult(result: GoogleAuthResult) {
        if (result.isGranted()) {
            // The explicit cast is needed because isGranted() is a method call, which gives the
            // compiler no smart cast to Granted.
            result as GoogleAuthResult.Granted
            account.set(result.account())

            if (result.isCountrySelectionRequired()) {
                // The flag is only ever set to true here and never cleared.
                preferences.putBoolean("IS_SELECT_COUNTRY_REQUIRED", true)
            }

            navigator.onAuthorized(result.account())
            return
        }

        requestHandler(LoginSceneRequest.SocialAuthDeniedUsernamePasswordRequired)
    }

}
