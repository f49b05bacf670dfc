package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.core.ChildFragmentRouter
import core.SceneListener
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.AppTheme
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestRibComponent
import com.garnofen.drive.mpp.scaffold.rx.scheduleDelayed
import com.garnofen.drive.util.rx.LifecycleBinder

class ImportFromExistingManifestFlowFragment : ActiveManifestDestinationFragment() {

    private val lifecycleBinder = LifecycleBinder()

    override val layoutId: Int = R.layout.compose_fragment

    override fun bindViews() {
        // Binding must happen before addCallback below so that registered callbacks follow the
        // view lifecycle, not the fragment's.
        lifecycleBinder.bind(viewLifecycleOwner)

        val composeView = findView(R.id.fullComposeView) as ComposeView
        val selectManifestToImportPresenter = ribComponent.routeSelectionRouter.presenter()
        val selectStopPresenter = ribComponent.stopsRouter.presenter()
        val editStopPresenter = ribComponent.editStopPresenter
        val navigator = ChildFragmentRouter(childFragmentManager)
        val pageController = ImportManifestFlowController(
            activityComponent.coreComponent().schedulerProvider(),
            navigator,
            selectManifestToImportPresenter,
            selectStopPresenter,
            editStopPresenter
        )

        val sceneRequestListener = ribComponent.sceneListener() as SceneListener
        // Composition is torn down with the view tree's lifecycle, so content lives no longer than
        // the fragment view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            AppTheme {
                pageController.ImportExistingManifestFlowPage()
                // The nav controller exists only after ImportExistingManifestFlowPage has run
                // rememberNavController, so it is handed over from inside the composition.
                sceneRequestListener.setNavController(pageController.navController)
            }
        }

        // The first calendar batch is requested 2000 ms after views are bound, on the main
        // scheduler.
        scheduleDelayed(activityComponent.coreComponent().schedulerProvider().mainScheduler(), 2000) {
            selectManifestToImportPresenter.loadNextCalendarBatch()
        }

        // pageController is a Cancellable registered with the binder tied to the view lifecycle
        // owner.
        lifecycleBinder.addCallback(pageController)

    }

    /**
     * Resolved from the component on every access; nothing is cached here.
     */
    val ribComponent: ImportExistingManifestRibComponent
        get() = component.importManifestComponent().ribComponent()
}
