/*
 * Keeps two records of the shown scene: the nav controller, read through the resolver, and a scene
 * store seeded with the root scene. navigate maps each request to an action, starting from the
 * resolved scene or else the stored one. After a forward navigation or a pop, it updates the store
 * and the resolver's own currentScene so that later mappings start from the right place. Requests
 * with no nav destination, and dismissals, are pushed to a subject for the host screen.
 */
package app.core

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneMapper
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.SceneAction
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * Drives the active manifest's nested navigation (nav_active_manifest): each scene request is
 * mapped to a scene action (ActiveManifestSceneMapper); a request for a scene with a destination
 * navigates to it, going back pops the back stack, and every other request (the exit modal,
 * dismiss, manual reorder, review, map and config requests) is handed to the host screen through
 * [actions]. The scene shown is read back from the nav controller (ActiveManifestSceneResolver).
 */
class ActiveManifestNavigator(
    private val navHostFragment: NavHostFragment,
    rootScene: ActiveManifestScene,
) {
    /**
     * Seeded with rootScene so the mapper and currentScene have a value before the nav controller
     * reports any destination.
     */
    private val sceneStore = SceneStore<ActiveManifestScene>().also { it.set(rootScene) }
    /**
     * The mapper reads this same store, so each set below changes what later requests are mapped
     * against.
     */
    private val mapper = ActiveManifestSceneMapper(sceneStore)
    /**
     * The adapter reads the host fragment's nav controller on every call instead of capturing it
     * once here.
     */
    private val resolver = ActiveManifestSceneResolver(object : LoginView {
        override fun getNavController(): NavController = navHostFragment.navController
    })
    /**
     * A hot stream: an action emitted while nothing observes actions() is lost.
     */
    private val actionSubject = PublishSubject<SceneAction>()

    /** The scene actions the navigation can't carry out itself, for the host screen. */
    fun actions(): CommonObservable<SceneAction> = CommonObservable(actionSubject)

    /** The scene shown now: the nav controller's destination, else the last scene navigated to. */
    fun currentScene(): ActiveManifestScene? = resolver.getCurrentScene() ?: sceneStore.valueOrNull

    fun navigate(request: ActiveManifestSceneRequest) {
        // currentScene already falls back to the stored scene, so sceneStore.value is reached only
        // when the store's valueOrNull is null.
        val action = mapper.mapRequest(currentScene() ?: sceneStore.value, request)
        when (action) {
            is SceneAction.ExecuteRequest -> {
                // Only the request kinds listed in sceneOf give a scene; any other kind gets null
                // here and goes to the host.
                val scene = sceneOf(action.sceneRequest)
                val destinationId = scene?.let(::destinationOf)
                // Both a scene and a destination id are needed to navigate; when either is
                // missing, the whole action is forwarded through actionSubject instead.
                if (scene != null && destinationId != null) {
                    // The resolver tells the two start location scenes apart by the scene set here.
                    resolver.currentScene = scene
                    navHostFragment.navController.navigate(destinationId)
                    // The store is set after navigate returns, so a navigate that throws leaves
                    // the stored scene as it was.
                    sceneStore.set(scene)
                } else {
                    actionSubject.onNext(action)
                }
            }
            is SceneAction.PopBackstack -> {
                // popBackStack returns false when nothing can be popped; the result is ignored,
                // and the store is resynced either way.
                navHostFragment.navController.popBackStack()
                // Reads the destination after the pop; when the resolver can't name it, the store
                // keeps its previous scene.
                sceneStore.set(resolver.getCurrentScene() ?: sceneStore.valueOrNull)
                // Keeps the resolver's remembered scene in step with the store, so the two start
                // location scenes can still be told apart after going back.
                resolver.currentScene = sceneStore.valueOrNull
            }
            is SceneAction.DismissScene -> actionSubject.onNext(action)
            else -> Unit
        }
    }

    /**
     * Each listed request kind carries its target scene; everything else yields null.
     */
    private fun sceneOf(request: ActiveManifestSceneRequest): ActiveManifestScene? = when (request) {
        is ActiveManifestSceneRequest.EditStop -> request.scene
        is ActiveManifestSceneRequest.SaveAddress -> request.scene
        is ActiveManifestSceneRequest.AddressFinder -> request.scene
        is ActiveManifestSceneRequest.StopBuilder -> request.scene
        is ActiveManifestSceneRequest.ImportFromPreviousManifest -> request.scene
        is ActiveManifestSceneRequest.FileImport -> request.scene
        is ActiveManifestSceneRequest.EditEndLocation -> request.scene
        is ActiveManifestSceneRequest.EditStartLocation -> request.scene
        else -> null
    }

    private fun destinationOf(scene: ActiveManifestScene): Int? {
        val ids = ActiveManifestSceneResolver.NavIds.INSTANCE
        return when (scene) {
            ActiveManifestScene.MAIN_MANIFEST_MAP -> ids.mainSceneId()
            ActiveManifestScene.STOP_BUILDER -> ids.builderId()
            // Two scenes share one destination, which is why navigate tells the resolver the scene
            // before navigating.
            ActiveManifestScene.EDIT_START_LOCATION, ActiveManifestScene.REQUIRE_START_LOCATION -> ids.startLocationConfigId()
            ActiveManifestScene.EDIT_END_LOCATION -> ids.endLocationConfigId()
            ActiveManifestScene.ADDRESS_FINDER -> ids.addressFinderId()
            ActiveManifestScene.EDIT_STOP -> ids.editStopId()
            ActiveManifestScene.SAVE_ADDRESS -> ids.savedAddressFormId()
            ActiveManifestScene.IMPORT_FROM_PREVIOUS_MANIFEST -> ids.importFromExistingManifestId()
            ActiveManifestScene.FILE_IMPORT -> ids.fileImportFlowId()
            else -> null
        }
    }
}
