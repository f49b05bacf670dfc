/*
 * Lists the requests that move the active manifest flow between scenes. Most subclasses fix the
 * scene they target in a scene field, and some also carry the data that scene needs. Apart from
 * the handled flag, every request is immutable once built. isBackOrExit groups the requests that
 * go back or leave.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest

import app.core.ManifestStopEditor
import app.core.Pair2

sealed class ActiveManifestSceneRequest {

    /** Set when a navigator maps the request to its scene action, so a host replaying it skips it. */
    var handled: Boolean = false

    fun isHandled(): Boolean = handled

    /**
     * Both scenes default to null, and resolvedScene is simply targetScene copied at construction.
     */
    class NavigateBackwards(val fromScene: ActiveManifestScene? = null, val targetScene: ActiveManifestScene? = null) : ActiveManifestSceneRequest() {
        val resolvedScene: ActiveManifestScene? = targetScene

        override fun toString(): String {
            return "NavigateBackwards(fromScene=$fromScene, targetScene=$targetScene)"
        }
    }

    class EditStop(val stop: ManifestStopEditor) : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.EDIT_STOP
    }

    class SaveAddress(val address: Pair2) : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.SAVE_ADDRESS
    }

    /**
     * require throws IllegalArgumentException for any mode other than 2 or 4, so a request with
     * another mode cannot be built.
     */
    class AddressFinder(val mode: Int) : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.ADDRESS_FINDER

        init {
            require(mode == 2 || mode == 4)
        }
    }

    class StopBuilder : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.STOP_BUILDER
    }

    class ImportFromPreviousManifest : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.IMPORT_FROM_PREVIOUS_MANIFEST
    }

    class FileImport : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.FILE_IMPORT
    }

    class ManifestMapRequest(val mapAction: ManifestMapAction) : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.MAIN_MANIFEST_MAP
    }

    class ManifestReview : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.MANIFEST_REVIEW
    }

    class ManifestConfig2 : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.MANIFEST_CONFIG
    }

    /**
     * Because this is an object, a single instance is shared, and so is its handled flag. Once any
     * use marks it handled, every later use reads it as handled.
     */
    object ManualReorder : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.MANUAL_REORDER
    }

    /**
     * Every instance equals every other instance and all share one hash code. Two exit requests
     * therefore count as one in sets and map keys, even if their handled flags differ.
     */
    class ExitActiveManifestModal : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.EXIT_ACTIVE_MANIFEST_MODAL

        override fun equals(other: Any?): Boolean {
            return other is ExitActiveManifestModal
        }

        override fun hashCode(): Int {
            return 1082233469
        }
    }

    /**
     * Dismiss is a shared object with no scene field, and like ManualReorder it shares a single
     * handled flag.
     */
    object Dismiss : ActiveManifestSceneRequest()

    /**
     * ManualReorder is included here even though it also names its own scene.
     */
    fun isBackOrExit(): Boolean {
        return this is NavigateBackwards || this is ManualReorder || this is ExitActiveManifestModal || this is Dismiss
    }

    class EditEndLocation : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.EDIT_END_LOCATION
    }

    class EditStartLocation : ActiveManifestSceneRequest() {
        val scene = ActiveManifestScene.EDIT_START_LOCATION
    }

    /**
     * ActiveManifestRouter.publishMapAction chooses one of these values from its boolean.
     */
    enum class ManifestMapAction {
        SHOW_MANIFEST_MAP,
        SHOW_MANIFEST_CONFIG
    }
}
