/*
 * Builds the object graph for one active manifest and returns it as an ActiveManifestComponent.
 * From the snapshot it restores an atomic manifest and wraps it in a ManifestManager that receives
 * a location-driven SessionClock. That manager is handed to the interactor, holder, event bus,
 * cache manager and end-activity source, so they all work on the same manifest state. The
 * constructor's session-wide dependencies are passed through unchanged. Building also starts a
 * location subscription, disposed when the component terminates, and a coroutine that replays
 * cached status events into the new manager.
 */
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
import app.core.DurationFormatter
import app.core.StopRepository
import app.core.ActivityLogger
import app.core.LocationSource2
import app.core.LocationProvider2
import app.core.ActiveManifestListener
import app.core.AddressBookSource
import app.core.RouteFinderFactory
import app.core.ManifestHolder
import app.core.ApiClient
import app.core.ManifestEndActivitySource
import app.core.ProviderRegistry
import app.core.ActivityNotifier
import app.core.SessionClock
import app.core.MainSessionApiProvider
import app.core.Navigator
import core.ManifestReviewReceiver
import core.BookerEventBus
import core.RouteFeedbackLauncher
import app.core.MainSessionComponentProvider
import app.core.MaStatusModule
import app.core.ResourceWrapper
import app.core.CoroutineScope2
import app.core.Navigator as LatestLocationMap
import app.core.PlaceLookupSource
import app.core.SchedulerProvider
import app.core.SessionRepositoryProvider
import core.StorageProvider
import com.garnofen.drive.mpp.flow.main.activemanifest.location.InitialManifestGpsTraceProvider
import com.garnofen.drive.mpp.flow.main.manifestaccess.ApiManifestGpsTraceRepo
import kotlinx.coroutines.launch
import app.core.AuthSession
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

/**
 * Holds dependencies shared across manifests and stores nothing per manifest in fields, so each
 * buildActiveManifestRib call creates a fresh manager, interactor and router for its snapshot.
 */
