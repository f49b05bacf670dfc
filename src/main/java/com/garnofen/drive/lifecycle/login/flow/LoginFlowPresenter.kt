/*
 * Shows a route-action message as a toast on the login activity, reaching it through an activity
 * holder rather than a direct reference.
 */
package com.garnofen.drive.lifecycle.login.flow

import com.garnofen.drive.lifecycle.LoginActivity
import app.core.ActivityHolder
import app.core.MessageToasts
import app.core.RouteAction

class LoginFlowPresenter(activity: LoginActivity) {

  private val host = ActivityHolder(activity)

  fun showErrorMessage(message: RouteAction) {
    host.withActivity {
      MessageToasts.show(message, it, 1)
    }
  }

}
