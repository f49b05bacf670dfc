/*
 * Hosts the manifest builder screen of the active manifest flow. onAttach hands the builder
 * dependencies and the route optimisation presenter to bindPresenter. initViews binds the layout,
 * builds an ActiveManifestBuilderScene from the stored dependencies and binds the route
 * optimisation view model to the view lifecycle. onDestroyView cancels that scene. bindPresenter
 * must have run before initViews, because the scene reads the stored dependencies with a non-null
 * assertion.
 */
package com.garnofen.drive.android.flow.main.activemanifest.build

import android.content.Context
import app.core.ChildFragmentRouter
import app.core.ActiveManifestBuilderBinding as ManifestBuilder
import app.core.ManifestBuilderDeps
import app.core.ViewBindingHolder
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.route.RouteOptimisationStateViewModel
import com.garnofen.drive.lifecycle.main.flow.activemanifest.ActiveManifestDestinationFragment
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteOptimisationStatePresenter
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.util.rx.LifecycleSubscriber
import java.util.concurrent.atomic.AtomicReference

class ActiveManifestBuilderFragment : ActiveManifestDestinationFragment() {

    override val layoutId = R.layout.scene_active_manifest_builder

    private val builderRef = AtomicReference<ManifestBuilder?>(null)

    /**
     * Filled by bindPresenter from onAttach and read once per view in initViews; it stays set
     * across view recreation.
     */
    private val statePresenterRef = AtomicReference<ManifestBuilderDeps?>(null)

    private val routePresenterHolder = ViewBindingHolder<RouteOptimisationStatePresenter>()

    // Reads the presenter stored in routePresenterHolder by bindPresenter
    private val routeOptimisationStatePresenter: RouteOptimisationStatePresenter by routePresenterHolder

    private val routeOptimisationStateViewModel = RouteOptimisationStateViewModel()

    // The scene of the current view, cancelled when the view is destroyed.
    private var scene: ActiveManifestBuilderScene? = null

    fun bindPresenter(
        presenter: ManifestBuilderDeps,
        routePresenter: RouteOptimisationStatePresenter
    ) {
        statePresenterRef.set(presenter)
        routePresenterHolder.set(routePresenter)
    }

    override fun initViews() {
        LifecycleSubscriber.create(viewLifecycleOwner, ActiveManifestBuilderFragment::class.java)

        val manifestBuilder = ManifestBuilder.bind(getRootView()).also(builderRef::set)

        // A failure while building the scene, including a missing presenter, is logged rather than
        // thrown. The route optimisation binding below still runs, but scene stays null.
        try {
            manifestBuilder.setLifecycleOwner(viewLifecycleOwner)

            ActiveManifestBuilderScene(
                fragmentManagerProvider = ChildFragmentRouter(childFragmentManager),
                binding = manifestBuilder,
                presenter = statePresenterRef.get()!!,
                routeOptimisationState = routeOptimisationStateViewModel,
                distanceUnitProvider = activeComponent.distanceUnitProvider(),
            ).also { uiScene ->
                scene = uiScene
                uiScene.bindViews(viewLifecycleOwner)
            }
        } catch (e: Exception) {
            Axe.logException("AcMaBuFr-createBuilderScene;", e)
        }

        routeOptimisationStateViewModel.bindPresenter(
            viewLifecycleOwner,
            activeComponent.routeOptimisationPresenter
        )
    }

    override fun onDestroyView() {
        // Cancelling and clearing the scene here stops its work for the old view, and lets the
        // next initViews store a fresh one.
        scene?.cancel()
        scene = null
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // onAttach comes before the fragment's view is created, so the presenters are in place by
        // the time initViews reads them.
        bindPresenter(
            activeComponent.subRib.manifestBuilder.parentComponent,
            activeComponent.routeOptimisationPresenter
        )
    }
}
