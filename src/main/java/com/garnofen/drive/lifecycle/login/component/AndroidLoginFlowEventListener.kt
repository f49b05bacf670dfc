package com.garnofen.drive.lifecycle.login.component

import android.widget.Toast
import app.core.ActivityHost
import app.core.Event
import app.core.ResultListener
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.LoginActivity

/**
 * Only need [Toast]; no navigation.
 */
class AndroidLoginFlowEventListener constructor(activity: LoginActivity) : ResultListener {

  private val host: ActivityHost = ActivityHost(activity)

  /**
   * Only failures are handled; every other event is ignored.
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
