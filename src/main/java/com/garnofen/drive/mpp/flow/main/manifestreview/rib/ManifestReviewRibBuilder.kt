/*
 * Builds the manifest review component by creating one router, a presenter fed by the time factory
 * and trace provider, a data source over the manifest and stop repositories that forwards item
 * selections, and an interactor that joins them. Each call to buildManifestReviewComponent creates
 * a new set of these objects.
 */
package com.garnofen.drive.mpp.flow.main.manifestreview.rib

import app.core.ManifestReviewDataSource
import app.core.ManifestReviewInteractor
import app.core.ManifestReviewPresenter
import app.core.ManifestReviewRibComponent
import app.core.ManifestReviewRouter
import app.core.RouterHolder as ManifestRepository
import app.core.StopRepository
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.mpp.location.DistanceUnit as DriverTrace
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest as ListPaneItem

internal class ManifestReviewRibBuilder(
        private val timeFactory: TimeFactory,
        private val provideTrace: () -> DriverTrace?,
        private val stopRepository: StopRepository,
        private val manifestRepository: ManifestRepository,
        private val onItemSelected: (ListPaneItem) -> Unit) {

    fun buildManifestReviewComponent(): ManifestReviewRibComponent {
        val router = ManifestReviewRouter()
        // The presenter needs the interactor's navigation, but the interactor needs the presenter
        var onNavigateBackListener: (() -> Unit)? = null
        var launchActiveManifestListener: (() -> Unit)? = null
        // These lambdas capture the variables rather than their current values, so they call
        // whatever interactor methods are assigned below. Until that assignment, a callback does
        // nothing.
        val overviewPresenter = ManifestReviewPresenter(
                timeFactory,
                provideTrace,
                {onNavigateBackListener?.invoke()},
        {launchActiveManifestListener?.invoke()}
        )
        val dataSource = ManifestReviewDataSource(
                manifestRepository,
                stopRepository,
                onItemSelected = onItemSelected)

        val interactor = ManifestReviewInteractor(
                overviewPresenter,
                router,
                dataSource)
        // This runs only after the interactor exists, which completes the loop the presenter's
        // callbacks depend on.
        onNavigateBackListener = interactor::navigateBackwards
        launchActiveManifestListener = interactor::navigateToActiveManifest
        return ManifestReviewRibComponent(
        router,
        interactor,
        overviewPresenter)
    }
}
