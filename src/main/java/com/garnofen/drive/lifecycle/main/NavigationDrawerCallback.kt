package com.garnofen.drive.lifecycle.main

import app.core.DrawerCloseHandler
import com.garnofen.drive.lifecycle.MainActivity

class NavigationDrawerCallback(private val activity: MainActivity) : DrawerCloseHandler {

    override fun closeNavigationDrawer() {
        // Does nothing when the activity has no drawer controller.
        activity.navigationDrawerController?.closeDrawer()
    }

}
