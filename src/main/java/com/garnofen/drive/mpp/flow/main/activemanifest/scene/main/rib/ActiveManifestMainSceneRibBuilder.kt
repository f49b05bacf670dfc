/*
 * Builds the active manifest main scene around a single RouteDirectionsPathManager. That manager
 * is shared between the interactor and the route view state manager. The presenter and view binder
 * are then built around the same interactor. The interactor is handed the presenter, the binder
 * and the view state manager last, once all three exist, and the returned component pairs the
 * interactor with the presenter.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib

import app.core.ActiveManifestViewBinder
import app.core.ActiveMaStatusProvider
import app.core.Alerts
import app.core.AppContext
import app.core.LocationProvider2
import app.core.MainSceneRibComponent
import app.core.ManifestAnalytics
import app.core.MapSettings
import core.ActiveManifestMainSceneFactory
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.manifest.ActiveManifestMainSceneInteractor
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.route.RouteDirectionsViewStateManager
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.directions.FusedRouteDirectionsFinder
import com.garnofen.drive.mpp.location.directions.RouteDirectionsPathManager
import com.garnofen.drive.mpp.util.time.TimeFactory

class ActiveManifestMainSceneRibBuilder(
  private val timeFactory: TimeFactory,
  private val sceneScope: SchedulerProvider,
  private val onExit: () -> Unit,
  private val dispatcher: (ActiveManifestSceneRequest) -> Unit,
  private val pathProvider: MapSettings,
  private val fusedFinder: FusedRouteDirectionsFinder,
  private val countryProvider: AppContext,
  private val settings: LocationProvider2,
  private val onRetry: () -> Unit,
  private val statusProvider: ActiveMaStatusProvider,
  private val distanceUnitProvider: () -> DistanceUnit
) {

  fun buildComponent(
    manager: ManifestManager,
    sceneViewFactory: ActiveManifestMainSceneFactory,
    alerts: Alerts
  ): MainSceneRibComponent {
    // Analytics is built from the given manager and the scene request dispatcher.
    val analytics = ManifestAnalytics(manager, dispatcher)

    // One path manager per component. The interactor and RouteDirectionsViewStateManager both
    // receive this instance, so the drawn polylines come from the same path streams the interactor
    // works with.
    val pathManager = RouteDirectionsPathManager(
      dispatchers = sceneScope,
      fusedFinder = fusedFinder
    )

    // The interactor gets the builder's onExit as its dismiss callback and the dispatcher as its
    // request handler.
    val interactor = ActiveManifestMainSceneInteractor(
      schedulers = sceneScope,
      manifestManager = manager,
      distanceUnitProvider = distanceUnitProvider,
      navigator = pathProvider,
      routeDirectionsPathManager = pathManager,
      requestHandler = dispatcher,
      statusProvider = statusProvider,
      onDismiss = onExit
    )

    // The interactor serves as both interactor and listener. The close and refresh callbacks here
    // go through the dispatcher, not the onExit passed to this builder.
    val presenter = ActiveManifestMainScenePresenter(
      interactor = interactor,
      listener = interactor,
      manifestSource = interactor.manifestQueryIndexer,
      onClose = { dispatcher(ActiveManifestSceneRequest.StopBuilder()) },
      onRefresh = { dispatcher(ActiveManifestSceneRequest.EditStartLocation()) },
      analytics = analytics,
      alerts = alerts,
      countryProvider = countryProvider,
      settings = settings
    )

    val routeDirectionsViewStateManager = RouteDirectionsViewStateManager(
      schedulers = sceneScope,
      manager = pathManager
    )

    // The builder's onRetry reaches the view binder, not the presenter.
    val viewBinder = ActiveManifestViewBinder(
      timeFactory = timeFactory,
      manifestManager = manager,
      sceneViewFactory = sceneViewFactory,
      pathProvider = pathProvider,
      routeDirectionsViewStateManager = routeDirectionsViewStateManager,
      onRetry = onRetry
    )

    // Must run after the presenter, binder and view state manager are constructed, since all three
    // are passed in here.
    interactor.setupPresenter(
      presenter = presenter,
      viewStateFactory = viewBinder,
      viewStateManager = routeDirectionsViewStateManager
    )

    return MainSceneRibComponent(
      interactor,
      presenter
    )
  }
}
