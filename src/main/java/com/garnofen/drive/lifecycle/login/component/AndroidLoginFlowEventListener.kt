/*
 * Reacts to login-flow events from the sign-in executor by showing a short toast on failure.
 */
package com.garnofen.drive.lifecycle.login.component

import android.widget.Toast
import app.core.ActivityHolder
import com.garnofen.drive.lifecycle.login.auth.LoginFlowEvent as Event
import com.garnofen.drive.lifecycle.login.auth.LoginFlowEventListener as ResultListener
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.LoginActivity

/**
 * Only need [Toast]; no navigation.
 */
class AndroidLoginFlowEventListener constructor(activity: LoginActivity) : ResultListener {

  private val host: ActivityHolder = ActivityHolder(activity)

  /**
   * Only Failure has a branch; every other event is ignored.
   */
  override fun onEvent(event: Event) {
    when (event) {
      is Event.Failure -> host.withActivity {
        Toast.makeText(it,
            R.string.google_auth_fleetcore_error,
            Toast.LENGTH_SHORT)
            .show()
      }
    }
  }
}
