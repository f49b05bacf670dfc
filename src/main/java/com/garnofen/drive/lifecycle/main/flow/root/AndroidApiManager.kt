/*
 * Keeps the ApiService authorization in step with the stored user session. It applies the current
 * session once and then each session the store emits, until cancel disposes the subscription.
 */
package com.garnofen.drive.lifecycle.main.flow.root

import app.core.AuthorizationFactory
import app.core.Cancellable
import app.core.SessionManager as SessionStore
import app.core.UserSession
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import ie.ixmerel.paloma.ApiService

class AndroidApiManager(
  private val apiService: ApiService,
  sessionStore: SessionStore
) : Cancellable {

  fun pushSession(session: UserSession) {
    apiService.addAuthorization(AuthorizationFactory.create(session.credentials()))
  }

  private val userSessionSubscription = sessionStore.observeSession()
      .subscribeIgnoringErrors("AAM-USP-USU") { pushSession(it) }

  /**
   * This runs after the subscription above is set up, because initializers run in declaration
   * order.
   */
  init {
    pushSession(sessionStore.session)
  }

  override fun cancel() {
    userSessionSubscription.dispose()
  }
}
