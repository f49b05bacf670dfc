package com.garnofen.drive.lifecycle.main

import app.core.DrawerCloseHandler
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import core.ActiveManifestPageActions

class NavigationDrawerCallback(private val activity: MainActivity) : DrawerCloseHandler, ActiveManifestPageActions {

    override fun closeNavigationDrawer() {
        // Does nothing when the activity has no drawer controller.
        activity.navigationDrawerController?.closeDrawer()
    }

    // The manifest's menu (the map's add-stops button) is the open active manifest's route builder,
    // where stops are added: the main scene's close goes there (its StopBuilder request).
    override fun openManifestMenu() {
        activity.mainComponent().currentActiveManifestComponent()?.mainScenePresenter?.close()
    }

    // The stop goes back to pending on the open active manifest; without one, or without an id, nothing changes.
    override fun unfinishActivity(activityId: String?) {
        val presenter = activity.mainComponent().currentActiveManifestComponent()?.mainScenePresenter ?: return
        if (activityId != null) presenter.onStatusActionSelected(ActivityId(activityId), MaStatusCode.PENDING, null)
    }

}
