/*
 * Exposes handleSceneRequest as a listener function. It and cancel have empty bodies, so scene
 * requests are accepted and then ignored.
 */
package com.garnofen.drive.mpp.flow.main.profile.component

import app.core.Cancellable
import com.garnofen.drive.mpp.flow.main.profile.presenter.ProfileManagementSceneRequest

class ProfileManagementRouter : Cancellable {
    val profileManagementSceneRequestListener: (ProfileManagementSceneRequest) -> Unit = ::handleSceneRequest

    override fun cancel() {}

    fun handleSceneRequest(sceneRequest: ProfileManagementSceneRequest) {}
}
