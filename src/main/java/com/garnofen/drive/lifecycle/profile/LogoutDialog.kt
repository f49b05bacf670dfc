/*
 * A confirmation dialog whose confirm action clears the cached user session and any active
 * manifest cache, records an analytics event and opens the login screen. Its title, message and
 * button text come from buildConfig, and init sets the action that runs on confirm.
 */
package com.garnofen.drive.lifecycle.profile

import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import app.core.DialogFactory
import app.core.MainActivityComponent
import app.core.MainConfig
import app.core.Navigator3
import core.AnalyticsTracker

/**
 * Asks if the user wants to logout or not.
 */
class LogoutDialog : DialogFactory() {

  init {
    confirmAction = {
      logout()
    }
  }

  override fun buildConfig(): DialogFactory.Config =
      DialogFactory.Config(
          msgBody = R.string.logout_dialog_message,
          title = R.string.logout_dialog_title,
          confirmButton = R.string.logout_dialog_confirm_button
      )

  private val serviceLocator: MainConfig? by lazy {
    MainServiceInjector.instance.mainConfig
  }

  /**
   * The dialog does nothing unless its host is a MainActivity. Caches are cleared before the login
   * screen is shown, and the manifest step is skipped when no manifest component is active.
   */
  private fun logout() {
    val activity = activity
    if (activity is MainActivity) {
      val component: MainActivityComponent = activity.mainComponent()
      component.activeUserSessionComponent().cachedUserSessionManager.clearSessionCache()

      component.currentActiveManifestComponent()?.clearManifestCache()

      AnalyticsTracker.track(activity, "LOGOUT_DIALOG")
      Navigator3.showLogin(activity)
    }
  }

}
