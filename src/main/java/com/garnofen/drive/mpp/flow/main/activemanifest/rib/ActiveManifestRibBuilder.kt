package com.garnofen.drive.mpp.flow.main.activemanifest.rib

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.entity.profile.session.ActiveUserSessionManager
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestRouter
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequestPublisher
import com.garnofen.drive.mpp.flow.main.activemanifest.cache.ManifestCacheManager
import com.garnofen.drive.mpp.flow.main.activemanifest.config.ManifestConfigStateDeterminer
import com.garnofen.drive.mpp.location.LocationUpdatePublisher
import com.garnofen.drive.mpp.location.settings.DeviceLocationPresenter
import com.garnofen.drive.mpp.util.time.TimeFactory
import app.core.am
import app.core.StopRepository
import app.core.ActivityLogger
import app.core.h2
import app.core.LocationProvider2
import app.core.ActiveManifestListener
import app.core.AddressBookSource
import app.core.RouteFinderFactory
import app.core.ManifestHolder
import app.core.ApiClient
import app.core.km
import app.core.TraceSource
import app.core.ActivityNotifier
import app.core.SessionClock
import app.core.MainSessionApiProvider
import app.core.Navigator
import app.core.u42
import app.core.wg
import core.RouteFeedbackLauncher
import app.core.wv2
import app.core.MaStatusModule
import app.core.xg
import app.core.CoroutineScope2
import core.LatestLocationMap
import app.core.PlaceLookupSource
import app.core.SchedulerProvider
import app.core.z22
import kotlinx.coroutines.launch
import app.core.AuthSession
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

internal class ActiveManifestRibBuilder(
    private val timeFactory: TimeFactory,
    private val schedulerProvider: SchedulerProvider,
    private val coroutineScope: CoroutineScope2,
    private val addressBookSource: AddressBookSource,
    private val dependencyProvider: wg,
    private val sessionManager: ActiveUserSessionManager,
    private val apiClient: ApiClient,
    private val routeCache: Navigator,
    private val locationProvider: LocationProvider2,
    private val locationSource: TraceSource,
    private val stopRepository: StopRepository,
    private val sceneRequestPublisher: ActiveManifestSceneRequestPublisher,
    private val componentFactory: wv2,
    private val locationUpdatePublisher: LocationUpdatePublisher,
    private val activityLogger: ActivityLogger,
    private val deviceLocationPresenter: DeviceLocationPresenter,
    private val repoProvider: MainSessionApiProvider,
    private val routeFinderFactory: RouteFinderFactory,
    private val onDismiss: () -> Unit,
    private val mapDependencies: LatestLocationMap,
    private val dispatcherFactory: (String) -> RouteFeedbackLauncher,
    private val activityNotifier: ActivityNotifier,
    private val cacheStoreProvider: z22,
    private val eventSink: am,
    private val placeLookupSource: PlaceLookupSource,
    private val manifestHolderFactory: u42,
    private val uploaderProvider: MaStatusModule
) {
    fun buildActiveManifestRib(
        manifest: ManifestSnapshot,
        sceneContext: ActiveManifestListener
    ): ActiveManifestComponent {
        // The manifest id keys the dismiss dispatcher, so each manifest gets its own.
        val manifestId = manifest.entityIdValue
        val atomicManifestFactory = AtomicManifestFactory(timeFactory)
        // Execution state is restored from the snapshot, and its store is shared by the holder and
        // the manager below.
        val atomicManifest = atomicManifestFactory.restore(manifest)
        val manifestExecutionStore = atomicManifest.store

        val locationHistory = SessionClock(timeFactory.currentTimeProvider)
        // The location history is fed by the same location provider the component uses, and is
        // handed to the manager so manifest updates can see recent locations.
        val locationUpdates = locationProvider.getUpdatesObservable()
            .subscribeIgnoringErrors("AMRB-LH-LU") { locationHistory.setSession(AuthSession(it)) }

        // The manager wraps the restored atomic manifest; the interactor, the holder, the global
        // id provider and the cache manager all observe this one instance, so they stay in step.
        val manifestManager = ManifestManager(
            timeFactory.currentTimeProvider,
            schedulerProvider,
            atomicManifest,
            locationHistory
        )
        val manifestHolder = ManifestHolder(
            atomicManifest,
            manifestExecutionStore,
            manifestManager
        )
        // Built before the cache replay and the component so that the finished-state subscription
        // is live when cached status events are applied; a replayed event that finishes the
        // manifest can then request dismissal.
        val navigationDispatcher = ActiveManifestInteractor(
            timeFactory,
            manifestManager,
            dismissDispatcher = dispatcherFactory(manifestId),
            dismissAction = { sceneRequestPublisher.publishActiveManifestSceneRequest(ActiveManifestSceneRequest.Dismiss) }
        )
        run {
            // The replay runs asynchronously in the shared scope; building the rib does not wait
            // for cached events to be applied.
            coroutineScope.third.launch {
                navigationDispatcher.applyMaStatusCache(uploaderProvider.statusEventCacheManager)
            }
        }
        val configStateDeterminer = ManifestConfigStateDeterminer(
            activityLogger
        )
        val manifestRouter = ActiveManifestRouter(
            schedulerProvider,
            manifest,
            sceneRequestPublisher,
            configStateDeterminer
        )

        // Combines the route display repository, the manager's global id provider and the
        // dependency provider; analytics events use it for their identifiers.
        val globalIdProvider = km(
            schedulerProvider,
            repoProvider.getActiveManifestApi().locationUpload,
            manifestManager.globalIdProvider,
            dependencyProvider
        )
        val analyticsReporter = h2(
            eventSink,
            globalIdProvider
        )
        // The cache manager watches the same manager, so manifest state changes can be persisted
        // through the store from cacheStoreProvider.
        val cacheManager = ManifestCacheManager.create(
            schedulerProvider,
            coroutineScope,
            manifestManager,
            cacheStoreProvider.a()
        )

        val component = ActiveManifestComponent(
            timeFactory = timeFactory,
            schedulers = schedulerProvider,
            contextProvider = xg.a(),
            addressBookSource = addressBookSource,
            router = manifestRouter,
            interactor = navigationDispatcher,
            manifestHolder = manifestHolder,
            sessionManager = sessionManager,
            navigator = routeCache,
            apiClient = apiClient,
            snapshot = manifest,
            parentHandle = sceneContext,
            locationProvider = locationProvider,
            gpsTraceSource = locationSource,
            stopRepository = stopRepository,
            sceneRequestPublisher = sceneRequestPublisher,
            subRibBuilderFactory = componentFactory.a(),
            locationUpdatePublisher = locationUpdatePublisher,
            activityLogger = activityLogger,
            deviceLocationPresenter = deviceLocationPresenter,
            routeUiDisplayRepository = repoProvider.getActiveManifestApi(),
            routeFinderFactory = routeFinderFactory,
            onDismiss = onDismiss,
            notificationHandler = activityNotifier,
            mapProvider = mapDependencies,
            placeLookupSource = placeLookupSource,
            eventBus = analyticsReporter,
            sceneFactory = componentFactory.c(sceneRequestPublisher::publishActiveManifestSceneRequest),
            manifestHolderFactory = manifestHolderFactory,
            cacheManager = cacheManager,
            statusEventUploader = uploaderProvider.maStatusEventUploader
        )
        component.doOnTerminate { locationUpdates.dispose() }
        return component
    }
}
