/*
 * Builds seven page controllers for a file import flow from one component's scheduler provider and
 * views, and shows their composable pages as routes in a single navigation graph. Composing
 * FileImportFlowPage creates the navigation controller and stores it, so outside code can move
 * between routes through navController. Navigation starts on the file selector route. Only the
 * edit-stop page is also handed the child fragment router.
 */
package com.garnofen.drive.android.flow.main.fileimport

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.core.ChildFragmentRouter
import app.core.FileImportRibComponent
import com.garnofen.drive.android.flow.main.fileimport.page.FileEditStopPageController
import com.garnofen.drive.android.flow.main.fileimport.page.FileImportInProgressPageController
import com.garnofen.drive.android.flow.main.fileimport.page.FileParsingErrorPageController
import com.garnofen.drive.android.flow.main.fileimport.page.FileSelectionPageController
import com.garnofen.drive.android.flow.main.fileimport.page.GeocodingReviewOverviewPageController
import com.garnofen.drive.android.flow.main.fileimport.page.HeaderMappingPageController
import com.garnofen.drive.android.flow.main.fileimport.page.RefineRowGeocodePageController

class FileImportFlowController(
    private val childFragmentRouter: ChildFragmentRouter,
    ribComponent: FileImportRibComponent,
) {
    private val fileSelectionPage = FileSelectionPageController(
        ribComponent.schedulerProvider,
        ribComponent.fileSelectionView,
    )
    private val fileImportInProgressPage = FileImportInProgressPageController(
        ribComponent.schedulerProvider,
        ribComponent.fileGeocodingView,
    )
    private val geocodingReviewOverviewPage = GeocodingReviewOverviewPageController(
        ribComponent.schedulerProvider,
        ribComponent.fileImportReviewView,
    )
    private val fileEditStopPage = FileEditStopPageController(
        ribComponent.schedulerProvider,
        childFragmentRouter,
        ribComponent.geocodeErrorView,
    )
    private val refineRowGeocodePage = RefineRowGeocodePageController(
        ribComponent.schedulerProvider,
        ribComponent.refineRowView,
    )
    private val headerMappingPage = HeaderMappingPageController(
        ribComponent.schedulerProvider,
        ribComponent.headerMapperView,
    )
    private val fileParsingErrorPage = FileParsingErrorPageController(
        ribComponent.schedulerProvider,
        ribComponent.fileParsingErrorView,
    )

    // Set once the flow page has been composed; null before that.
    private var flowState: NavHostController? = null
    /**
     * Exposes the controller from the latest composition, so outside code can switch among the
     * routes declared below.
     */
    val navController: NavHostController?
        get() = flowState

    @Composable
    fun FileImportFlowPage() {
        val controller = rememberNavController()
        // This runs on every recomposition, but rememberNavController returns the same instance
        // while this composition lives, so the field keeps the same object. A fresh composition
        // replaces it with a new controller.
        flowState = controller
        // Each route string here must exactly match the string that callers pass when they
        // navigate. A route that is not declared in this graph cannot be reached.
        NavHost(
            navController = controller,
            startDestination = "FileSelector",
        ) {
            composable(
                route = "FileSelector",
            ) {
                fileSelectionPage.FileSelectionPage()
            }
            composable(
                route = "HeaderMapper",
            ) {
                headerMappingPage.HeaderMapperPage()
            }
            composable(
                route = "ParsingError",
            ) {
                fileParsingErrorPage.FileParsingErrorPage()
            }
            composable(
                route = "ImportInProgress",
            ) {
                fileImportInProgressPage.FileImportInProgressPage()
            }
            composable(
                route = "GeocodingReviewOverview",
            ) {
                geocodingReviewOverviewPage.GeocodingReviewOverviewPage()
            }
            // The RefineRowEditStop route shows the edit-stop page, not the refine-row controller,
            // so go by this mapping rather than by the route name.
            composable(
                route = "RefineRowEditStop",
            ) {
                fileEditStopPage.FileImportEditStopPage()
            }
            composable(
                route = "RefineRowGeocode",
            ) {
                // RefineRowGeocode is the route that shows the refine-row controller's page.
                refineRowGeocodePage.RefineRowGeocodePage()
            }
        }
    }
}
