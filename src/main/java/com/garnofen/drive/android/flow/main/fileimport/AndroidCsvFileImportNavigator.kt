/*
 * Turns CSV import requests into Navigation controller moves and republishes them as streams.
 * handleSceneRequest first emits every event on events. SceneChanged and RowSelected are then
 * handled directly. Other events map to a route string and a scene; navigation is posted to the
 * main scheduler and the scene is emitted at once. The controller is held weakly and takes effect
 * only after attachController; until then, navigation is skipped but events and scenes still emit.
 */
package com.garnofen.drive.android.flow.main.fileimport

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.core.ImportErrorReporter
import app.core.SchedulerProvider
import app.core.SubjectFactory
import app.core.onSceneRequestHandled
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportScene
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import java.lang.ref.WeakReference

class AndroidCsvFileImportNavigator(
    private val flow: SchedulerProvider,
    private val onSelectorClosed: () -> Unit,
) : ImportErrorReporter {

    /**
     * A weak reference keeps this navigator from holding a Compose nav controller beyond its
     * screen. When the reference is null or cleared, every navigation call becomes a no-op.
     */
    private var controllerRef: WeakReference<NavController>? = null
    private val eventSubject = SubjectFactory.create<CsvFileImportEvent>()
    private val sceneSubject = SubjectFactory.create<CsvFileImportScene>()

    /**
     * Replaces any earlier controller. Passing null stores a reference to null, which behaves the
     * same as detached.
     */
    fun attachController(controller: NavController?) {
        controllerRef = WeakReference(controller)
    }

    /**
     * Each access wraps the same subject in a new CommonObservable, so all subscribers share one
     * scene stream.
     */
    override val scenes: CommonObservable<CsvFileImportScene>
        get() = CommonObservable(sceneSubject)

    override val events: CommonObservable<CsvFileImportEvent>
        get() = CommonObservable(eventSubject)

    override fun handleSceneRequest(event: CsvFileImportEvent) {
        // Emitted before dispatch, so event subscribers see every event, including the ones that
        // return early below.
        eventSubject.onNext(event)
        when (event) {
            is CsvFileImportEvent.SceneChanged -> return handleSceneChanged(event)
            is CsvFileImportEvent.RowSelected -> {
                // Pops back to the FileSelector entry while keeping it on the stack, then notifies
                // the owner. No scene is emitted here.
                controllerRef?.get()?.popBackStack("FileSelector", false)
                onSelectorClosed()
                return
            }
            else -> Unit
        }

        // The route and scene are chosen together. For example, Confirm navigates to
        // "HeaderMapper" and emits HeaderMapping, while Retry gives "GeocodingReviewOverview" and
        // GeocodingReviewOverview.
        var directions: String?
        val scene: CsvFileImportScene? = when (event) {
            is CsvFileImportEvent.Confirm -> {
                directions = "HeaderMapper"; CsvFileImportScene.HeaderMapping
            }
            is CsvFileImportEvent.Refresh -> {
                directions = "ParsingError"; CsvFileImportScene.ParsingError
            }
            is CsvFileImportEvent.Close -> {
                directions = "ImportInProgress"; CsvFileImportScene.ImportInProgress
            }
            is CsvFileImportEvent.Retry -> {
                directions = "GeocodingReviewOverview"; CsvFileImportScene.GeocodingReviewOverview
            }
            is CsvFileImportEvent.RowEdited -> {
                directions = "RefineRowEditStop"; CsvFileImportScene.RefineRowEditStop
            }
            is CsvFileImportEvent.GeocodeRowSelected -> {
                directions = "RefineRowGeocode"; CsvFileImportScene.RefineRowGeocode
            }
            is CsvFileImportEvent.Cancel,
            is CsvFileImportEvent.RowSelected,
            is CsvFileImportEvent.SceneChanged -> {
                // RowSelected and SceneChanged have already returned above, so only Cancel and any
                // unlisted event reach this branch. They get no navigation and no scene.
                directions = null; null
            }
            else -> { directions = null; null }
        }
        // Runs for every event that reaches the mapping, including ones with no route, and before
        // navigation is scheduled.
        onSceneRequestHandled()
        if (directions != null) {
            // The controller is read when the posted task runs, not when it is scheduled. A
            // controller detached in between means the move is skipped.
            flow.main().scheduleImmediately {
                controllerRef?.get()?.navigate(directions!!)
            }
        }
        // The scene is emitted on the calling thread right away, so scene subscribers may see it
        // before the posted navigation has happened.
        scene?.let { emitScene(it) }
    }

    private fun handleSceneChanged(event: CsvFileImportEvent.SceneChanged) {
        val targetScene = event.scene
        // Going to the selector only notifies the owner and needs no controller.
        if (targetScene == CsvFileImportScene.FileSelector) {
            onSelectorClosed()
            return
        }

        // With no attached controller, every other scene change is dropped.
        val controller = controllerRef?.get() ?: return
        // From these four scenes, going back returns straight to the selector: the stack pops to
        // FileSelector and that scene is emitted.
        if (targetScene == CsvFileImportScene.ParsingError ||
            targetScene == CsvFileImportScene.HeaderMapping ||
            targetScene == CsvFileImportScene.GeocodingReviewOverview ||
            targetScene == CsvFileImportScene.ImportInProgress
        ) {
            controller.popBackStack("FileSelector", false)
            emitScene(CsvFileImportScene.FileSelector)
            return
        }

        // Any other scene, such as RefineRowEditStop, steps back a single destination. The
        // resulting current destination is then passed on.
        controller.navigateUp()
        controller.currentDestination?.let(::onDestinationChanged)
        return
    }

    private fun emitScene(scene: CsvFileImportScene) {
        sceneSubject.onNext(scene)
    }

    private fun onDestinationChanged(dest: NavDestination) {
    }
}
