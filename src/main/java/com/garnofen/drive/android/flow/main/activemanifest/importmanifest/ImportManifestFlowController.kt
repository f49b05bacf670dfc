/*
 * Builds the import flow's Compose navigation graph with three destinations, each drawn by its own
 * page controller. Every page controller gets the shared scheduler provider and one presenter, and
 * the edit-stop one also gets the child fragment router. Composing the flow page creates a
 * NavHostController, stores it for callers such as the fragment, and starts at "ManifestCalendar".
 * cancel releases the route-selection page controller and disposes the stop-selection one.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.core.Cancellable
import app.core.ChildFragmentRouter
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter
import com.garnofen.drive.mpp.flow.main.importmanifest.route.ImportManifestRouteSelectionPresenter
import com.garnofen.drive.mpp.flow.main.importmanifest.stops.ImportExistingManifestPresenter

class ImportManifestFlowController(
    schedulerProvider: SchedulerProvider,
    navigator: ChildFragmentRouter,
    routeSelectionPresenter: ImportManifestRouteSelectionPresenter,
    stopPresenter: ImportExistingManifestPresenter,
    editStopPresenter: EditStopPresenter
) : Cancellable {

    // Set once the flow page has been composed
    var navController: NavHostController? = null
        private set
    /**
     * Page controllers are built eagerly in the constructor, so they exist before the flow page is
     * first composed.
     */
    private val routeSelectionPageController = ImportManifestRouteSelectionPageController(
        schedulerProvider, routeSelectionPresenter
    )
    private val selectStopsPageController = ImportManifestSelectStopsPageController(
        schedulerProvider, stopPresenter
    )
    private val editStopPageController = ImportStopEditStopPageController(
        schedulerProvider, navigator, editStopPresenter
    )

    @Composable
    fun ImportExistingManifestFlowPage() {
        // rememberNavController returns the same instance across recompositions, so the assignment
        // below keeps storing one controller.
        val controller = rememberNavController()
        navController = controller
        // The start route must match one of the composable routes declared in this block.
        NavHost(controller, "ManifestCalendar") {
            composable("ManifestCalendar") {
                routeSelectionPageController.ImportFromManifestPage()
            }

            composable("SelectStops") {
                selectStopsPageController.ImportFromManifestStopSelectionPage()
            }

            composable("EditStopToImport") {
                editStopPageController.EditStopPage()
            }
        }
    }

    /**
     * Invoked from the fragment's finish callback registered on its lifecycle binder.
     */
    override fun cancel() {
        routeSelectionPageController.release()
        selectStopsPageController.dispose()
    }
}
