/*
 * Closed set of scene actions: an empty no-op, running a scene request, dismissing a scene, or
 * popping the back stack from a scene.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest

sealed class SceneAction {
    abstract class SceneTargetedAction : SceneAction() {
        abstract val scene: ActiveManifestScene
    }

    object EmptyAction : SceneAction()

    data class ExecuteRequest(val sceneRequest: ActiveManifestSceneRequest) : SceneAction()
    data class DismissScene(val sceneToDismiss: ActiveManifestScene) : SceneAction()
    data class PopBackstack(val fromScene: ActiveManifestScene) : SceneAction()
}