internal class ActiveManifestRibBuilder(
    private val timeFactory: TimeFactory,
    private val schedulerProvider: SchedulerProvider,
    private val coroutineScope: CoroutineScope2,
    private val addressBookSource: AddressBookSource,
    private val sessionManager: ActiveUserSessionManager,
    private val apiClient: ApiClient,
    private val routeCache: Navigator,
    private val locationProvider: LocationProvider2,
    private val locationSource: LocationSource2,
    private val stopRepository: StopRepository,
    private val sceneRequestPublisher: ActiveManifestSceneRequestPublisher,
    private val componentFactory: MainSessionComponentProvider,
    private val locationUpdatePublisher: LocationUpdatePublisher,
    private val activityLogger: ActivityLogger,
    private val deviceLocationPresenter: DeviceLocationPresenter,
    private val repoProvider: MainSessionApiProvider,
    private val routeFinderFactory: RouteFinderFactory,
    private val onDismiss: () -> Unit,
    private val mapDependencies: LatestLocationMap,
    private val dispatcherFactory: (String) -> RouteFeedbackLauncher,
    private val activityNotifier: ActivityNotifier,
    private val cacheStoreProvider: SessionRepositoryProvider,
    private val placeLookupSource: PlaceLookupSource,
    private val reviewLauncher: ManifestReviewReceiver,
    private val uploaderProvider: MaStatusModule
) {
    // The platform's provider takes the Java-side function type; every Kotlin function value is one.
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun sceneRequests(): kotlin.jvm.functions.Function1<ActiveManifestSceneRequest, Unit> =
        ({ request: ActiveManifestSceneRequest -> sceneRequestPublisher.publishActiveManifestSceneRequest(request) } as Any)
            as kotlin.jvm.functions.Function1<ActiveManifestSceneRequest, Unit>

    /**
     * Order matters: the atomic manifest and session clock come first because ManifestManager
     * needs both, and the manager must exist before the holder, interactor, event bus, cache
     * manager and end-activity source that take it.
     */
    fun buildActiveManifestRib(
        manifest: ManifestSnapshot,
        sceneContext: ActiveManifestListener
    ): ActiveManifestComponent {
        // The same id keys the feedback launcher from dispatcherFactory and the initial GPS trace
        // provider, so both refer to this manifest.
        val manifestId = manifest.entityIdValue
        val atomicManifestFactory = AtomicManifestFactory(timeFactory)
        // The restored manifest and its store are both passed to ManifestHolder, next to the
        // manager that is built on the same manifest.
        val atomicManifest = atomicManifestFactory.restore(manifest)
        val manifestExecutionStore = atomicManifest.store

        // Starts from the current time provider; each location emitted below replaces its session
        // with a new AuthSession wrapping that location, and the manager receives this clock as
        // its location history.
        val locationHistory = SessionClock(timeFactory.currentTimeProvider)
        // The disposable is kept so the component's termination can dispose it; the subscription
        // starts now, before the component is returned.
        val locationUpdates = locationProvider.getUpdatesObservable()
            .subscribeIgnoringErrors("AMRB-LH-LU") { locationHistory.setSession(AuthSession(it)) }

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
        // Constructing the interactor subscribes it to the manager's updates right away, so a
        // finished status from the cache replay below can already request the feedback dialog; its
        // dismiss action publishes a Dismiss scene request.
        val navigationDispatcher = ActiveManifestInteractor(
            timeFactory,
            manifestManager,
            dismissDispatcher = dispatcherFactory(manifestId),
            dismissAction = { sceneRequestPublisher.publishActiveManifestSceneRequest(ActiveManifestSceneRequest.Dismiss) }
        )
        run {
            // Launched on the scope's third member, so the replay does not block building and may
            // complete after the component is returned.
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

        // The review of a finished manifest goes to the review's launcher under the manager's
        // global id.
        val analyticsReporter = BookerEventBus(
            reviewLauncher,
            manifestManager.globalIdProvider
        )
        val cacheManager = ManifestCacheManager.create(
            schedulerProvider,
            coroutineScope,
            manifestManager,
            cacheStoreProvider.manifestCacheRepository
        )

        // The platform's parts of this manifest: its caches, its main scene's views and messages.
        val platformParts = componentFactory.createActiveManifestComponent() as StorageProvider
        // The double-bang throws if no context provider has been registered, so one must be set
        // before any manifest is built.
        val contextProvider = ProviderRegistry.contextProvider!!
        // The created platform component is cast to StorageProvider and then passed for five
        // roles: storage, presenter callbacks, permission checks, state saving and scene factory;
        // the cast throws if it is not one. routeFinderFactory is both called here for settings
        // and passed on as a factory, and the active-manifest API is fetched twice, once for the
        // GPS trace download and once for route UI display.
        val component = ActiveManifestComponent(
            timeFactory = timeFactory,
            schedulers = schedulerProvider,
            contextProvider = contextProvider,
            appComponent = componentFactory.getGeocodingComponent(),
            resourceProvider = ResourceWrapper(contextProvider.get().resources),
            durationFormatter = DurationFormatter,
            storageProvider = platformParts,
            presenterCallbacks = platformParts,
            permissionChecker = platformParts,
            stateSaver = platformParts,
            settingsProvider = routeFinderFactory(),
            territoryProvider = locationSource,
            endActivitySource = ManifestEndActivitySource(manifestManager),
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
            gpsTraceSource = InitialManifestGpsTraceProvider.create(
                ApiManifestGpsTraceRepo(apiClient, repoProvider.getActiveManifestApi().gpsTraceDownload), manifestId),
            stopRepository = stopRepository,
            sceneRequestPublisher = sceneRequestPublisher,
            subRibBuilderFactory = componentFactory.createSubRib(sceneRequests()),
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
            sceneFactory = platformParts,
            cacheManager = cacheManager,
            statusEventUploader = uploaderProvider.maStatusEventUploader
        )
        // Ties the location subscription's lifetime to the component; without this, session clock
        // updates would keep running after the manifest is closed.
        component.doOnTerminate { locationUpdates.dispose() }
        return component
    }
}
