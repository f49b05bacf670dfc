/*
 * Takes the whole response of each successful login or sign-up in a single call.
 */
package app.core

import com.garnofen.drive.mpp.api.model.LoginResponseJson

/**
 * Keeps the session a successful login or sign-up hands back (credentials, user, app config and
 * subscription state).
 */
interface AuthStore {
    fun storeLogin(response: LoginResponseJson)
}
