/*
 * Builds the Google sign-in pieces for the login screen: a sign-in client made from the host
 * activity, which must be a LoginActivity, and an executor given the API, country finder, token
 * store, API client, listener and a private request tracker. Cancelling the component cancels only
 * the sign-in client.
 */
package com.garnofen.drive.lifecycle.login.auth

import app.core.ActivityHolder
import app.core.ApiClient
import app.core.Cancellable
import app.core.EventFlow
import app.core.GoogleClientFactory
import app.core.SessionMapper as RequestTracker
import com.garnofen.drive.lifecycle.login.auth.LoginFlowEventListener as ResultListener
import app.core.SessionStore
import app.core.WeakContext
import com.garnofen.drive.api.endpoint.login.GoogleAuthApi
import com.garnofen.drive.lifecycle.LoginActivity
import com.garnofen.drive.mpp.entity.profile.updater.country.CountryCodeFinder

class GoogleOauthComponent constructor(
    private val host: ActivityHolder,
    api: GoogleAuthApi,
    private val tokenStore: SessionStore,
    finder: CountryCodeFinder,
    client: ApiClient,
    listener: ResultListener
) : Cancellable {

  /**
   * Lazy, so the sign-in client and its Google client are built on first use; cancel() reads this
   * property, so it builds them if nothing did before.
   */
  val googleAuthClient by lazy {
    GoogleSignInAuthClient(
        contextProvider = WeakContext(host.activity),
        launcher = host.activity as LoginActivity,
        client = GoogleClientFactory(host.activity).create()
    )
  }

  val eventFlow = EventFlow()
  private val requestTracker = RequestTracker()

  val apiExecutor: GoogleAuthApiExecutor = GoogleAuthApiExecutor(
      client,
      listener,
      api,
      requestTracker,
      finder,
      tokenStore
  )

  override fun cancel() {
    googleAuthClient.cancel()
  }
}
