/*
 * Picks the navigation action for the active-manifest flow. resolveRequest reads the current scene
 * from the store and passes it, together with the request, to mapRequest. A backwards request is
 * handed to mapScene, which turns the scene into a no-op, pop, dismiss or exit. Any other known
 * request is passed on to be executed.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest;

import kotlin.NoWhenBranchMatchedException;

import app.core.SceneStore;

public final class ActiveManifestSceneMapper {

    public final SceneStore sceneState;

    public ActiveManifestSceneMapper(SceneStore sceneState) {
        this.sceneState = sceneState;
    }

    public final SceneAction mapScene(ActiveManifestScene scene) {
        switch (scene) {
            // Back on the required start-location scene yields no navigation.
            case REQUIRE_START_LOCATION:
                return SceneAction.EmptyAction.INSTANCE;
            // The result depends on whether the store holds a scene; see defaultScene.
            case MANIFEST_CONFIG:
                return this.defaultScene();
            // Back from the map exits the flow by executing an exit request rather than popping.
            case MAIN_MANIFEST_MAP:
                return new SceneAction.ExecuteRequest(new ActiveManifestSceneRequest.ExitActiveManifestModal());
            case EXIT_ACTIVE_MANIFEST_MODAL:
                return new SceneAction.DismissScene(scene);
            case FILE_IMPORT:
            case MANIFEST_REVIEW:
            case MANUAL_REORDER:
            case IMPORT_FROM_PREVIOUS_MANIFEST:
            case SAVE_ADDRESS:
            case EDIT_STOP:
            case ADDRESS_FINDER:
            case EDIT_END_LOCATION:
            case EDIT_START_LOCATION:
            case STOP_BUILDER:
                return new SceneAction.PopBackstack(scene);
            // An enum constant added without a case here reaches this branch and throws.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final SceneAction defaultScene() {
        // An empty store leads to exiting the flow; otherwise the back stack pops at
        // MANIFEST_CONFIG.
        return this.sceneState.getValueOrNull() == null ? new SceneAction.ExecuteRequest(new ActiveManifestSceneRequest.ExitActiveManifestModal()) : new SceneAction.PopBackstack(ActiveManifestScene.MANIFEST_CONFIG);
    }

    public final SceneAction resolveRequest(ActiveManifestSceneRequest request) {
        // The stored value is cast to ActiveManifestScene; a null value makes mapScene's switch
        // throw on a backwards request.
        return this.mapRequest((ActiveManifestScene) this.sceneState.getValue(), request);
    }

    public final SceneAction mapRequest(ActiveManifestScene scene, ActiveManifestSceneRequest request) {
        // The request is flagged handled before any branch, even when it then ends in an
        // exception.
        request.setHandled(true);
        if (request instanceof ActiveManifestSceneRequest.NavigateBackwards) {
            return this.mapScene(scene);
        } else if (!(request instanceof ActiveManifestSceneRequest.ExitActiveManifestModal) && !(request instanceof ActiveManifestSceneRequest.Dismiss) && !(request instanceof ActiveManifestSceneRequest.ManualReorder) && !(request instanceof ActiveManifestSceneRequest.ManifestConfig2) && !(request instanceof ActiveManifestSceneRequest.EditStartLocation) && !(request instanceof ActiveManifestSceneRequest.EditEndLocation) && !(request instanceof ActiveManifestSceneRequest.AddressFinder) && !(request instanceof ActiveManifestSceneRequest.ManifestMapRequest) && !(request instanceof ActiveManifestSceneRequest.StopBuilder) && !(request instanceof ActiveManifestSceneRequest.EditStop) && !(request instanceof ActiveManifestSceneRequest.SaveAddress) && !(request instanceof ActiveManifestSceneRequest.ImportFromPreviousManifest) && !(request instanceof ActiveManifestSceneRequest.FileImport) && !(request instanceof ActiveManifestSceneRequest.ManifestReview)) {
            throw new NoWhenBranchMatchedException();
        } else {
            return new SceneAction.ExecuteRequest(request);
        }
    }
}
