/*
 * Hosts the existing-manifest import flow in a Compose view. It takes the route-selection,
 * stop-selection and edit-stop presenters from the import sub-component and hands them to a flow
 * controller that owns the navigation graph. Once that graph is composed, it attaches the scene
 * listener to the controller's nav controller. After a delay on the main scheduler it asks route
 * selection to load the next calendar batch, and it registers the controller's cancel as a finish
 * callback on a binder tied to the view lifecycle.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.core.ChildFragmentRouter
import app.core.Finishable
import app.core.ImportNavigationRouter
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestRibComponent
import com.garnofen.drive.mpp.scaffold.rx.scheduleDelayed
import com.garnofen.drive.util.rx.LifecycleBinder

class ImportFromExistingManifestFlowFragment : ActiveManifestDestinationFragment() {

    private val lifecycleBinder = LifecycleBinder()

    override val layoutId: Int = R.layout.compose_fragment

    override fun initViews() {
        // The binder is bound to the view lifecycle owner before the finish callback at the end of
        // this method is added to it.
        lifecycleBinder.bind(viewLifecycleOwner)

        val composeView = findView(R.id.fullComposeView) as ComposeView
        val selectManifestToImportPresenter = ribComponent.routeSelectionRouter.presenter()
        val selectStopPresenter = ribComponent.stopsRouter.presenter()
        val editStopPresenter = ribComponent.editStopPresenter
        val navigator = ChildFragmentRouter(childFragmentManager)
        val pageController = ImportManifestFlowController(
            component.schedulers,
            navigator,
            selectManifestToImportPresenter,
            selectStopPresenter,
            editStopPresenter
        )

        val sceneRequestListener = ribComponent.sceneListener() as ImportNavigationRouter
        // The composition is disposed when the view tree's lifecycle is destroyed, which for a
        // fragment is its view lifecycle.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            garnoFenAppTheme {
                pageController.ImportExistingManifestFlowPage()
                // This runs after ImportExistingManifestFlowPage has assigned navController in the
                // same content block, so attach receives the controller just created; it runs
                // again on every recomposition.
                sceneRequestListener.attach(pageController.navController)
            }
        }

        // The first calendar batch load is deferred by 2000 on the main scheduler rather than
        // started inside initViews.
        component.schedulers.main().scheduleDelayed(2000) {
            selectManifestToImportPresenter.loadNextCalendarBatch()
        }

        lifecycleBinder.addCallback(object : Finishable { override fun finish() = pageController.cancel() })

    }

    /**
     * Read from component.subRib on every access, not cached.
     */
    val ribComponent: ImportExistingManifestRibComponent
        get() = component.subRib.importRib
}
